/*
 * Title screen that shows the logo and offers two actions: opening the chapter list, and opening
 * the privacy policy page in whatever app handles web links, through an ACTION_VIEW intent. The
 * clipping call is guarded because setClipToOutline exists only from API 21.
 */
package com.melsazo.wordworld;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class MainMenu extends AppCompatActivity implements View.OnClickListener {

    Button start;

    ImageView logo;
    TextView privacy_policy_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_menu);

        logo = findViewById(R.id.logo);
        // Clipping to the outline trims the logo to its background shape; older versions skip this
        // and show the logo unclipped.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        logo.setClipToOutline(true);

        start = findViewById(R.id.start);
        start.setOnClickListener(this);

        privacy_policy_btn = findViewById(R.id.privacy_policy_btn);
        privacy_policy_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.start:
            {
                // Categories stays above this screen, so backing out of it returns here.
                startActivity(new Intent(MainMenu.this, Categories.class));
                break;
            }
            case R.id.privacy_policy_btn:
            {
                String url = "https://privacy.example/word-game";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                break;
            }
        }
    }
}

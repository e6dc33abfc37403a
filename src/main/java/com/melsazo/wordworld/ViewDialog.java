/*
 * Builds and shows a modal result dialog over an activity, with a coin text and a star picture
 * chosen from a character '0' to '3'. The constructor stores the values, and showDialog then fills
 * the layout. Its continue button finishes the activity given to showDialog and closes the dialog.
 */
package com.melsazo.wordworld;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class ViewDialog {
    char howManyStars = '0';
    String text = "";
    Activity activity;

    ViewDialog(Activity act, char stars, String txt) {
        activity = act;
        text = txt;
        howManyStars = stars;
    }

    /**
     * The parameter hides the field of the same name, so the continue button finishes the activity
     * passed here, not the one given to the constructor.
     */
    public void showDialog(Activity activity) {
        final Dialog dialog = new Dialog(activity);
        //this hide the title bar and work now without it
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // With cancelling disabled, back presses and outside taps do nothing, so the continue
        // button is the only way out.
        dialog.setCancelable(false);

        //setContentView( ) should be after dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); to remove the black title bar
        dialog.setContentView(R.layout.new_dialog_layout);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView dialog_text = dialog.findViewById(R.id.dialog_text);
        dialog_text.setText(text);

        TextView coins_ic_alert = dialog.findViewById(R.id.coins_ic_alert);
        // A text of exactly "0" hides the coin icon and blanks the text, so a zero reward shows no
        // amount.
        if(text.equals("0"))
        {
            coins_ic_alert.setVisibility(View.INVISIBLE);
            dialog_text.setText("");
        }

        TextView dialog_stars = dialog.findViewById(R.id.dialog_stars);

        // Background resource 0 clears the star picture; any other character leaves the layout's
        // own background in place.
        if(howManyStars=='0')
            dialog_stars.setBackgroundResource(0);

        else if(howManyStars=='1')
            dialog_stars.setBackgroundResource(R.drawable.onestarprogress);

        else if(howManyStars=='2')
            dialog_stars.setBackgroundResource(R.drawable.twostarsprogress);

        else if(howManyStars=='3')
            dialog_stars.setBackgroundResource(R.drawable.threestarsprogress);


        Button dialog_continue_btn = dialog.findViewById(R.id.dialog_continue_btn);
        dialog_continue_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
                dialog.cancel();
            }
        });
        dialog.show();
    }
}

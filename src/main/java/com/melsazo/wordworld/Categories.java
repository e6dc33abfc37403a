/*
 * Lets the player page through six chapters with previous and next buttons, showing each chapter's
 * background, its name and the player's stored star and coin totals, and opens the level screen
 * for the chapter on show. chosenCategory is the shared index into imgs and categories_names. Each
 * page turn redraws the screen through navBtnsVisibilityCheck and then, unless debugOn is set,
 * applies the star requirement through categoriesLockCheck. The totals come from the single data
 * row and are read again in onResume, so progress made on later screens appears on return.
 */
package com.melsazo.wordworld;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Categories extends AppCompatActivity implements View.OnClickListener {

    Button prevBtn;
    Button nextBtn;
    Button start;

    TextView chapter_name_text_view;
    TextView coins_tv;
    TextView stars_tv;

    RelativeLayout categories_rel_layout;

    DBHelper dbHelper;

    /**
     * Zero-based chapter index, kept within 0 to imgs.length - 1 by the bounds checks in onClick.
     */
    int chosenCategory = 0;
    int totalCoins = 0;
    int totalStars = 0;

    String[] categories_names;

    int[] imgs = {R.raw.pirate, R.raw.space, R.raw.forest, R.raw.city, R.raw.computer, R.raw.comingsoon};

    // when true, the category locks are not checked
    boolean debugOn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.categories_layout);

        // init must run first because it looks up the views that navBtnsVisibilityCheck changes.
        init();
        navBtnsVisibilityCheck();
    }

    void init()
    {
        // DBHelper ignores the name and version arguments and always opens its own database file.
        dbHelper = new DBHelper(Categories.this, null, null, DBHelper.DB_VERSION);
        loadFromDB();

        categories_names = getResources().getStringArray(R.array.categories_names);

        categories_rel_layout = findViewById(R.id.categories_rel_layout);

        prevBtn = findViewById(R.id.prev_btn);
        nextBtn = findViewById(R.id.next_btn);
        start = findViewById(R.id.start_btn_categories_page);

        prevBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        start.setOnClickListener(this);

        chapter_name_text_view = findViewById(R.id.chapter_name_text_view);

        coins_tv = findViewById(R.id.coins_value_tv);
        coins_tv.setText(String.valueOf(totalCoins));

        stars_tv = findViewById(R.id.stars_value_tv);
        stars_tv.setText(String.valueOf(totalStars));
    }

    /**
     * Both buttons are made visible first, so leaving an end chapter restores the button that was
     * hidden there. At index 0 previous is hidden, and at index 5 next is hidden.
     */
    void navBtnsVisibilityCheck()
    {
        prevBtn.setVisibility(View.VISIBLE);
        nextBtn.setVisibility(View.VISIBLE);

        if(chosenCategory==0)
        {
            prevBtn.setVisibility(View.INVISIBLE);
            nextBtn.setVisibility(View.VISIBLE);
        }
        if(chosenCategory==imgs.length-1)
        {
            prevBtn.setVisibility(View.VISIBLE);
            nextBtn.setVisibility(View.INVISIBLE);
        }

        // For index 2 the label shows the chapter string, then 3, a blank line and
        // categories_names[2], so that array needs an entry for every image.
        categories_rel_layout.setBackgroundResource(imgs[chosenCategory]);

        //set name of level
        chapter_name_text_view.setText(getResources().getString(R.string.chapter) + " " +(chosenCategory+1) + "\n\n" + categories_names[chosenCategory]);
    }

    /**
     * Start is reset to clickable with its normal text first, so a locked chapter's state does not
     * carry over to the next one. Chapters 1 to 4 need 15, 35, 60 and 90 total stars. With 40
     * stars, chapter 2 opens but chapter 3 shows req60. Chapter 0 is never locked, and chapter 5
     * is always unclickable while keeping the start text.
     */
    void categoriesLockCheck()
    {
        // this method handles category big lock
        // this call happend after user pass left or right side category

        start.setClickable(true);
        start.setText(R.string.start_btn);

        if(chosenCategory==1 && totalStars<15)
        {
            start.setClickable(false);
            start.setText(R.string.req15);
        }
        if(chosenCategory==2 && totalStars<35)
        {
            start.setClickable(false);
            start.setText(R.string.req35);
        }
        if(chosenCategory==3 && totalStars<60)
        {
            start.setClickable(false);
            start.setText(R.string.req60);
        }
        if(chosenCategory==4 && totalStars<90)
        {
            start.setClickable(false);
            start.setText(R.string.req90);
        }
        if(chosenCategory==5)
        {
            start.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.prev_btn:
            {
                if(chosenCategory>0) {
                    chosenCategory--;
                    navBtnsVisibilityCheck();

                    if(!debugOn) {
                        categoriesLockCheck();
                    }
                }
                break;
            }
            case R.id.next_btn:
            {
                if(chosenCategory<imgs.length-1) {
                    chosenCategory++;
                    navBtnsVisibilityCheck();

                    if (!debugOn) {
                        categoriesLockCheck();
                    }
                }
                break;
            }
            case R.id.start_btn_categories_page:
            {
                // Levels reads the index back from the "chosenCategory" extra.
                Intent intent = new Intent(Categories.this, Levels.class);
                intent.putExtra("chosenCategory", chosenCategory);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Reads only the first row, which DBHelper inserts when it creates the table. The helper is
     * closed after each read and reopened by the next getReadableDatabase call.
     */
    void loadFromDB()
    {
        String dbQuery = "SELECT * FROM " + DBHelper.TABLE_DATA;
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery(dbQuery, null);

        cursor.moveToFirst();

        totalStars = cursor.getInt(cursor.getColumnIndex(DBHelper.COLUMN_STARS));
        totalCoins = cursor.getInt(cursor.getColumnIndex(DBHelper.COLUMN_COINS));

        cursor.close();
        dbHelper.close();
    }

    /**
     * Runs after onCreate as well as on return from Levels, so the totals are read twice at launch
     * and refreshed whenever another screen has changed them.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadFromDB();

        coins_tv.setText(String.valueOf(totalCoins));
        stars_tv.setText(String.valueOf(totalStars));
    }
}

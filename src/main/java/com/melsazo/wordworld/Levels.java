/*
 * Shows the ten levels of the chapter chosen on the previous screen as star buttons, and starts
 * MainActivity for the level the player taps. The chapter index arrives as an intent extra. It
 * picks the background and the database column whose characters give each level's stars, and it is
 * passed on together with the level number. makeLevels builds one row per level with the button at
 * a random position, numbering the buttons through the shared lvlNum counter.
 */
package com.melsazo.wordworld;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Random;

public class Levels extends AppCompatActivity implements View.OnClickListener {

    Button backBtn;

    TextView coins_tv;
    TextView stars_tv;

    RelativeLayout levels_rel_layout;
    LinearLayout lvls_layout;

    DBHelper dbHelper;

    int totalCoins = 0;
    int totalStars = 0;
    int chosenCategory = 0;
    /**
     * Next level number to assign. makeLevels raises it once per row, so it runs from 1 to 11 and
     * is never reset, which relies on makeLevels being called only once.
     */
    int lvlNum = 1;
    /**
     * One character per level, '0' to '3', indexed by level number minus one.
     */
    StringBuilder starsPerLvl;

    // categories bg pictures
    static int[] imgs = {R.raw.pirate, R.raw.space, R.raw.forest, R.raw.city, R.raw.computer, R.raw.comingsoon};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.levels_layout);

        init();
        makeLevels();
    }

    void init() {

        //default string with the stars of levels 1 to 10
        starsPerLvl = new StringBuilder("1111111111");

        dbHelper = new DBHelper(Levels.this, null, null, DBHelper.DB_VERSION);

        levels_rel_layout = findViewById(R.id.levels_rel_layout);

        // The index must be read before loadFromDB, which picks the column from it; 0 is used when
        // the extra is absent.
        chosenCategory = getIntent().getIntExtra("chosenCategory", 0);

        // loadFromDB replaces the default string when the index is 0 to 9, so the default only
        // remains outside that range.
        loadFromDB();

        // imgs has six entries, so the index must be 0 to 5 here, matching the chapters Categories
        // can send.
        levels_rel_layout.setBackgroundResource(imgs[chosenCategory]);

        lvls_layout = findViewById(R.id.lvls_layout);

        coins_tv = findViewById(R.id.coins_value_tv);
        coins_tv.setText(String.valueOf(totalCoins));

        stars_tv = findViewById(R.id.stars_value_tv);
        stars_tv.setText(String.valueOf(totalStars));

        backBtn = findViewById(R.id.back_btn);

        // Closing this screen returns to the chapter list beneath it.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    void makeLevels() {
        // one row per level, the level button sits at a random place in the row
        for (int i = 0; i < 10; i++) {
            LinearLayout row = new LinearLayout(this);

            //new horizontal line
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER);
            lvls_layout.addView(row);

            //get a random number between 0 and 3
            Random rand = new Random();
            // nextInt(4) gives 0 to 3 while five slots are made, so the last slot is never used
            // and exactly one button per row is shown. With askedNum 2, the row holds four
            // invisible buttons around the visible third one.
            int askedNum = rand.nextInt(4);

            for (int j = 0; j < 5; j++) {
                //create the button of this place
                Button view = new Button(Levels.this);
                row.addView(view);

                view.setLayoutParams(new LinearLayout.LayoutParams(150, 150));
                // Invisible buttons still take their 150 by 150 pixel space, which keeps the
                // visible button at its random slot instead of centring it alone.
                view.setVisibility(View.INVISIBLE);

                // For level 3 the picture comes from starsPerLvl.charAt(2); a character outside
                // '0' to '3' leaves the button's default background. The tag carries the level
                // number that onClick reads.
                if (j == askedNum) {
                    //show button in place of asked numer
                    view.setVisibility(View.VISIBLE);

                    //set stars to button
                    if (starsPerLvl.charAt(lvlNum - 1) == '0')
                        view.setBackgroundResource(R.drawable.star);
                    else if (starsPerLvl.charAt(lvlNum - 1) == '1')
                        view.setBackgroundResource(R.drawable.onestar);
                    else if (starsPerLvl.charAt(lvlNum - 1) == '2')
                        view.setBackgroundResource(R.drawable.twostars);
                    else if (starsPerLvl.charAt(lvlNum - 1) == '3')
                        view.setBackgroundResource(R.drawable.threestars);

                    //give the number of level
                    view.setTag(lvlNum);

                    //calling onClick function
                    view.setOnClickListener(this);
                    // Incremented only for the shown button, so the ten rows receive levels 1 to
                    // 10 in the order the rows are added.
                    lvlNum++;
                }
            }
        }
    }

    /**
     * Shared by all ten level buttons. The tag is an Integer, turned into text and parsed back
     * into the level number.
     */
    @Override
    public void onClick(View v) {

        Intent intent = new Intent(Levels.this, MainActivity.class);
        intent.putExtra("chosenLvl", Integer.parseInt(v.getTag().toString()));
        intent.putExtra("chosenCategory", chosenCategory);
        startActivity(intent);
        // finish removes this screen, so leaving MainActivity goes back to the chapter list rather
        // than to this level list.
        finish();
    }

    /**
     * Reads the totals and the chosen chapter's level string from the single data row; the branch
     * chain maps indexes 0 to 9 onto columns one to ten.
     */
    void loadFromDB() {
        String dbQuery = "SELECT * FROM " + DBHelper.TABLE_DATA;
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery(dbQuery, null);

        cursor.moveToFirst();

        totalStars = cursor.getInt(cursor.getColumnIndex(DBHelper.COLUMN_STARS));
        totalCoins = cursor.getInt(cursor.getColumnIndex(DBHelper.COLUMN_COINS));

        //----------------------------------
        if(chosenCategory==0)
            starsPerLvl = new StringBuilder(cursor.getString(cursor.getColumnIndex(DBHelper.COLUMN_ONE)));

        else if(chosenCategory==1)
            starsPerLvl = new StringBuilder(cursor.getString(cursor.getColumnIndex(DBHelper.COLUMN_TWO)));

        else if(chosenCategory==2)
            starsPerLvl = new StringBuilder(cursor.getString(cursor.getColumnIndex(DBHelper.COLUMN_THREE)));

        else if(chosenCategory==3)
            starsPerLvl = new StringBuilder(cursor.getString(cursor.getColumnIndex(DBHelper.COLUMN_FOUR)));

        else if(chosenCategory==4)
            starsPerLvl = new StringBuilder(cursor.getString(cursor.getColumnIndex(DBHelper.COLUMN_FIVE)));

        else if(chosenCategory==5)
            starsPerLvl = new StringBuilder(cursor.getString(cursor.getColumnIndex(DBHelper.COLUMN_SIX)));

        else if(chosenCategory==6)
            starsPerLvl = new StringBuilder(cursor.getString(cursor.getColumnIndex(DBHelper.COLUMN_SEVEN)));

        else if(chosenCategory==7)
            starsPerLvl = new StringBuilder(cursor.getString(cursor.getColumnIndex(DBHelper.COLUMN_EIGHT)));

        else if(chosenCategory==8)
            starsPerLvl = new StringBuilder(cursor.getString(cursor.getColumnIndex(DBHelper.COLUMN_NINE)));

        else if(chosenCategory==9)
            starsPerLvl = new StringBuilder(cursor.getString(cursor.getColumnIndex(DBHelper.COLUMN_TEN)));
        //--------------------------------

        cursor.close();
        dbHelper.close();
    }
}

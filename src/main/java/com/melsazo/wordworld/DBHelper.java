/*
 * Owns the on-device SQLite database that holds the player's progress in one table with a single
 * row: star and coin totals, a rating value and one text column per chapter. SQLiteOpenHelper
 * calls onCreate only when the database file does not yet exist. That call both builds the table
 * and inserts the starting row that Categories and Levels read with moveToFirst.
 */
package com.melsazo.wordworld;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "WordWorld.db";
    public static final int DB_VERSION = 1;
    /**
     * Every screen reads this table with SELECT * and uses only its first row.
     */
    static final String TABLE_DATA = "data";

    static final String COLUMN_STARS = "stars_clmn";
    static final String COLUMN_COINS = "coins_clmn";
    static final String COLUMN_USER_RATE = "user_rate_clmn";

    static final String COLUMN_ONE = "one_clmn";
    static final String COLUMN_TWO = "two_clmn";
    static final String COLUMN_THREE = "three_clmn";
    static final String COLUMN_FOUR = "four_clmn";
    static final String COLUMN_FIVE = "five_clmn";
    static final String COLUMN_SIX = "six_clmn";
    static final String COLUMN_SEVEN = "seven_clmn";
    static final String COLUMN_EIGHT = "eight_clmn";
    static final String COLUMN_NINE = "nine_clmn";
    static final String COLUMN_TEN = "ten_clmn";

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // DB_NAME and DB_VERSION are used in place of the name and version arguments, so every
        // caller gets the same file.
        super(context, DB_NAME, factory, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // the columns: stars, coins, user rate and the level stars of each category
        String script = "CREATE TABLE " + TABLE_DATA + "(" +
                COLUMN_STARS + " INTEGER, " +
                COLUMN_COINS + " INTEGER, " +
                COLUMN_USER_RATE + " INTEGER, " +
                COLUMN_ONE + " TEXT, " +
                COLUMN_TWO + " TEXT, " +
                COLUMN_THREE + " TEXT, " +
                COLUMN_FOUR + " TEXT, " +
                COLUMN_FIVE + " TEXT, " +
                COLUMN_SIX + " TEXT, " +
                COLUMN_SEVEN + " TEXT, " +
                COLUMN_EIGHT + " TEXT, " +
                COLUMN_NINE + " TEXT, " +
                COLUMN_TEN + " TEXT " + ");";
        db.execSQL(script);
        // Seeding inside onCreate means the row exists before any reader's first query.
        initDefaultData(db);
    }

    /**
     * Starts a new player with 0 stars, 400 coins and a rating of 0. Each chapter column holds ten
     * characters, one per level, which Levels reads by level number to pick that level's star
     * picture, so all ten levels start at '0'.
     */
    public void initDefaultData(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_STARS, 0);
        values.put(COLUMN_COINS, 400);
        values.put(COLUMN_USER_RATE, 0);
        values.put(COLUMN_ONE, "0000000000");
        values.put(COLUMN_TWO, "0000000000");
        values.put(COLUMN_THREE, "0000000000");
        values.put(COLUMN_FOUR, "0000000000");
        values.put(COLUMN_FIVE, "0000000000");
        values.put(COLUMN_SIX, "0000000000");
        values.put(COLUMN_SEVEN, "0000000000");
        values.put(COLUMN_EIGHT, "0000000000");
        values.put(COLUMN_NINE, "0000000000");
        values.put(COLUMN_TEN, "0000000000");
        db.insert(TABLE_DATA, null, values);
    }

    /**
     * This body is empty, so raising DB_VERSION would leave an existing table and its row
     * unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
    }
}

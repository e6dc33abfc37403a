/*
 * Helpers the screen tests share: reading a view's text, tapping like a finger, matching a
 * background to a resource, and writing or reading one column of the progress table through
 * DBHelper.
 */
package com.melsazo.wordworld;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

/** What the tests do as a user does it, and the one progress row that DBHelper makes. */
final class Ui {

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A finger's tap, which unlike performClick does nothing on a view that is not clickable. */
    static void tap(View view) {
        // Both events use the same time and the point (1, 1) inside the view; the closing idle
        // runs the click that the view posts when the finger lifts.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean shows(Drawable drawable, int resId) {
        // Drawables loaded from the same resource share one ConstantState, so this matches a
        // background that was set from that resource; a null background never matches.
        return drawable != null && drawable.getConstantState()
                == RuntimeEnvironment.getApplication().getDrawable(resId).getConstantState();
    }

    static void store(String column, Object value) {
        ContentValues values = new ContentValues();
        // Every value is stored as text, so numbers can be passed as they are.
        values.put(column, String.valueOf(value));
        DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication(), null, null, DBHelper.DB_VERSION);
        // With no where clause the update changes every row, and the table holds just one.
        helper.getWritableDatabase().update(DBHelper.TABLE_DATA, values, null, null);
        helper.close();
    }

    static String stored(String column) {
        DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication(), null, null, DBHelper.DB_VERSION);
        SQLiteDatabase db = helper.getReadableDatabase();
        // The column name is joined straight into the SQL, so only DBHelper's column constants
        // should be passed.
        Cursor cursor = db.rawQuery("SELECT " + column + " FROM " + DBHelper.TABLE_DATA, null);
        cursor.moveToFirst();
        // The first row's value is read as text, whatever the column's type.
        String value = cursor.getString(0);
        cursor.close();
        helper.close();
        return value;
    }
}

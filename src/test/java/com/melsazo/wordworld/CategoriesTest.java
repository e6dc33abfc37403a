/*
 * Drives the chapter picker through Robolectric: each test builds the Categories screen, steps
 * through chapters with the next button, and checks the chapter label, background, arrow
 * visibility, the start button's label and what it launches. Coin and star totals come from the
 * single progress row, written with Ui.store either before the screen is created or before a pause
 * and resume makes it read the row again. The static next helper is shared with LevelsTest, which
 * opens chapters the same way.
 */
package com.melsazo.wordworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {

    /**
     * A new test instance is made for every test, so each test gets its own activity; keeping the
     * controller lets a test drive later lifecycle steps such as pause and resume.
     */
    private final ActivityController<Categories> controller = Robolectric.buildActivity(Categories.class);

    private Categories open() {
        return controller.setup().get();
    }

    /**
     * A times of 0 leaves the first chapter showing, so a caller's count is the zero-based chapter
     * index.
     */
    static void next(Categories categories, int times) {
        for (int i = 0; i < times; i++) {
            categories.findViewById(R.id.next_btn).performClick();
        }
    }

    @Test
    public void showsTheChapterAndTheStoredCoinsAndStars() {
        Categories categories = open();

        assertEquals("Chapter 1\n\nPirates", Ui.text(categories, R.id.chapter_name_text_view));
        assertTrue(Ui.shows(categories.findViewById(R.id.categories_rel_layout).getBackground(), R.raw.pirate));
        // A fresh progress row shows 400 coins and 0 stars.
        assertEquals("400", Ui.text(categories, R.id.coins_value_tv));
        assertEquals("0", Ui.text(categories, R.id.stars_value_tv));

        next(categories, 1);
        assertEquals("Chapter 2\n\nSpace", Ui.text(categories, R.id.chapter_name_text_view));
        assertTrue(Ui.shows(categories.findViewById(R.id.categories_rel_layout).getBackground(), R.raw.space));

        Ui.store(DBHelper.COLUMN_COINS, 700);
        Ui.store(DBHelper.COLUMN_STARS, 12);
        // Values stored after creation only appear once the screen is paused and resumed.
        controller.pause().resume();
        assertEquals("700", Ui.text(categories, R.id.coins_value_tv));
        assertEquals("12", Ui.text(categories, R.id.stars_value_tv));
    }

    @Test
    public void firstAndLastChapterHidePrevAndNext() {
        Categories categories = open();
        assertEquals(View.INVISIBLE, categories.findViewById(R.id.prev_btn).getVisibility());
        assertEquals(View.VISIBLE, categories.findViewById(R.id.next_btn).getVisibility());

        // Five clicks from the first chapter reach the sixth, which is the last.
        next(categories, 5);
        assertEquals(View.VISIBLE, categories.findViewById(R.id.prev_btn).getVisibility());
        assertEquals(View.INVISIBLE, categories.findViewById(R.id.next_btn).getVisibility());
        assertEquals("Chapter 6\n\nMore chapters are coming soon", Ui.text(categories, R.id.chapter_name_text_view));

        categories.findViewById(R.id.prev_btn).performClick();
        assertEquals("Chapter 5\n\nComputers", Ui.text(categories, R.id.chapter_name_text_view));
        assertEquals(View.VISIBLE, categories.findViewById(R.id.next_btn).getVisibility());
    }

    @Test
    public void aLockedChapterShowsItsNeedAndDoesNotStart() {
        Categories categories = open();
        next(categories, 1);

        // The second chapter needs 15 stars and the fresh row has 0, so it stays locked.
        assertEquals("Needs 15 stars", Ui.text(categories, R.id.start_btn_categories_page));
        // Ui.tap is used instead of performClick so that a locked, non-clickable button is not
        // forced to run its listener.
        Ui.tap(categories.findViewById(R.id.start_btn_categories_page));
        assertNull(shadowOf(categories).getNextStartedActivity());
    }

    @Test
    public void eachChapterOpensAtItsOwnStarCount() {
        // 35 stars are stored before the screen opens: enough for the 15-star chapter and the one
        // labelled Start, but short of 60 and 90.
        Ui.store(DBHelper.COLUMN_STARS, 35);
        Categories categories = open();
        View start = categories.findViewById(R.id.start_btn_categories_page);

        next(categories, 1);
        Ui.tap(start);
        Intent levels = shadowOf(categories).getNextStartedActivity();
        assertEquals(Levels.class.getName(), levels.getComponent().getClassName());
        // The chapter index sent to Levels is zero-based: the second chapter sends 1.
        assertEquals(1, levels.getIntExtra("chosenCategory", -1));

        next(categories, 1);
        assertEquals("Start", Ui.text(categories, R.id.start_btn_categories_page));
        next(categories, 1);
        assertEquals("Needs 60 stars", Ui.text(categories, R.id.start_btn_categories_page));
        next(categories, 1);
        assertEquals("Needs 90 stars", Ui.text(categories, R.id.start_btn_categories_page));

        // The sixth chapter is the placeholder, and its start button is not clickable, so a tap
        // starts nothing.
        next(categories, 1);
        assertFalse(start.isClickable());
        Ui.tap(start);
        assertNull(shadowOf(categories).getNextStartedActivity());
    }
}

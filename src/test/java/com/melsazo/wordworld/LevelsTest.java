/*
 * Checks a chapter's level list, opened the way the chapter picker opens it, so that the intent
 * carries the same chosenCategory extra. The visible buttons in the rows of lvls_layout are taken
 * as the levels, and the tests check their tags, their star badges read from the stored
 * per-chapter digits, the background and the intent sent to the game. The open and levelButtons
 * helpers are shared with MainActivityTest.
 */
package com.melsazo.wordworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LevelsTest {

    /** The level list as Categories opens it for the chosen chapter. */
    static Levels open(int chapter) {
        Categories categories = Robolectric.buildActivity(Categories.class).setup().get();
        // The chapter is a zero-based count of next clicks: open(0) is the first chapter.
        CategoriesTest.next(categories, chapter);
        categories.findViewById(R.id.start_btn_categories_page).performClick();
        return Robolectric.buildActivity(Levels.class, shadowOf(categories).getNextStartedActivity()).setup().get();
    }

    static List<View> levelButtons(Levels levels) {
        List<View> buttons = new ArrayList<>();
        ViewGroup rows = levels.findViewById(R.id.lvls_layout);
        for (int r = 0; r < rows.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) {
                // Hidden children are skipped so that only real level buttons are counted, in row
                // order.
                if (row.getChildAt(i).getVisibility() == View.VISIBLE) {
                    buttons.add(row.getChildAt(i));
                }
            }
        }
        return buttons;
    }

    @Test
    public void showsTenLevelsWithTheirStoredStarsAndOpensTheGame() {
        Ui.store(DBHelper.COLUMN_STARS, 15);
        // COLUMN_TWO holds the second chapter's result, one digit per level: "3210000000" means 3,
        // 2 and 1 stars for levels 1 to 3 and none for the rest.
        Ui.store(DBHelper.COLUMN_TWO, "3210000000");
        Levels levels = open(1);

        List<View> buttons = levelButtons(levels);
        assertEquals(10, buttons.size());
        int[] badges = {R.drawable.threestars, R.drawable.twostars, R.drawable.onestar, R.drawable.star};
        for (int i = 0; i < 10; i++) {
            // Each button's tag is its one-based level number.
            assertEquals(i + 1, buttons.get(i).getTag());
            // Math.min caps the badge index at 3: level 1 has three stars, level 2 two, level 3
            // one, and levels 4 to 10 the plain star.
            assertTrue("level " + (i + 1), Ui.shows(buttons.get(i).getBackground(), badges[Math.min(i, 3)]));
        }
        assertTrue(Ui.shows(levels.findViewById(R.id.levels_rel_layout).getBackground(), R.raw.space));

        buttons.get(6).performClick();
        Intent game = shadowOf(levels).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), game.getComponent().getClassName());
        // The seventh button (index 6) sends level 7, and the chapter index 1 is passed through
        // unchanged.
        assertEquals(7, game.getIntExtra("chosenLvl", -1));
        assertEquals(1, game.getIntExtra("chosenCategory", -1));
        // The list finishes itself once the game is launched.
        assertTrue(levels.isFinishing());
    }

    @Test
    public void backClosesTheList() {
        Levels levels = open(0);
        levels.findViewById(R.id.back_btn).performClick();
        assertTrue(levels.isFinishing());
    }
}

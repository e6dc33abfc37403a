/*
 * Plays the first chapter's word game by its real path from chapter picker to level list to game,
 * and checks typing into answer slots, the countdown, the star marks, hints, refresh, rewarded
 * coins and the end dialog together with what it saves. Words come from the pirates array, ten per
 * level, so level n uses entries (n - 1) * 10 to n * 10 - 1. The game's controller is kept in a
 * field so that every game is paused, stopped and destroyed, either after the test or before play
 * opens the next one. Progress is set with Ui.store before a game opens and checked afterwards
 * with Ui.stored.
 */
package com.melsazo.wordworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Read once from the app's resources; the tests compare keys and slots against these words.
     */
    private static final String[] PIRATES =
            RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.pirates);

    private ActivityController<MainActivity> game;

    @After
    public void closeGame() {
        // The field stays null when a test never opened a game.
        if (game != null) {
            game.pause().stop().destroy();
        }
    }

    /** The game as the level list of the first chapter opens it. */
    private MainActivity play(int level) {
        // Closing the previous game first lets one test play several levels in turn.
        closeGame();
        Levels levels = LevelsTest.open(0);
        // The level is one-based, so level 1 is the button at index 0.
        LevelsTest.levelButtons(levels).get(level - 1).performClick();
        game = Robolectric.buildActivity(MainActivity.class, shadowOf(levels).getNextStartedActivity());
        return game.setup().get();
    }

    /**
     * Finds the first visible key whose tag equals the letter; keys that are already used are
     * hidden, so a letter that is not available fails the test with its name.
     */
    private static Button key(MainActivity game, char letter) {
        ViewGroup keys = game.findViewById(R.id.main);
        for (int i = 0; i < keys.getChildCount(); i++) {
            View key = keys.getChildAt(i);
            if (key.getVisibility() == View.VISIBLE && key.getTag().equals(String.valueOf(letter))) {
                return (Button) key;
            }
        }
        throw new AssertionError("no key " + letter);
    }

    private static void type(MainActivity game, String letters) {
        for (char letter : letters.toCharArray()) {
            key(game, letter).performClick();
        }
    }

    /** The level's first nine words, then the tenth with the timer set so that it ends at secondsLeft. */
    private static void finishLevel(MainActivity game, int level, int secondsLeft) {
        // The first nine words of a level sit at (level - 1) * 10 + i: level 10 uses entries 90 to
        // 98.
        for (int i = 0; i < 9; i++) {
            type(game, PIRATES[(level - 1) * 10 + i]);
        }
        // The tenth word is entry level * 10 - 1: entry 99 for level 10.
        String last = PIRATES[level * 10 - 1];
        // A right word adds its length plus 4 seconds, so this timer ends at exactly secondsLeft:
        // with 40 seconds and a six-letter word it is set to 30, and 30 + 6 + 4 = 40.
        game.timer = secondsLeft - last.length() - 4;
        type(game, last);
    }

    /** The letters of the group's buttons (only the visible ones if asked), in alphabetical order. */
    private static String letters(ViewGroup group, boolean visibleOnly) {
        StringBuilder letters = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            if (!visibleOnly || group.getChildAt(i).getVisibility() == View.VISIBLE) {
                letters.append(((Button) group.getChildAt(i)).getText().toString().toLowerCase());
            }
        }
        // Sorting makes the check independent of the order in which the keys are laid out.
        return sorted(letters.toString());
    }

    private static String sorted(String word) {
        char[] letters = word.toCharArray();
        Arrays.sort(letters);
        return new String(letters);
    }

    private static Button slot(MainActivity game, int i) {
        return (Button) ((ViewGroup) game.findViewById(R.id.answerField)).getChildAt(i);
    }

    private static void idle() {
        // Runs the main-looper tasks that are due now, such as clicks and posted updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRightWordAddsTimeAndBringsTheNextWord() {
        MainActivity game = play(1);
        ViewGroup keys = game.findViewById(R.id.main);
        assertEquals(sorted(PIRATES[0]), letters(keys, true));
        // A fixed timer makes the time added by the right word predictable.
        game.timer = 20;

        type(game, PIRATES[0].substring(0, 1));
        assertEquals(PIRATES[0].substring(0, 1), slot(game, 0).getText().toString());
        assertEquals("", slot(game, 1).getText().toString());
        type(game, PIRATES[0].substring(1));

        // The bar ends at the set time plus the word's length plus 4; for a five-letter word that
        // is 29.
        assertEquals(20 + PIRATES[0].length() + 4, ((ProgressBar) game.findViewById(R.id.timer_bar)).getProgress());
        assertEquals("*   *", Ui.text(game, R.id.stars_progress));
        assertEquals(sorted(PIRATES[1]), letters(keys, true));
        // The answer field is rebuilt with one slot per letter of the next word.
        assertEquals(PIRATES[1].length(), ((ViewGroup) game.findViewById(R.id.answerField)).getChildCount());
        assertEquals("", slot(game, 0).getText().toString());
    }

    @Test
    public void theTenthWordEndsTheLevelWithStarsAndCoins() {
        MainActivity game = play(10);
        finishLevel(game, 10, 40);

        Dialog end = ShadowDialog.getLatestDialog();
        // A first finish with 40 seconds left earns three stars and 300 coins, which takes the
        // fresh 400 coins to 700 and 0 stars to 3.
        assertEquals("300", ((TextView) end.findViewById(R.id.dialog_text)).getText().toString());
        assertTrue(Ui.shows(end.findViewById(R.id.dialog_stars).getBackground(), R.drawable.threestarsprogress));
        assertEquals("3", Ui.stored(DBHelper.COLUMN_STARS));
        assertEquals("700", Ui.stored(DBHelper.COLUMN_COINS));
        // COLUMN_ONE holds the first chapter's digits, and level 10 is the last of them.
        assertEquals("0000000003", Ui.stored(DBHelper.COLUMN_ONE));

        end.findViewById(R.id.dialog_continue_btn).performClick();
        assertTrue(game.isFinishing());
        assertFalse(end.isShowing());
    }

    @Test
    public void starsFollowTheSecondsLeftAtTheEnd() {
        // The bands are 30 s or more for three stars, 20 to 29 s for two, 10 to 19 s for one, and
        // under 10 s for none, in which case the dialog's star view has no background.
        int[] seconds = {30, 29, 20, 19, 10, 9};
        int[] badges = {R.drawable.threestarsprogress, R.drawable.twostarsprogress, R.drawable.twostarsprogress,
                R.drawable.onestarprogress, R.drawable.onestarprogress, 0};
        for (int i = 0; i < seconds.length; i++) {
            // Clearing the level's digit makes every round a first result; the coin and star
            // totals still grow from round to round and are not checked.
            Ui.store(DBHelper.COLUMN_ONE, "0000000000");
            finishLevel(play(1), 1, seconds[i]);
            View stars = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_stars);
            if (badges[i] == 0) {
                assertNull(seconds[i] + " s", stars.getBackground());
            } else {
                assertTrue(seconds[i] + " s", Ui.shows(stars.getBackground(), badges[i]));
            }
        }
    }

    @Test
    public void onlyABetterResultPaysTheDifferenceAndIsSaved() {
        // Level 1 is already saved with one star, and the total of 1 matches it.
        Ui.store(DBHelper.COLUMN_ONE, "1000000000");
        Ui.store(DBHelper.COLUMN_STARS, 1);
        // With 35 seconds the result is three stars, two better than the saved one, so 100 coins
        // per extra star gives 200: 400 + 200 = 600 coins and 1 + 2 = 3 stars.
        finishLevel(play(1), 1, 35);
        assertEquals("200", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.dialog_text)).getText().toString());
        assertEquals("3", Ui.stored(DBHelper.COLUMN_STARS));
        assertEquals("600", Ui.stored(DBHelper.COLUMN_COINS));
        assertEquals("3000000000", Ui.stored(DBHelper.COLUMN_ONE));

        // Two stars is worse than the saved three, so nothing is paid, the coin icon is hidden and
        // nothing is saved.
        finishLevel(play(1), 1, 25);
        Dialog end = ShadowDialog.getLatestDialog();
        assertEquals("", ((TextView) end.findViewById(R.id.dialog_text)).getText().toString());
        assertEquals(View.INVISIBLE, end.findViewById(R.id.coins_ic_alert).getVisibility());
        assertEquals("3", Ui.stored(DBHelper.COLUMN_STARS));
        assertEquals("600", Ui.stored(DBHelper.COLUMN_COINS));
        assertEquals("3000000000", Ui.stored(DBHelper.COLUMN_ONE));
    }

    @Test
    public void theCountdownTicksOnceASecond() throws InterruptedException {
        MainActivity game = play(1);
        ProgressBar bar = game.findViewById(R.id.timer_bar);
        // A level starts at 40 seconds, and the stars text stays empty until the first tick.
        assertEquals(40, bar.getProgress());
        assertEquals("", Ui.text(game, R.id.stars_progress));

        // Waits in real time, up to three seconds in 50 ms steps, running the looper after each
        // step until the bar leaves 40.
        for (int waited = 0; waited < 3000 && bar.getProgress() == 40; waited += 50) {
            Thread.sleep(50);
            idle();
        }
        // Exactly one tick has passed, and the stars text now shows three marks for 39 seconds.
        assertEquals(39, bar.getProgress());
        assertEquals("*   *   *", Ui.text(game, R.id.stars_progress));
    }

    @Test
    public void aHintBuysTheNextLetter() {
        MainActivity game = play(1);
        game.findViewById(R.id.hintBtn).performClick();

        // A hint costs 100 coins, taking the fresh 400 to 300 both on screen and in the row.
        assertEquals("300", Ui.text(game, R.id.coins_value_tv_main));
        assertEquals("300", Ui.stored(DBHelper.COLUMN_COINS));
        // The hint fills the first slot with the word's first letter and hides that key.
        assertEquals(PIRATES[0].substring(0, 1), slot(game, 0).getText().toString());
        assertEquals(sorted(PIRATES[0].substring(1)), letters((ViewGroup) game.findViewById(R.id.main), true));

        // A wrong letter in the next slot is overwritten and its key comes back.
        type(game, PIRATES[0].substring(3, 4));
        game.findViewById(R.id.hintBtn).performClick();
        assertEquals(PIRATES[0].substring(1, 2), slot(game, 1).getText().toString());
        assertEquals(sorted(PIRATES[0].substring(2)), letters((ViewGroup) game.findViewById(R.id.main), true));
    }

    @Test
    public void aHintUnder100CoinsIsRefused() {
        // One coin short of the price: a toast refuses the hint, and neither the coins nor the
        // slots change.
        Ui.store(DBHelper.COLUMN_COINS, 99);
        MainActivity game = play(1);
        game.findViewById(R.id.hintBtn).performClick();

        assertEquals("A hint costs 100 coins", ShadowToast.getTextOfLatestToast());
        assertEquals("99", Ui.text(game, R.id.coins_value_tv_main));
        assertEquals("99", Ui.stored(DBHelper.COLUMN_COINS));
        assertEquals("", slot(game, 0).getText().toString());
    }

    @Test
    public void aFilledSlotGivesItsLetterBack() {
        MainActivity game = play(1);
        ViewGroup keys = game.findViewById(R.id.main);
        type(game, PIRATES[0].substring(0, 1));
        assertEquals(sorted(PIRATES[0].substring(1)), letters(keys, true));

        // Clicking a filled slot empties it and shows its key again.
        slot(game, 0).performClick();
        assertEquals("", slot(game, 0).getText().toString());
        assertEquals(sorted(PIRATES[0]), letters(keys, true));
    }

    @Test
    public void refreshLaysTheKeysAnewAndEmptiesTheSlots() {
        MainActivity game = play(1);
        type(game, PIRATES[0].substring(0, 2));
        game.findViewById(R.id.refreshBtn).performClick();

        assertEquals(sorted(PIRATES[0]), letters((ViewGroup) game.findViewById(R.id.main), true));
        // Every slot is counted, hidden or not, and all of them are empty.
        assertEquals("", letters((ViewGroup) game.findViewById(R.id.answerField), false));
    }

    @Test
    public void aVideoGivesFreeCoins() {
        MainActivity game = play(1);
        View coinBar = game.findViewById(R.id.coins_layout_top_bar);
        // RewardedAd.load hands over the video one second after it is asked for, so the clock is
        // moved on one second before the offer is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Tapping the coin bar opens the video offer; its positive button plays the video, which
        // pays 100 coins, taking 400 to 500.
        coinBar.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("500", Ui.text(game, R.id.coins_value_tv_main));
        assertEquals("500", Ui.stored(DBHelper.COLUMN_COINS));

        // Once its one video has been shown, a second offer gets only the not-ready toast and the
        // coins stay at 500.
        coinBar.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("The video is not ready yet", ShadowToast.getTextOfLatestToast());
        assertEquals("500", Ui.text(game, R.id.coins_value_tv_main));

        coinBar.performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        ((AlertDialog) offer).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(offer.isShowing());
    }

    @Test
    @Config(shadows = MainActivityTest.ShadowAdView.class)
    public void theBannerAsksForAnAd() {
        // The static field outlives each test, so it is cleared before it is checked.
        ShadowAdView.request = null;
        play(1);
        assertNotNull(ShadowAdView.request);
    }

    /** Records the banner's request; the ads stand-in shows nothing. */
    @Implements(value = AdView.class, isInAndroidSdk = false)
    public static class ShadowAdView extends ShadowView {
        /**
         * Static, because Robolectric makes the shadow itself and the test can reach it only
         * through the class.
         */
        static AdRequest request;

        @Implementation
        protected void loadAd(AdRequest adRequest) {
            request = adRequest;
        }
    }
}

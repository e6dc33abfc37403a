/*
 * Starts the app as the launcher would, using the manifest's launch intent, then checks that the
 * menu shows its logo, start and privacy buttons, that start opens the chapter picker, and that
 * privacy sends a view intent for the policy address.
 */
package com.melsazo.wordworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /** The app's start: the launcher entry of the manifest, started as Android starts it. */
    @Test
    public void launcherEntryStartsTheMenu() throws Exception {
        // The launch intent for the app's own package comes from the manifest's launcher entry.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        // The activity class is taken from the intent and built with that intent, so the test
        // itself checks which screen is the launcher.
        Activity menu = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();

        assertTrue(menu instanceof MainMenu);
        for (int id : new int[] {R.id.logo, R.id.start, R.id.privacy_policy_btn}) {
            // isShown needs the view and each of its ancestors to be visible.
            assertTrue(menu.findViewById(id).isShown());
        }
        // Prints the buttons' texts to the test output.
        System.out.println("MainMenu is up: logo, " + Ui.text(menu, R.id.start) + ", "
                + Ui.text(menu, R.id.privacy_policy_btn));

        menu.findViewById(R.id.start).performClick();
        assertEquals(Categories.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyPolicyOpensTheAddressInAViewer() {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();

        menu.findViewById(R.id.privacy_policy_btn).performClick();

        Intent sent = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        // The intent's data must match the policy address exactly.
        assertEquals("https://privacy.example/word-game", sent.getDataString());
    }
}

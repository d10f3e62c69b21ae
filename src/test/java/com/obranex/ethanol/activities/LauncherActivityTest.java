/*
 * Clicks each home-screen button and checks which activity it starts.
 */
package com.obranex.ethanol.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obranex.ethanol.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void eachButtonOpensItsScreen() {
        LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // buttons and screens are parallel arrays: the button at index i must open the screen at
        // the same index.
        int[] buttons = { R.id.nearest, R.id.favorites, R.id.about, R.id.ffv_btn, R.id.mpg_btn, R.id.prices_btn };
        Class<?>[] screens = { NearestActivity.class, FavoritesActivity.class, AboutActivity.class,
                FFIdentifierActivity.class, MPGActivity.class, PriceActivity.class };

        for (int i = 0; i < buttons.length; i++) {
            launcher.findViewById(buttons[i]).performClick();
            // getNextStartedActivity consumes the intent, so each pass sees only the activity its
            // own click started.
            assertEquals(screens[i].getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        }
    }
}

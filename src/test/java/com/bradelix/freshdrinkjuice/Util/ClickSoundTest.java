/*
 * Checks that taps on two different home views each play the click resource through the sound pool
 * Savedata builds on first use.
 */
package com.bradelix.freshdrinkjuice.Util;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.bradelix.freshdrinkjuice.MainActivity;
import com.bradelix.freshdrinkjuice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClickSoundTest {

    @Test
    public void tapPlaysClick() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.info_img).performClick();
        assertTrue(shadowOf(Savedata.soundPool).wasResourcePlayed(R.raw.click));
        // Clearing the record makes the second assertion prove that the start tap played the click
        // itself.
        shadowOf(Savedata.soundPool).clearPlayed();
        home.findViewById(R.id.start_btn).performClick();
        assertTrue(shadowOf(Savedata.soundPool).wasResourcePlayed(R.raw.click));
    }
}

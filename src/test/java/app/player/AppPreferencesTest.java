/*
 * Checks that cycleRepeatMode steps the repeat-all and repeat-one flags through a fixed cycle of
 * three modes.
 */
package app.player;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    /** The player's repeat button steps repeat all, repeat one, off, and back to repeat all. */
    @Test
    public void repeatButtonCyclesThroughItsThreeModes() {
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        // Starts from repeat all with repeat one off, the first mode of the cycle.
        prefs.repeatAll(true);
        prefs.repeatOne(false);
        prefs.cycleRepeatMode();
        assertEquals("one", mode(prefs));
        prefs.cycleRepeatMode();
        assertEquals("off", mode(prefs));
        prefs.cycleRepeatMode();
        assertEquals("all", mode(prefs));
    }

    private static String mode(AppPreferences prefs) {
        // Repeat all is read first, so if both flags were set, the mode would read as "all".
        return prefs.repeatAll() ? "all" : prefs.repeatOne() ? "one" : "off";
    }
}

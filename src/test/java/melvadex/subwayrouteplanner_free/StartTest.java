/*
 * Checks that a fresh start, with no city chosen and no route server, shows the main screen with
 * the From and To placeholders in its two station inputs.
 */
package melvadex.subwayrouteplanner_free;

import melvadex.subwayrouteplanner_free.view.main.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsMainScreenWithStationInputs() {
        AppDriver.start();

        assertEquals("Main", AppDriver.screenName());
        MainScreen main = MainScreen.getInstance();
        assertEquals("From", AppDriver.field(AppDriver.field(main, "mSourceStationSelection"), "mPrimaryText"));
        assertEquals("To", AppDriver.field(AppDriver.field(main, "mDestinationStationSelection"), "mPrimaryText"));
    }
}

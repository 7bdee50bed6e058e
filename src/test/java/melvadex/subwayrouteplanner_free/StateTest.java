/*
 * Checks that screen state survives a restart. Run1 sets both stations, moves the
 * minimize-transfers control with MinimizeTransfersTest.slide, visits Settings and goes back, then
 * opens the destination search, types map and keeps the app's data. Run2 restores that data and
 * must reopen the destination screen with its search result, the stations, degree 2 and the route
 * time, and Back must return to the main screen.
 */
package melvadex.subwayrouteplanner_free;

import android.view.View;

import melvadex.subwayrouteplanner_free.view.main.MainScreen;
import melvadex.subwayrouteplanner_free.view.stationselection.DestinationStationScreen;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** Two runs of the app, each in its own sandbox as in its own process, sharing the app's data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StateTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void run1_setStationsDegreeAndSearchTextThenLeave() throws Exception {
        try (RouteServerProcess server = RouteServerProcess.start()) {
            AppDriver app = AppDriver.start();
            app.chooseCity("Riverton");
            RouteTest.pick(app, "mSourceStationSelection", "west", "Westfield");
            RouteTest.pick(app, "mDestinationStationSelection", "north", "Northfield");
            // slide(app, 2, 3) must leave the degree at 2, which run2 reads back through
            // getDegree.
            MinimizeTransfersTest.slide(app, 2, 3);

            app.openSettings();
            assertEquals("Settings", AppDriver.screenName());
            // The 600 ms pump after Back lets the screen change finish before the main screen is
            // checked.
            app.activity.onBackPressed();
            app.pump(600);
            assertEquals("Main", AppDriver.screenName());

            app.tap((View) AppDriver.field(MainScreen.getInstance(), "mDestinationStationSelection"));
            app.type("map");
            // Data is kept while the destination search is still open, so run2 starts there.
            app.stopAndKeepData();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void run2_restartRestoresThemAndBackReturnsToMain() throws Exception {
        AppDriver.restoreKeptData();
        try (RouteServerProcess server = RouteServerProcess.start()) {
            AppDriver app = AppDriver.start();
            assertEquals("DestinationStation", AppDriver.screenName());
            // The typed text map still filters the list, to Maple Yard alone.
            assertEquals(List.of("Maple Yard"), SearchTest.rows(DestinationStationScreen.getInstance()));
            assertEquals("Westfield", SearchTest.input("mSourceStationSelection"));
            assertEquals("Northfield", SearchTest.input("mDestinationStationSelection"));
            assertEquals(2, (int) ReflectionHelpers.callInstanceMethod(
                    AppDriver.field(MainScreen.getInstance(), "mMinimizeTransferCountControl"), "getDegree"));
            assertEquals("Travel time ≈ 27 min", RouteTest.info("mPrimaryText"));

            app.activity.onBackPressed();
            app.pump(600);
            assertEquals("Main", AppDriver.screenName());
        }
    }
}

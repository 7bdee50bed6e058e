/*
 * Checks that a station with an incident is marked closed in the source search list, with its
 * reopening date as the row's second line, and that a route from it keeps the mark. The
 * w360dp-h800dp qualifier fixes the screen size for the rows being read.
 */
package melvadex.subwayrouteplanner_free;

import melvadex.subwayrouteplanner_free.view.stationselection.SourceStationScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ClosedStationTest {

    @Test
    public void closedStationShowsClosedInTheSearchListAndTheRoute() throws Exception {
        try (RouteServerProcess server = RouteServerProcess.start()) {
            AppDriver app = AppDriver.start();
            app.chooseCity("Riverton");

            app.tap("From");
            // Typing "ash" narrows the source search list to the one matching station.
            app.type("ash");
            assertEquals(List.of("Ashford (closed)"), SearchTest.rows(SourceStationScreen.getInstance()));
            // Day accuracy in another year: the full date of 2099-12-31 12:00 UTC.
            assertEquals("Reopens on December 31, 2099", AppDriver.field(app.find("Ashford (closed)"), "mSecondaryText"));
            app.tap("Ashford (closed)");
            assertEquals("Ashford (closed)", SearchTest.input("mSourceStationSelection"));

            RouteTest.pick(app, "mDestinationStationSelection", "north", "Northfield");
            // Blue 150 + 130 s.
            assertEquals("Ashford (closed) | Northfield ≈ 5 min | ff1e88e5", RouteTest.route().get(0));
        }
    }
}

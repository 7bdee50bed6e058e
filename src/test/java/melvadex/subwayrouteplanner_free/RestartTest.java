/*
 * Runs the app twice, and NAME_ASCENDING makes run1 precede run2. Run1 chooses Riverton and a
 * source station, then keeps the app's data. Run2 restores that data and serves a copy of the
 * route server's files in which city-1 has a newer created time. The restarted app must show the
 * restored source station at once from the stored city, then pick up the newer publication time
 * through a background refresh, keeping city id 1 and opening no dialog.
 */
package melvadex.subwayrouteplanner_free;

import melvadex.subwayrouteplanner_free.util.storage.CityHolder;
import melvadex.subwayrouteplanner_free.view.main.MainScreen;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Two runs of the app, each in its own sandbox as in its own process, sharing the app's data. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RestartTest {
    /**
     * The created value written into city-1; run2 waits until the app reports it as the last
     * publication time.
     */
    private static final long NEW_CITY_TIME = 1767225600000L;

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void run1_chooseCityAndStations() throws Exception {
        try (RouteServerProcess server = RouteServerProcess.start()) {
            AppDriver app = AppDriver.start();
            app.chooseCity("Riverton");
            MainScreen.getInstance().onSourceStationSelected(CityHolder.getInstance().getSubway().getStation(101));
            app.stopAndKeepData();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void run2_restartReadsTheCityAtOnceAndRefreshesItInTheBackground() throws Exception {
        AppDriver.restoreKeptData();
        Path data = RouteServerProcess.copyData();
        Path city = data.resolve("city-1.txt");
        // Only the first created value is replaced, giving city-1 a later publication time than
        // the one run1 stored, so the app has something to refresh.
        Files.writeString(city, Files.readString(city).replaceFirst("created: \\d+", "created: " + NEW_CITY_TIME));
        try (RouteServerProcess server = RouteServerProcess.start("--data", data.toString())) {
            AppDriver app = AppDriver.start();
            // The source station is resolved against the city read from its file at restore.
            Object source = AppDriver.field(MainScreen.getInstance(), "mSourceStationSelection");
            assertEquals("Westfield", AppDriver.field(source, "mPrimaryText"));
            app.pumpUntil("the background refresh", 5000,
                    () -> CityHolder.getInstance().getLastPublicationTime() == NEW_CITY_TIME);
            assertEquals(1, CityHolder.getInstance().getId());
            assertNull(AppDriver.dialogName());
        }
    }
}

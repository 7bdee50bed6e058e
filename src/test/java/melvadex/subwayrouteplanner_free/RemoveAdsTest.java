/*
 * Checks that tapping Remove ads in Settings starts a purchase flow that ends cancelled, so ads
 * keep showing. With a route server process running, the app gets a city, a source station and 13
 * steps. The console line that launchBillingFlow prints is captured during the tap. Then the clock
 * moves 20 minutes, and step 14 must set the last ad show time to the current time.
 */
package melvadex.subwayrouteplanner_free;


import melvadex.subwayrouteplanner_free.util.AdManager;
import melvadex.subwayrouteplanner_free.util.storage.CityHolder;
import melvadex.subwayrouteplanner_free.view.main.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "melvadex.subwayrouteplanner_free.util") // its System.currentTimeMillis follows Robolectric's clock
public class RemoveAdsTest {

    @Test
    public void removeAdsStartsThePurchaseWhichEndsUnpaidSoAdsGoOn() throws Exception {
        try (RouteServerProcess server = RouteServerProcess.start()) {
            AppDriver app = AppDriver.start();
            app.chooseCity("Riverton");
            MainScreen.getInstance().onSourceStationSelected(CityHolder.getInstance().getSubway().getStation(101));
            for (int n = 1; n <= 13; n++) AppDriver.step(n);

            app.openSettings();
            assertEquals("Settings", AppDriver.screenName());
            PrintStream console = System.out;
            ByteArrayOutputStream printed = new ByteArrayOutputStream();
            // System.out points at a buffer only for the tap, so the printed purchase line can be
            // searched; the finally block restores the console even if the tap throws.
            System.setOut(new PrintStream(printed, true));
            try {
                app.tap("Remove ads");
            } finally {
                System.setOut(console);
            }
            // The captured text is echoed so it still shows in the test log.
            console.print(printed);
            assertTrue(printed.toString().contains("Billing stand-in: purchase flow for ads_removal ends unpaid"));
            app.find("Remove ads");

            // The 14th step of a fresh install, 20 minutes on, still shows an ad.
            ShadowSystemClock.advanceBy(Duration.ofMinutes(20));
            AppDriver.step(14);
            assertEquals(ShadowSystem.currentTimeMillis(), (long) AppDriver.field(AdManager.getInstance(), "mLastShowDateTime"));
        }
    }
}

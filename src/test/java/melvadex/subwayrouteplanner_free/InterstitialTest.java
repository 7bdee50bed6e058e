/*
 * Checks the interstitial timing that AdManager keeps: an ad shows only after enough route plans
 * and enough time since the last show, the next ad loads after each show, and the ads removal
 * suggestion follows the first show only. Instrumenting the util package makes AdManager's
 * System.currentTimeMillis read Robolectric's clock, so ShadowSystemClock.advanceBy moves the time
 * it compares.
 */
package melvadex.subwayrouteplanner_free;

import melvadex.subwayrouteplanner_free.util.AdManager;
import melvadex.subwayrouteplanner_free.util.storage.CityHolder;
import melvadex.subwayrouteplanner_free.view.main.MainScreen;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "melvadex.subwayrouteplanner_free.util") // its System.currentTimeMillis follows Robolectric's clock
public class InterstitialTest {

    /**
     * Stays 0 until an ad shows, then holds the clock time of the last show.
     */
    private static long lastShowDateTime() {
        return AppDriver.field(AdManager.getInstance(), "mLastShowDateTime");
    }

    @Test
    public void adShowsAfterEnoughStepsAndTimeThenTheNextLoadsAndTheSuggestionShowsOnce() throws Exception {
        try (RouteServerProcess server = RouteServerProcess.start()) {
            AppDriver app = AppDriver.start();
            app.chooseCity("Riverton");
            InterstitialAd interstitial = AppDriver.field(AdManager.getInstance(), "mInterstitial");
            // Steps begin only once the first ad has loaded, so step 14 has one to show.
            app.pumpUntil("the first ad", 5000, interstitial::isLoaded);
            // The source is set once; each AppDriver.step then picks a destination, and each plan
            // counts as a step.
            MainScreen.getInstance().onSourceStationSelected(CityHolder.getInstance().getSubway().getStation(101));

            // A fresh install counts from -10 and needs 4 steps: the 14th step shows the first ad.
            ShadowSystemClock.advanceBy(Duration.ofMinutes(20));
            for (int n = 1; n <= 13; n++) AppDriver.step(n);
            // Thirteen steps bring the count from -10 to 3, still under 4, so no show.
            assertEquals(0, lastShowDateTime());
            AppDriver.step(14);
            assertEquals(ShadowSystem.currentTimeMillis(), lastShowDateTime());
            // A show resets the count to 0 and uses up the loaded ad until the next one loads.
            assertEquals(0, AdManager.getInstance().getStepCount());
            assertFalse(interstitial.isLoaded());
            app.pumpUntil("the next ad", 5000, interstitial::isLoaded);
            app.pumpUntil("the suggestion", 2000, () -> "adsRemovalSuggestion".equals(AppDriver.dialogName()));
            app.tap("OK");

            // 4 more steps are not enough within 20 minutes of the last ad.
            long firstShow = lastShowDateTime();
            for (int n = 15; n <= 18; n++) AppDriver.step(n);
            assertEquals(firstShow, lastShowDateTime());
            ShadowSystemClock.advanceBy(Duration.ofMinutes(20));
            // Twenty more minutes pass, so the fifth step since the last show brings the second
            // ad.
            AppDriver.step(19);
            assertEquals(ShadowSystem.currentTimeMillis(), lastShowDateTime());
            app.pumpUntil("the next ad", 5000, interstitial::isLoaded);
            app.pump(1000);
            // A second of frames after the second show brings no suggestion dialog: it shows once.
            assertNull(AppDriver.dialogName());
        }
    }
}

/*
 * Checks that an ads removal already paid for keeps any interstitial from showing and hides the
 * settings row that sells it. The steps and clock match InterstitialTest, where step 14 shows the
 * first ad on a fresh install.
 */
package melvadex.subwayrouteplanner_free;

import android.view.View;

import melvadex.subwayrouteplanner_free.util.AdManager;
import melvadex.subwayrouteplanner_free.util.storage.CityHolder;
import melvadex.subwayrouteplanner_free.view.main.MainScreen;
import melvadex.subwayrouteplanner_free.view.settings.SettingsScreen;

import com.android.billingclient.api.StorePurchases;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "melvadex.subwayrouteplanner_free.util") // its System.currentTimeMillis follows Robolectric's clock
public class RemoveAdsPaidTest {

    @Test
    public void paidAdsRemovalHidesTheRowAndNoAdShows() throws Exception {
        // Added before AppDriver.start, so the purchase is in the store when the app starts.
        StorePurchases.add("ads_removal");
        try (RouteServerProcess server = RouteServerProcess.start()) {
            AppDriver app = AppDriver.start();
            app.chooseCity("Riverton");
            MainScreen.getInstance().onSourceStationSelected(CityHolder.getInstance().getSubway().getStation(101));

            // Enough steps and time for an ad on a fresh install (see InterstitialTest).
            ShadowSystemClock.advanceBy(Duration.ofMinutes(20));
            for (int n = 1; n <= 14; n++) AppDriver.step(n);
            // The count reaches 4 (-10 + 14) and stays there; no show reset it, and
            // mLastShowDateTime is still 0.
            assertEquals(4, AdManager.getInstance().getStepCount());
            assertEquals(0L, (long) AppDriver.field(AdManager.getInstance(), "mLastShowDateTime"));

            app.openSettings();
            assertEquals("Settings", AppDriver.screenName());
            // GONE hides the removal row and leaves no space for it.
            assertEquals(View.GONE, ((View) AppDriver.field(SettingsScreen.getInstance(), "mRemoveAdsListItem")).getVisibility());
        }
    }
}

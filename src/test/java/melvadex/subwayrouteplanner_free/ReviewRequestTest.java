/*
 * Checks when the app asks for a review. Run1 takes 21 steps, with the clock moved 20 minutes
 * before step 19 so that an ad shows there. After the ads-removal suggestion, step 20 brings no
 * dialog, and step 21 brings the review request after a short delay; its Rate button opens the
 * store page. Run2 restores run1's data and takes 20 more steps, during which neither a review
 * request nor an ad may appear.
 */
package melvadex.subwayrouteplanner_free;

import android.content.Intent;

import melvadex.subwayrouteplanner_free.util.AdManager;
import melvadex.subwayrouteplanner_free.util.storage.CityHolder;
import melvadex.subwayrouteplanner_free.view.main.MainScreen;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Two runs of the app, each in its own sandbox as in its own process, sharing the app's data. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "melvadex.subwayrouteplanner_free.util") // its System.currentTimeMillis follows Robolectric's clock
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ReviewRequestTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void run1_reviewRequestAfterEnoughStepsAndAdStepsOpensTheStorePage() throws Exception {
        try (RouteServerProcess server = RouteServerProcess.start()) {
            AppDriver app = AppDriver.start();
            app.chooseCity("Riverton");
            MainScreen.getInstance().onSourceStationSelected(CityHolder.getInstance().getSubway().getStation(101));

            // An ad at step 19 leaves 1 ad step at step 20, the 20th step: not enough.
            for (int n = 1; n <= 18; n++) AppDriver.step(n);
            ShadowSystemClock.advanceBy(Duration.ofMinutes(20));
            AppDriver.step(19);
            // The ad at step 19 starts the count of steps since the last ad again at 0.
            assertEquals(0, AdManager.getInstance().getStepCount());
            app.pumpUntil("the ads-removal suggestion", 2000, () -> "adsRemovalSuggestion".equals(AppDriver.dialogName()));
            app.tap("OK");
            AppDriver.step(20);
            app.pump(2000);
            assertNull(AppDriver.dialogName());

            AppDriver.step(21);
            // The request must not appear within 900 ms of step 21 but must appear within the next
            // 500 ms, so its delay lies between 900 and 1400 ms.
            app.pump(900);
            assertNull(AppDriver.dialogName());
            app.pumpUntil("the review request", 500, () -> "reviewRequest".equals(AppDriver.dialogName()));
            app.tap("Rate");
            // The Rate tap must start an ACTION_VIEW intent for the app's market page, read from
            // the activity's recorded started intents.
            Intent intent = shadowOf(app.activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("market://details?id=melvadex.subwayrouteplanner_free", intent.getDataString());
            app.stopAndKeepData();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void run2_noReviewRequestAfterRestart() throws Exception {
        AppDriver.restoreKeptData();
        try (RouteServerProcess server = RouteServerProcess.start()) {
            AppDriver app = AppDriver.start();
            // Step numbers continue from run1's 21.
            for (int n = 22; n <= 41; n++) AppDriver.step(n);
            app.pump(2000);
            assertNull(AppDriver.dialogName());
            // Run 1's 2 ad steps and these 20: no ad within 20 minutes of run 1's.
            assertEquals(22, AdManager.getInstance().getStepCount());
        }
    }
}

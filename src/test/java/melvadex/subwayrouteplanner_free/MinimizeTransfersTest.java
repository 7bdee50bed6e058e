/*
 * Checks the minimize-transfers control on the main screen. For Riverton, whose maximum degree is
 * above 1, it is a slider, and raising the degree plans the route again with fewer transfers and a
 * longer time. For Lakeside, whose maximum is 1, it is a checkbox, and ticking it plans the route
 * again. The w360dp-h800dp qualifier keeps the slider's width, and so the tap points, fixed.
 */
package melvadex.subwayrouteplanner_free;

import android.view.View;
import android.view.ViewGroup;

import melvadex.subwayrouteplanner_free.common.resource.Metrics;
import melvadex.subwayrouteplanner_free.view.main.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class MinimizeTransfersTest {

    static Object control(String name) {
        // Reads a field of the control MainScreen holds; mSlider is null when the control is a
        // checkbox.
        return AppDriver.field(AppDriver.field(MainScreen.getInstance(), "mMinimizeTransferCountControl"), name);
    }

    /** Taps the slider's track at the given degree of its maximum. */
    static void slide(AppDriver app, int degree, int maxDegree) {
        View slider = (View) control("mSlider");
        int left = ReflectionHelpers.callInstanceMethod(slider, "getTextLeftIndent");
        // The track runs from the text's left indent to the width less the right indent; with a
        // left indent of 40 and a length of 240 px, degree 2 of 3 taps at 40 + 240 × 2 / 3 = 200
        // px.
        int length = slider.getWidth() - left - Metrics.LIST_ITEM_SLIDER_TRACK_RIGHT_INDENT;
        app.tapAt(slider, left + length * degree / (float) maxDegree, slider.getHeight() / 2f);
    }

    @Test
    public void raisingTheDegreePlansAgainWithFewerTransfers() throws Exception {
        try (RouteServerProcess server = RouteServerProcess.start()) {
            AppDriver app = AppDriver.start();
            app.chooseCity("Riverton");
            RouteTest.pick(app, "mSourceStationSelection", "west", "Westfield");
            RouteTest.pick(app, "mDestinationStationSelection", "north", "Northfield");
            // Red, Circle and Blue: 248 + 180 + 308 + 180 + 258 = 1174 s.
            assertEquals("Travel time ≈ 20 min", RouteTest.info("mPrimaryText"));
            assertEquals("5 km, 2 transfers", RouteTest.info("mSecondaryText"));

            // Degree 2 adds 600 s a boarding: Red to Harbor Cross, then Blue, 748 + 240 + 588 = 1576 s.
            slide(app, 2, 3);
            // 1576 s is 26.3 min, shown as 27, and 1174 s is 19.6 min, shown as 20: part of a
            // minute counts as a whole one.
            assertEquals("Travel time ≈ 27 min", RouteTest.info("mPrimaryText"));
            assertEquals("12.3 km, 1 transfer", RouteTest.info("mSecondaryText"));

            // Lakeside's maximum degree is 1: a checkbox instead of the slider.
            app.openSettings();
            app.tap("City");
            app.chooseCity("Lakeside");
            app.activity.onBackPressed();
            app.pump(600);
            // No slider is left for Lakeside, so the control is the checkbox read below.
            assertNull(control("mSlider"));
            RouteTest.pick(app, "mSourceStationSelection", "birch", "Birch Gate");
            RouteTest.pick(app, "mDestinationStationSelection", "reed", "Reed Bank");
            assertEquals("Travel time ≈ 18 min", RouteTest.info("mPrimaryText"));
            assertEquals("1 transfer", RouteTest.info("mSecondaryText"));

            ViewGroup routeLayout = AppDriver.field(MainScreen.getInstance(), "mRouteLayout");
            // The first route row is kept so the test can tell the route layout was filled again
            // after the tick, though this pair's time stays 18 min.
            View firstRow = routeLayout.getChildAt(0);
            app.tap((View) control("mCheckbox"));
            // Ticking the checkbox sets the degree to 1, Lakeside's maximum.
            assertEquals(1, (int) ReflectionHelpers.callInstanceMethod(
                    AppDriver.field(MainScreen.getInstance(), "mMinimizeTransferCountControl"), "getDegree"));
            assertNotSame(firstRow, routeLayout.getChildAt(0));
            assertEquals("Travel time ≈ 18 min", RouteTest.info("mPrimaryText"));
        }
    }
}

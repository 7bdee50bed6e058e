/*
 * Checks the route panel for Riverton through the main screen's private views, read by reflection.
 * It picks both stations through search and compares the time, distance, transfers and the
 * flattened route rows with their line colours. It then expands a collapsed row by tapping its
 * expand button, swaps the stations and checks the reverse route, and finally picks a station that
 * has no route. StateTest reuses pick and info.
 */
package melvadex.subwayrouteplanner_free;

import android.view.View;
import android.view.ViewGroup;

import melvadex.subwayrouteplanner_free.common.resource.Icon;
import melvadex.subwayrouteplanner_free.common.resource.Metrics;
import melvadex.subwayrouteplanner_free.common.view.IconButton;
import melvadex.subwayrouteplanner_free.view.main.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class RouteTest {
    /**
     * ARGB colours of the Red and Circle lines as the rows hold them; rows compare them as hex
     * strings.
     */
    private static final int RED = 0xFFE53935, CIRCLE = 0xFF43A047;

    /** Picks a station for the input row through its selection screen. */
    static void pick(AppDriver app, String input, String query, String station) {
        app.tap((View) AppDriver.field(MainScreen.getInstance(), input));
        app.type(query);
        app.tap(station);
    }

    static String info(String text) {
        // text names a field of the route info view, mPrimaryText or mSecondaryText.
        return AppDriver.field(AppDriver.field(MainScreen.getInstance(), "mRouteInfo"), text);
    }

    /** Each route row as "name | secondary text | line colour", collapsed rows included. */
    static List<String> route() {
        List<String> rows = new ArrayList<>();
        addRows(AppDriver.field(MainScreen.getInstance(), "mRouteLayout"), rows);
        return rows;
    }

    /**
     * Walks the layout depth first, so rows inside nested groups such as the collapsed ones keep
     * their on-screen order; only leaf views become rows.
     */
    private static void addRows(ViewGroup group, List<String> rows) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View row = group.getChildAt(i);
            if (row instanceof ViewGroup) {
                addRows((ViewGroup) row, rows);
            } else {
                // A row without secondary text shows as "null" here, as Maple Yard does.
                rows.add(AppDriver.text(row) + " | " + AppDriver.field(row, "mSecondaryText") + " | "
                        + Integer.toHexString(AppDriver.field(row, "mLineColor")));
            }
        }
    }

    private static View swapButton(View view) {
        // The button is matched by identity with the Icon.sSwapVertical object, searching the
        // whole view tree depth first; null means no swap button was found.
        if (view instanceof IconButton && AppDriver.field(view, "mIcon") == Icon.sSwapVertical) return view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = swapButton(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void routeShowsTimeTransfersDistanceAndStepsSwapsAndMayNotBeFound() throws Exception {
        try (RouteServerProcess server = RouteServerProcess.start()) {
            AppDriver app = AppDriver.start();
            app.chooseCity("Riverton");
            pick(app, "mSourceStationSelection", "west", "Westfield");
            pick(app, "mDestinationStationSelection", "owl", "Owl Hill");

            // 128 + 120 (Red) + 180 (transfer Red -> Circle) + 128 + 160 + 140 (Circle) = 856 s, 1.4 + 1.9 + 1.7 km.
            assertEquals("Travel time ≈ 15 min", info("mPrimaryText"));
            // 856 s is about 14.3 min yet shows as 15, and 736 s below shows as 13, so the minutes
            // round up; 1.4 + 1.9 + 1.7 km gives the 5 km.
            assertEquals("5 km, 1 transfer", info("mSecondaryText"));
            assertEquals(List.of(
                    "Westfield | Harbor Cross ≈ 2 min | " + Integer.toHexString(RED),
                    "Park Lane | Transfer | " + Integer.toHexString(RED),
                    "Park Lane | Counterclockwise ≈ 5 min | " + Integer.toHexString(CIRCLE),
                    "Maple Yard | null | " + Integer.toHexString(CIRCLE),
                    "Owl Hill | Exit to the city | " + Integer.toHexString(CIRCLE)), route());

            ViewGroup routeLayout = AppDriver.field(MainScreen.getInstance(), "mRouteLayout");
            // Child 3 is the collapsed part, laid out with zero height until the row before it is
            // expanded.
            View collapsed = routeLayout.getChildAt(3);
            assertEquals(0, collapsed.getHeight());
            // The first row's expand button, at its right.
            View first = routeLayout.getChildAt(2);
            // The tap lands on the expand button's centre: its top is the row's top indent plus
            // the icons' top, less the icon's indent inside the button, and its left sits
            // ICON_BUTTON_LEFT_FROM_LIST_RIGHT_INDENT in from the row's right edge.
            int buttonTop = ReflectionHelpers.<Integer>callInstanceMethod(first, "getTopIndent")
                    + ReflectionHelpers.<Integer>callInstanceMethod(first, "getIconsTop") - Metrics.ICON_BUTTON_ICON_INDENT;
            app.tapAt(first, first.getWidth() - Metrics.ICON_BUTTON_LEFT_FROM_LIST_RIGHT_INDENT + Metrics.ICON_BUTTON_HALF_SIZE,
                    buttonTop + Metrics.ICON_BUTTON_HALF_SIZE);
            assertTrue(collapsed.getHeight() > 0);

            app.tap(swapButton(app.activity.getWindow().getDecorView()));
            assertEquals("Owl Hill", SearchTest.input("mSourceStationSelection"));
            assertEquals("Westfield", SearchTest.input("mDestinationStationSelection"));
            // The transfer back, Circle -> Red at Park Lane, takes 60 s: 128 + 300 + 60 + 128 + 120 = 736 s.
            assertEquals("Travel time ≈ 13 min", info("mPrimaryText"));
            assertEquals(List.of(
                    "Owl Hill | Clockwise ≈ 5 min | " + Integer.toHexString(CIRCLE),
                    "Maple Yard | null | " + Integer.toHexString(CIRCLE),
                    "Park Lane | Transfer | " + Integer.toHexString(CIRCLE),
                    "Park Lane | Westfield ≈ 2 min | " + Integer.toHexString(RED),
                    "Westfield | Exit to the city | " + Integer.toHexString(RED)), route());

            // Lonely Pier has no route to Westfield, so the panel shows Route not found, with no
            // secondary text and no rows.
            pick(app, "mSourceStationSelection", "lonely", "Lonely Pier");
            assertEquals("Route not found", info("mPrimaryText"));
            assertNull(info("mSecondaryText"));
            assertEquals(List.of(), route());
        }
    }
}

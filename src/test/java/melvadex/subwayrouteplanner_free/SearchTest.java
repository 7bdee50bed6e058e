/*
 * Checks station search on the source and destination screens. It covers the text keyboard class,
 * case-insensitive matching at word starts with names that start with the text listed first, and
 * an empty list for empty text. Picking a row, or pressing done with padded text, must set the
 * input on the main screen and return to it. rows and input are helpers that other tests share.
 */
package melvadex.subwayrouteplanner_free;

import android.text.InputType;
import android.view.ViewGroup;

import melvadex.subwayrouteplanner_free.common.view.toolbar.Toolbar;
import melvadex.subwayrouteplanner_free.view.main.MainScreen;
import melvadex.subwayrouteplanner_free.view.stationselection.SourceStationScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /** The rows the source station screen's list shows. */
    static List<String> rows(Object screen) {
        // The direct children of mItemsView are the shown rows, in order.
        ViewGroup list = AppDriver.field(screen, "mItemsView");
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(AppDriver.text(list.getChildAt(i)));
        return rows;
    }

    static String input(String name) {
        return AppDriver.text(AppDriver.field(MainScreen.getInstance(), name));
    }

    @Test
    public void typingListsStationsByWordStartAndPickingOneSetsIt() throws Exception {
        try (RouteServerProcess server = RouteServerProcess.start()) {
            AppDriver app = AppDriver.start();
            app.chooseCity("Riverton");

            app.tap("From");
            assertEquals("SourceStation", AppDriver.screenName());
            // The keyboard opens in text mode.
            Toolbar toolbar = AppDriver.field(SourceStationScreen.getInstance(), "mToolbar");
            // Masking with TYPE_MASK_CLASS keeps only the class bits, so flags such as
            // no-suggestions do not affect the check.
            assertEquals(InputType.TYPE_CLASS_TEXT, toolbar.getSearchEditText().getInputType() & InputType.TYPE_MASK_CLASS);
            app.type("pARK");
            // "Sparkle" holds the text inside a word only; names starting with it come first.
            assertEquals(List.of("Park Lane", "Central Park"), rows(SourceStationScreen.getInstance()));
            // Empty text lists nothing rather than every station.
            app.type("");
            assertEquals(List.of(), rows(SourceStationScreen.getInstance()));
            app.type("park");
            app.tap("Central Park");
            assertEquals("Main", AppDriver.screenName());
            assertEquals("Central Park", input("mSourceStationSelection"));

            app.tap("To");
            assertEquals("DestinationStation", AppDriver.screenName());
            // Done with no row tapped still sets a station, Northfield, for the text "  north ".
            app.type("  north ");
            app.done();
            assertEquals("Main", AppDriver.screenName());
            assertEquals("Northfield", input("mDestinationStationSelection"));
        }
    }
}

/*
 * Checks the Settings screen against a route server that serves a copy of its data files. The city
 * row must show Riverton and the update row the latest publication date. A first update check
 * finds nothing. After city-1's created time is raised in the copy, a second check reports an
 * update, shows the new date and leaves Settings on screen.
 */
package melvadex.subwayrouteplanner_free;


import melvadex.subwayrouteplanner_free.view.settings.SettingsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * row is the text of the settings row to find; its second line is read from the mSecondaryText
     * field.
     */
    private static String secondaryText(AppDriver app, String row) {
        return AppDriver.field(app.find(row), "mSecondaryText");
    }

    @Test
    public void settingsShowTheCityAndCheckForUpdates() throws Exception {
        Path data = RouteServerProcess.copyData();
        try (RouteServerProcess server = RouteServerProcess.start("--data", data.toString())) {
            AppDriver app = AppDriver.start();
            app.chooseCity("Riverton");

            app.openSettings();
            assertEquals("Settings", AppDriver.screenName());
            assertEquals("Riverton", secondaryText(app, "City"));
            // The later of the city (2025-01-01 01:00 UTC) and its incidents (02:00 UTC).
            assertEquals("Latest publication:\nJanuary 1, 2025", secondaryText(app, "Check for updates"));

            app.tap("Check for updates");
            app.pumpUntil("no updates", 5000, () -> "updatesNotFoundDialog".equals(AppDriver.dialogName()));
            assertEquals("No updates found. You have the latest data.", AppDriver.message());
            app.tap("OK");

            Path city = data.resolve("city-1.txt");
            // Only the copy made by copyData is edited, so the shared data files stay as they are
            // while the running server returns the newer city.
            Files.writeString(city, Files.readString(city).replaceFirst("created: \\d+", "created: 1767225600000"));
            app.tap("Check for updates");
            app.pumpUntil("updated", 5000, () -> "successfullyUpdatedDialog".equals(AppDriver.dialogName()));
            assertEquals("The city data has been updated.", AppDriver.message());
            assertEquals("Latest publication:\nJanuary 1, 2026", secondaryText(app, "Check for updates"));
            assertEquals(SettingsScreen.getInstance().getName(), AppDriver.screenName());
        }
    }
}

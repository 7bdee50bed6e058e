/*
 * Drives the city download through each server failure in turn and checks the dialog shown for it:
 * its name, title, message and button texts. One app instance lives through the whole method while
 * the route server is stopped and started again on the same port with other options, so each phase
 * starts from the state the last one left. The first server serves only the city list. The last
 * phase checks that a refused incident list still leaves the downloaded city held.
 */
package melvadex.subwayrouteplanner_free;

import melvadex.subwayrouteplanner_free.util.storage.CityHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CityErrorsTest {

    /**
     * Taps the city and OK without waiting for its data, unlike AppDriver.chooseCity, since here
     * the download is expected to fail.
     */
    private static void choose(AppDriver app, String city) {
        app.pumpUntilDialog("selectCity");
        app.tap(city);
        app.tap("OK");
    }

    @Test
    public void cityDownloadErrorsShowTheirDialogsAndRetryRetries() throws Exception {
        AppDriver app;
        int port;
        // The app starts inside this block so the city list downloads; the server stops once the
        // dialog shows, so the first choice below finds nothing listening on the port.
        try (RouteServerProcess server = RouteServerProcess.start()) {
            port = server.port;
            app = AppDriver.start();
            app.pumpUntilDialog("selectCity");
        }

        choose(app, "Riverton");
        app.pumpUntilDialog("connectionError");
        assertEquals("Downloading", AppDriver.field(AppDriver.dialog(), "mTitle"));
        assertEquals("The city data could not be downloaded. Check your internet connection.", AppDriver.message());
        assertEquals(List.of("Retry", "Close"), AppDriver.actions());

        // With "--limit 0" the server refuses the request, which the app reports as
        // requestLimitError.
        try (RouteServerProcess server = RouteServerProcess.startOn(port, "--limit", "0")) {
            app.tap("Retry");
            app.pumpUntilDialog("requestLimitError");
            assertEquals(List.of("Retry", "Close"), AppDriver.actions());
            app.tap("Close");
        }

        Path data = RouteServerProcess.copyData();
        // With city-2.txt gone from the copied data, the Lakeside download below ends in
        // unknownError, whose buttons add Update application.
        Files.delete(data.resolve("city-2.txt"));
        try (RouteServerProcess server = RouteServerProcess.startOn(port, "--data", data.toString())) {
            choose(app, "Lakeside");
            app.pumpUntilDialog("unknownError");
            assertEquals(List.of("Update application", "Retry", "Close"), AppDriver.actions());
            app.tap("Close");
        }

        // A server reporting version 2 makes the app ask for an update; Not now closes that dialog
        // without a city.
        try (RouteServerProcess server = RouteServerProcess.startOn(port, "--version", "2")) {
            choose(app, "Riverton");
            app.pumpUntilDialog("outdatedVersionError");
            assertEquals("This version of the application is outdated. Update it to download the city data.",
                    AppDriver.message());
            assertEquals(List.of("Update application", "Not now"), AppDriver.actions());
            app.tap("Not now");
        }

        app.pumpUntilDialog("selectCity");
        // None of the failed downloads left a city held, so the city selection dialog comes back.
        assertTrue(CityHolder.getInstance().isEmpty());

        // The city arrives, then the incident list is refused: the city is still held.
        try (RouteServerProcess server = RouteServerProcess.startOn(port, "--incidents-version", "2")) {
            choose(app, "Riverton");
            app.pumpUntilDialog("incidentsOutdatedVersionError");
            assertEquals(List.of("Update application", "Not now"), AppDriver.actions());
            app.tap("Not now");
        }
        // Id 1 is Riverton, as FirstStartTest shows.
        assertEquals(1, CityHolder.getInstance().getId());
    }
}

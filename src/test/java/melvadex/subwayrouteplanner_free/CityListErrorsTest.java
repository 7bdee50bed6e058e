/*
 * Checks the dialogs shown when the city list itself cannot be downloaded on first start. With no
 * city held, no dialog here offers Close, and the outdated version dialog offers only Update
 * application. The test starts the app with no server listening on a free port, then starts a
 * server on that port for each later failure. The last phase checks that Update application starts
 * the store page intent.
 */
package melvadex.subwayrouteplanner_free;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CityListErrorsTest {

    @Test
    public void cityListErrorsShowTheirDialogsAndRetryRetries() throws Exception {
        int port = RouteServerProcess.freePort();
        // Set before AppDriver.start, so the app's first list request goes to a port with nothing
        // listening and gives connectionError.
        System.setProperty("server.url", "http://127.0.0.1:" + port);
        AppDriver app = AppDriver.start();
        app.pumpUntilDialog("connectionError");
        assertEquals("The city list could not be downloaded. Check your internet connection.", AppDriver.message());
        assertEquals(List.of("Retry"), AppDriver.actions());

        try (RouteServerProcess server = RouteServerProcess.startOn(port, "--limit", "0")) {
            app.tap("Retry");
            app.pumpUntilDialog("requestLimitError");
            assertEquals("The server is busy. Please try again in a few minutes.", AppDriver.message());
            assertEquals(List.of("Retry"), AppDriver.actions());
        }

        Path data = RouteServerProcess.copyData();
        // A cities.txt holding only "created: never" makes the list download end in unknownError.
        Files.writeString(data.resolve("cities.txt"), "created: never\n");
        try (RouteServerProcess server = RouteServerProcess.startOn(port, "--data", data.toString())) {
            app.tap("Retry");
            app.pumpUntilDialog("unknownError");
            assertEquals(List.of("Update application", "Retry"), AppDriver.actions());
        }

        try (RouteServerProcess server = RouteServerProcess.startOn(port, "--version", "2")) {
            app.tap("Retry");
            app.pumpUntilDialog("outdatedVersionError");
            assertEquals("This version of the application is outdated. Update it to download the city list.",
                    AppDriver.message());
            assertEquals(List.of("Update application"), AppDriver.actions());

            app.tap("Update application");
            // The recorded intent is the market URI, the first one IntentUtils.toPlayMarketApp
            // starts.
            Intent intent = shadowOf(app.activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("market://details?id=melvadex.subwayrouteplanner_free", intent.getDataString());
        }
    }
}

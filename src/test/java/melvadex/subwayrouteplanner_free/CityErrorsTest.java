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

    private static void pumpUntilDialog(AppDriver app, String name) {
        app.pumpUntil(name, 5000, () -> name.equals(AppDriver.dialogName()));
    }

    private static void choose(AppDriver app, String city) {
        pumpUntilDialog(app, "selectCity");
        app.tap(city);
        app.tap("OK");
    }

    @Test
    public void cityDownloadErrorsShowTheirDialogsAndRetryRetries() throws Exception {
        AppDriver app;
        int port;
        try (RouteServerProcess server = RouteServerProcess.start()) {
            port = server.port;
            app = AppDriver.start();
            pumpUntilDialog(app, "selectCity");
        }

        choose(app, "Riverton");
        pumpUntilDialog(app, "connectionError");
        assertEquals("Downloading", AppDriver.field(AppDriver.dialog(), "mTitle"));
        assertEquals("The city data could not be downloaded. Check your internet connection.", AppDriver.message());
        assertEquals(List.of("Retry", "Close"), AppDriver.actions());

        try (RouteServerProcess server = RouteServerProcess.startOn(port, "--limit", "0")) {
            app.tap("Retry");
            pumpUntilDialog(app, "requestLimitError");
            assertEquals(List.of("Retry", "Close"), AppDriver.actions());
            app.tap("Close");
        }

        Path data = RouteServerProcess.copyData();
        Files.delete(data.resolve("city-2.txt"));
        try (RouteServerProcess server = RouteServerProcess.startOn(port, "--data", data.toString())) {
            choose(app, "Lakeside");
            pumpUntilDialog(app, "unknownError");
            assertEquals(List.of("Update application", "Retry", "Close"), AppDriver.actions());
            app.tap("Close");
        }

        try (RouteServerProcess server = RouteServerProcess.startOn(port, "--version", "2")) {
            choose(app, "Riverton");
            pumpUntilDialog(app, "outdatedVersionError");
            assertEquals("This version of the application is outdated. Update it to download the city data.",
                    AppDriver.message());
            assertEquals(List.of("Update application", "Not now"), AppDriver.actions());
            app.tap("Not now");
        }

        pumpUntilDialog(app, "selectCity");
        assertTrue(CityHolder.getInstance().isEmpty());
    }
}

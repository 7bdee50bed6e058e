package melvadex.subwayrouteplanner_free;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (see README): starts the route-server stand-in, runs the app for a few seconds
 * on a phone-sized screen, then prints the shown screen and the dialog on top and writes a
 * screenshot. Not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        File screenshot = new File(System.getProperty("screenshot", "target/screenshot.png")).getAbsoluteFile();
        try (RouteServerProcess server = RouteServerProcess.start()) {
            AppDriver app = AppDriver.start();
            app.pump(5000);
            app.screenshot(screenshot);
        }
        System.out.println("Screen: " + AppDriver.screenName());
        System.out.println("Dialog: " + (AppDriver.dialogName() == null ? "none" : AppDriver.dialogName()));
        System.out.println("Screenshot: " + screenshot);
    }
}

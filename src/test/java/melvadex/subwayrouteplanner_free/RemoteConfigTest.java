/*
 * Checks that Configuration's getters give their defaults while fetches fail, and the fetched
 * value once a fetch reads it and it is activated. The file the fetch reads is named by the
 * remoteconfig.file property, set only after the default is checked.
 */
package melvadex.subwayrouteplanner_free;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @Test
    public void gettersGiveTheDefaultsUntilAFetchedValueIsActivated() throws Exception {
        try (RouteServerProcess server = RouteServerProcess.start()) {
            AppDriver app = AppDriver.start();
            // No "remoteconfig.file": every fetch fails, the defaults stay.
            app.pump(500);
            // 4 is the default minimum step count before an ad.
            assertEquals(4, Configuration.getAdShowMinStepCount());

            Path config = Files.createTempFile("remote-config", ".properties");
            Files.writeString(config, "android_ad_show_min_step_count=7\n");
            System.setProperty("remoteconfig.file", config.toString());
            // The value changes only on a later fetch, so frames are pumped until the getter gives
            // 7.
            app.pumpUntil("the fetched value", 5000, () -> Configuration.getAdShowMinStepCount() == 7);
        }
    }
}

/*
 * Checks the first start: the city selection dialog lists the server's cities in order, and
 * choosing one downloads its subway and incident list, stores both files and the city list under
 * the app's files directory, and closes every dialog.
 */
package melvadex.subwayrouteplanner_free;

import melvadex.subwayrouteplanner_free.util.storage.CityHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import android.view.ViewGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    @Test
    public void firstStartListsCitiesAndChoosingOneDownloadsIt() throws Exception {
        try (RouteServerProcess server = RouteServerProcess.start()) {
            AppDriver app = AppDriver.start();
            app.pumpUntilDialog("selectCity");
            // Each radio button's label comes from AppDriver.text, which reads its mText.
            ViewGroup radioGroup = AppDriver.field(AppDriver.dialog(), "mRadioGroupView");
            List<String> cities = new ArrayList<>();
            for (int i = 0; i < radioGroup.getChildCount(); i++) cities.add(AppDriver.text(radioGroup.getChildAt(i)));
            assertEquals(List.of("Riverton", "Lakeside"), cities);

            app.chooseCity("Riverton");

            assertEquals(1, CityHolder.getInstance().getId());
            assertEquals("Westfield", CityHolder.getInstance().getSubway().getStation(101).getName());
            // An incident on station 106 shows the incident list was read as well as the city.
            assertTrue(CityHolder.getInstance().getSubway().getStation(106).getIncident() != null);
            File files = App.getInstance().getFilesDir();
            // The city list is stored as "cities", the city under its id "1" and its incidents as
            // "1_incidents".
            assertTrue(new File(files, "cities").isFile() && new File(files, "1").isFile()
                    && new File(files, "1_incidents").isFile());
            assertNull(AppDriver.dialogName());
        }
    }
}

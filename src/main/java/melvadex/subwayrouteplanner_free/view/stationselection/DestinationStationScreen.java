/*
 * Station picker for the trip's destination, kept as one shared instance. The toolbar hint comes
 * from a destination string, and the chosen station goes to MainScreen as the destination before
 * the base class navigates back.
 */
package melvadex.subwayrouteplanner_free.view.stationselection;

import melvadex.subwayrouteplanner_free.R;
import melvadex.subwayrouteplanner_free.common.resource.XMLString;
import melvadex.subwayrouteplanner_free.util.storage.model.Station;
import melvadex.subwayrouteplanner_free.view.main.MainScreen;

public final class DestinationStationScreen extends StationSelectionScreen {
    private final static DestinationStationScreen sInstance = new DestinationStationScreen();

    private DestinationStationScreen() {
        super(XMLString.get(R.string.destination_station_screen_toolbar_hint));
    }

    public static DestinationStationScreen getInstance() {
        return sInstance;
    }

    @Override
    void onSelected(Station station) {
        // Called by the base class just before it returns to the main screen.
        MainScreen.getInstance().onDestinationStationSelected(station);
    }

    @Override
    public String getName() {
        return "DestinationStation";
    }
}

/*
 * Station picker for the trip's start, kept as one shared instance. It differs from the
 * destination picker only in its hint, its name and its handoff to
 * MainScreen.onSourceStationSelected.
 */
package melvadex.subwayrouteplanner_free.view.stationselection;

import melvadex.subwayrouteplanner_free.R;
import melvadex.subwayrouteplanner_free.common.resource.XMLString;
import melvadex.subwayrouteplanner_free.util.storage.model.Station;
import melvadex.subwayrouteplanner_free.view.main.MainScreen;

public final class SourceStationScreen extends StationSelectionScreen {
    private final static SourceStationScreen sInstance = new SourceStationScreen();

    private SourceStationScreen() {
        super(XMLString.get(R.string.source_station_screen_toolbar_hint));
    }

    public static SourceStationScreen getInstance() {
        return sInstance;
    }

    @Override
    void onSelected(Station station) {
        // The base class calls this first and only then navigates back.
        MainScreen.getInstance().onSourceStationSelected(station);
    }

    @Override
    public String getName() {
        return "SourceStation";
    }
}

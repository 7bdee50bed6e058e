/*
 * Fills a list row's primary text, and optionally its secondary text, from a station, marking
 * closed stations with a suffix and disabled styling.
 */
package melvadex.subwayrouteplanner_free.util;

import melvadex.subwayrouteplanner_free.R;
import melvadex.subwayrouteplanner_free.common.resource.XMLString;
import melvadex.subwayrouteplanner_free.common.view.list.SimpleListItem;
import melvadex.subwayrouteplanner_free.util.storage.model.Station;

public final class StationListItemTextSetter {

    /**
     * Leaves the row's secondary text unchanged.
     */
    public static void setPrimary(SimpleListItem listItem, Station station) {
        set(listItem, station, false);
    }

    public static void setPrimaryAndSecondary(SimpleListItem listItem, Station station) {
        set(listItem, station, true);
    }

    /**
     * For an open station the secondary text is cleared; for a closed one it shows the incident's
     * resumption information, so getIncident() must return an object whenever isAvailable() is
     * false.
     */
    private static void set(SimpleListItem listItem, Station station, boolean withSecondaryText) {
        if (station.isAvailable()) {
            listItem.setPrimaryText(station.getName());
            listItem.setPrimaryTextDisabled(false);
            if (withSecondaryText) {
                listItem.setSecondaryText(null);
            }
        } else {
            listItem.setPrimaryText(station.getName() + " " + XMLString.get(R.string.station_list_item_primary_closed));
            listItem.setPrimaryTextDisabled(true);
            if (withSecondaryText) {
                listItem.setSecondaryText(station.getIncident().getResumptionInformation());
            }
        }
    }

}

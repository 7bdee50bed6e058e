/*
 * Expandable list row for a station: the primary text comes from the station, the secondary text
 * is the given time, and the left icon is a station mark drawn in the given line colour.
 */
package melvadex.subwayrouteplanner_free.view.main;

import android.graphics.Canvas;

import melvadex.subwayrouteplanner_free.common.view.list.ExpandableListItem;
import melvadex.subwayrouteplanner_free.util.StationListItemTextSetter;
import melvadex.subwayrouteplanner_free.util.StationMarkDrawer;
import melvadex.subwayrouteplanner_free.util.storage.model.Station;

final class ExpandableStationListItem extends ExpandableListItem {

    private final int mLineColor;

    ExpandableStationListItem(Station station, String time, int lineColor) {
        mLineColor = lineColor;

        StationListItemTextSetter.setPrimary(this, station);
        setSecondaryText(time);
    }

    @Override
    protected boolean hasLeftIcon() {
        return true;
    }

    @Override
    protected void drawLeftIcon(Canvas canvas) {
        StationMarkDrawer.drawWithLine(1f, mLineColor, this, canvas);
    }
}

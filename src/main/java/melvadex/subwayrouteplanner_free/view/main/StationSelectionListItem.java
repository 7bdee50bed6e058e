/*
 * Shows the station picked as one end of the route, or a disabled hint when none is set. Draws the
 * station's line-colour marks in place of the default icon. A station can be set directly or by an
 * id looked up in the current subway.
 */
package melvadex.subwayrouteplanner_free.view.main;

import android.graphics.Canvas;

import melvadex.subwayrouteplanner_free.common.resource.Icon;
import melvadex.subwayrouteplanner_free.common.view.list.SimpleListItem;
import melvadex.subwayrouteplanner_free.util.StationListItemTextSetter;
import melvadex.subwayrouteplanner_free.util.StationMarkDrawer;
import melvadex.subwayrouteplanner_free.util.storage.CityHolder;
import melvadex.subwayrouteplanner_free.util.storage.model.Station;

final class StationSelectionListItem extends SimpleListItem {
    private final String mHint;
    private Station mStation;

    StationSelectionListItem(String hint) {
        mHint = hint;
        setIcon(Icon.sStationSingleSectorMark);
        // The cast selects the Station overload, starting the item in its empty hint state.
        setStation((Station) null);
    }

    Station getStation() {
        return mStation;
    }

    /**
     * 0 stands for no station; MainScreen saves this value.
     */
    int getStationId() {
        return (mStation != null) ? mStation.getId() : 0;
    }

    void setStation(int stationId) {
        setStation(CityHolder.getInstance().getSubway().getStation(stationId));
    }

    void setStation(Station station) {
        mStation = station;

        if (station != null) {
            StationListItemTextSetter.setPrimary(this, station);
        } else {
            setPrimaryText(mHint);
            setPrimaryTextDisabled(true);
        }

        invalidate();
    }

    /**
     * Looks the same id up again in the current subway, so after a reload the item holds that
     * subway's station object; an empty item stays empty.
     */
    void resetStation() {
        if (mStation != null) {
            setStation(mStation.getId());
        }
    }

    @Override
    protected void drawLeftIcon(Canvas canvas) {
        // With no station the default single-sector icon set in the constructor is drawn.
        if (mStation == null) {
            super.drawLeftIcon(canvas);
            return;
        }

        StationMarkDrawer.draw(mStation.getLineColors(), canvas);
    }
}

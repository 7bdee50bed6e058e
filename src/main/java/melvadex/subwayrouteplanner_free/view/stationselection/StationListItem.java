/*
 * List row that shows one station. setData keeps the station and fills in the primary and
 * secondary text, and the row's left icon is a mark drawn from that station's line colors.
 */
package melvadex.subwayrouteplanner_free.view.stationselection;

import android.graphics.Canvas;

import melvadex.subwayrouteplanner_free.common.view.list.SimpleListItem;
import melvadex.subwayrouteplanner_free.util.StationListItemTextSetter;
import melvadex.subwayrouteplanner_free.util.StationMarkDrawer;
import melvadex.subwayrouteplanner_free.util.storage.model.Station;

public final class StationListItem extends SimpleListItem {
    private Station mData;

    public Station getData() {
        return mData;
    }

    public void setData(Station data) {
        mData = data;
        StationListItemTextSetter.setPrimaryAndSecondary(this, data);
    }

    @Override
    protected boolean hasLeftIcon() {
        return true;
    }

    @Override
    protected void drawLeftIcon(Canvas canvas) {
        // mData is dereferenced here, so setData must be called before the row is first drawn.
        StationMarkDrawer.draw(mData.getLineColors(), canvas);
    }
}

/*
 * Holds a station's identity, its platform indexes and line colors, plus a mutable incident that
 * Subway sets. It also serves as a station list row: bindView hands the whole station to the view.
 * Availability is derived by checking the incident against the current clock.
 */
package melvadex.subwayrouteplanner_free.util.storage.model;

import melvadex.subwayrouteplanner_free.common.view.recyclerview.RecyclerAdapter;
import melvadex.subwayrouteplanner_free.common.view.recyclerview.RecyclerItem;
import melvadex.subwayrouteplanner_free.view.stationselection.StationListItem;

public final class Station implements RecyclerItem<StationListItem> {
    private final int mIndex;
    private final int mId;
    private final String mName;
    private final int[] mPlatformIndexes;
    private final int[] mLineColors;

    /**
     * Only mutable state; replaced through setIncident by Subway.setIncidents and cleared by
     * isAvailable once the resumption time has passed.
     */
    private Incident mIncident;

    public Station(int index, int id, String name, int[] platformIndexes, int[] lineColors) {
        mIndex = index;
        mId = id;
        mName = name;
        mPlatformIndexes = platformIndexes;
        mLineColors = lineColors;
    }

    /**
     * A station is unavailable only while now falls in [stoppage, resumption); before the stoppage
     * it still counts as open.
     */
    public boolean isAvailable() {
        if (mIncident == null) {
            return true;
        }

        long currentTime = System.currentTimeMillis();

        if (currentTime < mIncident.getStoppageTime()) {
            return true;
        }

        // Dropping the expired incident means later calls and getIncident see no incident. An
        // incident with unknown accuracy has resumption Long.MAX_VALUE and so never expires here.
        if (currentTime >= mIncident.getResumptionTime()) {
            mIncident = null;
            return true;
        }

        return false;
    }

    public int getIndex() {
        return mIndex;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public int[] getPlatformIndexes() {
        return mPlatformIndexes;
    }

    public int[] getLineColors() {
        return mLineColors;
    }

    public Incident getIncident() {
        return mIncident;
    }

    void setIncident(Incident incident) {
        mIncident = incident;
    }

    /**
     * The position is ignored; the station id itself serves as the row id.
     */
    @Override
    public int getId(int position) {
        return mId;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public void bindView(StationListItem view, int position, RecyclerAdapter adapter) {
        view.setData(this);
    }
}

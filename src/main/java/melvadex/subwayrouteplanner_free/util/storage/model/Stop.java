/*
 * Pairs a station with its stop index, which CityReader numbers upward from the platform count so
 * stops share the duration matrix.
 */
package melvadex.subwayrouteplanner_free.util.storage.model;

public final class Stop {
    private final int mIndex;
    private final Station mStation;

    public Stop(int index, Station station) {
        mIndex = index;
        mStation = station;
    }

    public int getIndex() {
        return mIndex;
    }

    public Station getStation() {
        return mStation;
    }
}

/*
 * Describes one route of a line: its designation, whether it is circular, which directions trains
 * run, and its ordered stops. CityReader uses the two direction flags to decide which stop-to-stop
 * durations it reads from the file, so a route with neither flag gets no stop-to-stop durations.
 */
package melvadex.subwayrouteplanner_free.util.storage.model;

public final class Route {
    private final String mDesignation;
    private final boolean mCircular;
    private final boolean mGoesInForwardDirection;
    private final boolean mGoesInOppositeDirection;
    private final Stop[] mStops;

    public Route(String designation, boolean circular, boolean goesInForwardDirection,
                 boolean goesInOppositeDirection, Stop[] stops) {
        mDesignation = designation;
        mCircular = circular;
        mGoesInForwardDirection = goesInForwardDirection;
        mGoesInOppositeDirection = goesInOppositeDirection;
        mStops = stops;
    }

    public String getDesignation() {
        return mDesignation;
    }

    public boolean isCircular() {
        return mCircular;
    }

    public boolean isGoesInForwardDirection() {
        return mGoesInForwardDirection;
    }

    public boolean isGoesInOppositeDirection() {
        return mGoesInOppositeDirection;
    }

    public Stop[] getStops() {
        return mStops;
    }
}

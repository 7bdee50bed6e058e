/*
 * Holds a line's translated designation, its color and its routes. CityReader creates the routes
 * array empty at the stated size and fills its slots later in readRoutes.
 */
package melvadex.subwayrouteplanner_free.util.storage.model;

public final class Line {
    private final String mDesignation;
    private final int mColor;
    private final Route[] mRoutes;

    public Line(String designation, int color, Route[] routes) {
        mDesignation = designation;
        mColor = color;
        mRoutes = routes;
    }

    public String getDesignation() {
        return mDesignation;
    }

    public int getColor() {
        return mColor;
    }

    public Route[] getRoutes() {
        return mRoutes;
    }
}

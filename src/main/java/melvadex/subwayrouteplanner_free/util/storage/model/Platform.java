/*
 * Links one line to one station; CityReader numbers platforms so each station's platforms sit at
 * consecutive indexes.
 */
package melvadex.subwayrouteplanner_free.util.storage.model;

public final class Platform {
    private final Line mLine;
    private final Station mStation;

    public Platform(Line line, Station station) {
        mLine = line;
        mStation = station;
    }

    public Line getLine() {
        return mLine;
    }

    public Station getStation() {
        return mStation;
    }
}

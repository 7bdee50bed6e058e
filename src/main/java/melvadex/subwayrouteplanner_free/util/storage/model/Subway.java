/*
 * Holds one city's network as loaded by CityReader: stations, platforms, stops and the two
 * matrices a route search would read. Distances are indexed by station index; durations are
 * indexed by platform index followed by stop index. setIncidents attaches incident data to
 * stations after the network is loaded.
 */
package melvadex.subwayrouteplanner_free.util.storage.model;

public final class Subway {
    private final int mMaxMinimizeTransferCountDegree;
    private final boolean mPaymentByDistance;
    private final Station[] mStations;
    private final Platform[] mPlatforms;
    private final Stop[] mStops;
    /**
     * Station-by-station distances; null when the network does not charge by distance, since
     * CityReader reads them only then.
     */
    private final short[][] mDistances;
    private final short[][] mDurations;

    public Subway(int maxMinimizeTransferCountDegree, boolean paymentByDistance,
                  Station[] stations, Platform[] platforms, Stop[] stops,
                  short[][] distances, short[][] durations) {
        mMaxMinimizeTransferCountDegree = maxMinimizeTransferCountDegree;
        mPaymentByDistance = paymentByDistance;
        mStations = stations;
        mPlatforms = platforms;
        mStops = stops;
        mDistances = distances;
        mDurations = durations;
    }

    public int getMaxMinimizeTransferCountDegree() {
        return mMaxMinimizeTransferCountDegree;
    }

    public boolean isPaymentByDistance() {
        return mPaymentByDistance;
    }

    /**
     * Linear search by id; ids below 1 return null without scanning, as does an id that no station
     * has.
     */
    public Station getStation(int stationId) {
        if (stationId < 1) {
            return null;
        }

        for (Station station : mStations) {
            if (station.getId() == stationId) {
                return station;
            }
        }

        return null;
    }

    public Station[] getStations() {
        return mStations;
    }

    public Platform[] getPlatforms() {
        return mPlatforms;
    }

    public Stop[] getStops() {
        return mStops;
    }

    public short[][] getDistances() {
        return mDistances;
    }

    public short[][] getDurations() {
        return mDurations;
    }

    /**
     * Every station is cleared first, so a station absent from the new array loses any earlier
     * incident.
     */
    public void setIncidents(Incident[] incidents) {
        for (Station station : mStations) {
            station.setIncident(null);
        }

        for (Incident incident : incidents) {
            // Incidents for unknown station ids are ignored; when two incidents name the same
            // station, the later one in the array wins.
            Station station = getStation(incident.getStationId());
            if (station != null) {
                station.setIncident(incident);
            }
        }
    }
}

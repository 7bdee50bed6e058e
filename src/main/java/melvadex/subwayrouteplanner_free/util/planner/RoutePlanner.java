/*
 * Turns the vertex path from RouteFinder into display data: a list of RouteSteps, each a run of
 * stations on one line, a travel-time string, and a string with the distance and transfer count.
 * The path is read backwards from its end. Stop vertices between platform vertices are grouped
 * into steps, and connecting edge durations are summed together with each step's own duration.
 * Steps and their stations are then reversed into travel order. plan() builds all of this while
 * holding the CityHolder monitor, because RouteFinder writes temporary edges into the shared
 * duration matrix.
 */
package melvadex.subwayrouteplanner_free.util.planner;

import melvadex.subwayrouteplanner_free.R;
import melvadex.subwayrouteplanner_free.common.resource.XMLString;
import melvadex.subwayrouteplanner_free.util.storage.CityHolder;
import melvadex.subwayrouteplanner_free.util.storage.model.Line;
import melvadex.subwayrouteplanner_free.util.storage.model.Platform;
import melvadex.subwayrouteplanner_free.util.storage.model.Station;
import melvadex.subwayrouteplanner_free.util.storage.model.Stop;
import melvadex.subwayrouteplanner_free.util.storage.model.Subway;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class RoutePlanner {

    /**
     * US symbols keep a dot as the decimal separator whatever the device locale, and "#.#" keeps
     * at most one decimal.
     */
    private static final NumberFormat sDistanceFormat = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));

    private final boolean mFound;

    private final String mPrimaryInfo;

    private final String mSecondaryInfo;

    private final List<RouteStep> mStepList;

    /**
     * When no path exists, only the not-found message is set; the step list and the secondary info
     * stay null.
     */
    private RoutePlanner(Station fromStation, Station toStation, int minimizeTransferCountDegree) {
        List<Integer> path = new RouteFinder(fromStation, toStation, minimizeTransferCountDegree).getPath();
        mFound = path != null;
        if (!mFound) {
            mPrimaryInfo = XMLString.get(R.string.main_activity_info_list_item_primary_route_not_found);
            mSecondaryInfo = null;
            mStepList = null;
        } else {
            mStepList = new ArrayList<>();
            Subway subway = CityHolder.getInstance().getSubway();
            Platform[] platforms = subway.getPlatforms();
            Stop[] stops = subway.getStops();
            short[][] durations = subway.getDurations();
            int duration = 0;
            int transferCount = 0;
            boolean previousTransitionIsInternal = false;
            // i always points at a platform vertex; the loop moves it back past each step until it
            // drops below 0.
            int i = path.size() - 1;
            while (i > -1) {
                Platform firstPlatform = platforms[path.get(i)];
                Line line = firstPlatform.getLine();
                List<Station> stationList = new ArrayList<>();
                // j walks back over the stop vertices before the platform at i, collecting their
                // stations from last to first.
                int j = i - 1;
                if (j > -1) {
                    int stopIndex = path.get(j);
                    while (stopIndex >= platforms.length) {
                        stationList.add(stops[stopIndex - platforms.length].getStation());
                        j--;
                        stopIndex = path.get(j);
                    }
                }
                if (stationList.isEmpty()) {
                    // A lone platform becomes a one-station step; only the edge into it
                    // from the vertex before it is counted.
                    stationList.add(firstPlatform.getStation());
                    if (j > -1) {
                        duration += durations[path.get(j)][path.get(i)];
                    }
                    i = j;
                } else {
                    // For a ride, two edges are counted: the one from the last stop into the
                    // platform at i, and the one from the boarding platform at j into the first
                    // stop.
                    duration += durations[path.get(i - 1)][path.get(i)] +
                            durations[path.get(j)][path.get(j + 1)];
                    if (j == 0) {
                        i = -1;
                    } else {
                        // If the vertex before the boarding platform is also a platform, the edge
                        // between the two platforms is added and the next step starts from that
                        // earlier platform. Otherwise the boarding platform becomes the next
                        // step's final platform.
                        if (path.get(j - 1) < platforms.length) {
                            duration += durations[path.get(j - 1)][path.get(j)];
                            j--;
                        }
                        i = j;
                    }
                }
                String secondaryInfoData;
                // Steps are built last to first, so the first one built is the route's final step.
                if (mStepList.isEmpty()) {
                    secondaryInfoData = XMLString.get(R.string.station_list_item_secondary_exit_to_city);
                } else if (stationList.size() == 1) {
                    secondaryInfoData = i > -1 ? null : XMLString.get(R.string.station_list_item_secondary_transition);
                } else if (previousTransitionIsInternal) {
                    secondaryInfoData = XMLString.get(R.string.station_list_item_secondary_transfer);
                    transferCount++;
                } else {
                    secondaryInfoData = XMLString.get(R.string.station_list_item_secondary_transition);
                }
                Collections.reverse(stationList);
                RouteStep routeStep = new RouteStep(line, stationList, secondaryInfoData);
                mStepList.add(routeStep);
                // Once a ride sets this, it stays true for every earlier step.
                previousTransitionIsInternal = previousTransitionIsInternal || stationList.size() > 1;
                // Adds the step's own duration on top of the connecting edges counted above.
                duration += routeStep.getDuration();
            }
            Collections.reverse(mStepList);
            mPrimaryInfo = createPrimaryInfo(duration);
            mSecondaryInfo = createSecondaryInfo(transferCount);
        }
    }

    /**
     * Rounds seconds up to whole minutes: 61 seconds gives 2, and 120 also gives 2.
     */
    private static String createPrimaryInfo(int durationSeconds) {
        return XMLString.get(R.string.main_activity_info_list_item_primary_travel_time) + " \u2248 " +
                ((int) Math.ceil(durationSeconds / 60.)) + " " + XMLString.get(R.string.abbreviation_minute);
    }

    private String createSecondaryInfo(int transferCount) {
        StringBuilder builder = new StringBuilder();
        // Distance is shown only for subways that charge by distance; the value is in meters, so
        // 12345 prints as 12.3.
        if (CityHolder.getInstance().getSubway().isPaymentByDistance()) {
            builder.append(sDistanceFormat.format(calculateDistance() / 1000.));
            builder.append(' ');
            builder.append(XMLString.get(R.string.abbreviation_kilometer));
            builder.append(", ");
        }
        builder.append(XMLString.getQuantity(R.plurals.main_activity_info_list_item_secondary_transfer_count, transferCount));
        return builder.toString();
    }

    /**
     * Sums distances between consecutive stations within each multi-station step; one-station
     * steps add nothing, so moves between steps are not counted.
     */
    private int calculateDistance() {
        short[][] distances = CityHolder.getInstance().getSubway().getDistances();
        int distance = 0;
        for (RouteStep routeStep : mStepList) {
            List<Station> stations = routeStep.getStationList();
            int stationCount = stations.size();
            if (stationCount < 2) {
                continue;
            }
            int fromStationIndex = stations.get(0).getIndex();
            for (int i = 1; i < stationCount; i++) {
                int toStationIndex = stations.get(i).getIndex();
                distance += distances[fromStationIndex][toStationIndex];
                fromStationIndex = toStationIndex;
            }
        }
        return distance;
    }

    /**
     * The lock covers both the search and the later reads of the matrix while the steps are built.
     */
    public static RoutePlanner plan(Station fromStation, Station toStation, int minimizeTransferCountDegree) {
        synchronized (CityHolder.getInstance()) {
            return new RoutePlanner(fromStation, toStation, minimizeTransferCountDegree);
        }
    }

    public boolean isFound() {
        return mFound;
    }

    public String getPrimaryInfo() {
        return mPrimaryInfo;
    }

    public String getSecondaryInfo() {
        return mSecondaryInfo;
    }

    /**
     * Null when no route was found.
     */
    public List<RouteStep> getStepList() {
        return mStepList;
    }

}

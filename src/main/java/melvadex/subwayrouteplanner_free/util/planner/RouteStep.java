/*
 * Builds one leg of a planned trip along a single subway line: the constructor keeps the line
 * color and the ordered stations, then derives a start guidance string and a travel time.
 * createDirections searches each route of the line for a run of stops that matches the station
 * list in either travel direction. It sums the segment times from the city's shared duration
 * matrix and returns the candidates sorted by time. createDirectionsGuidance joins the distinct
 * direction names with a localized "or" separator and averages their times into mDuration, and
 * appendDuration adds the rounded minutes. A leg of one station gets no start guidance and zero
 * duration.
 */
package melvadex.subwayrouteplanner_free.util.planner;

import melvadex.subwayrouteplanner_free.R;
import melvadex.subwayrouteplanner_free.common.resource.XMLString;
import melvadex.subwayrouteplanner_free.util.storage.CityHolder;
import melvadex.subwayrouteplanner_free.util.storage.model.Line;
import melvadex.subwayrouteplanner_free.util.storage.model.Route;
import melvadex.subwayrouteplanner_free.util.storage.model.Station;
import melvadex.subwayrouteplanner_free.util.storage.model.Stop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class RouteStep {

    private final int mLineColor;
    private final List<Station> mStationList;
    private final String mBeginGuidance;
    /**
     * Not final because it is assigned inside the guidance helpers that the constructor calls;
     * appendDuration divides it by 60 and labels the result in minutes.
     */
    private int mDuration;
    private final String mEndGuidance;

    /**
     * mStationList must be assigned before createBeginGuidance runs, since that helper reads it
     * and sets mDuration as a side effect.
     */
    RouteStep(Line line, List<Station> stationList, String endGuidance) {
        mLineColor = line.getColor();
        mStationList = stationList;
        mBeginGuidance = createBeginGuidance(line);
        mEndGuidance = endGuidance;
    }

    private String createBeginGuidance(Line line) {
        // A single station means there is no travel on the line, so there is no direction to show
        // and the time is zero.
        if (mStationList.size() == 1) {
            mDuration = 0;
            return null;
        }
        return createDirectionsGuidance(line);
    }

    private String createDirectionsGuidance(Line line) {
        List<Direction> directionList = createDirections(line);
        // The directions arrive sorted by duration, so the first is the fastest and leads the
        // text.
        Direction primaryDirection = directionList.get(0);
        StringBuilder builder = new StringBuilder(primaryDirection.mGuidance);

        int directionCount = directionList.size();
        if (directionCount == 1) {
            mDuration = primaryDirection.mDuration;
            return appendDuration(builder).toString();
        }

        // LinkedHashSet keeps first-seen order and drops repeated names, so two routes ending at
        // the same terminus produce that name once.
        Set<String> processedGuidances = new LinkedHashSet<>(directionCount);
        processedGuidances.add(primaryDirection.mGuidance);
        int totalDuration = primaryDirection.mDuration;

        String separator = ' ' + XMLString.get(R.string.station_list_item_secondary_direction_or) + '\n';

        for (int index = 1; index < directionCount; index++) {
            Direction direction = directionList.get(index);
            if (processedGuidances.add(direction.mGuidance)) {
                builder.append(separator).append(direction.mGuidance);
            }
            // Duplicate names still count toward the average, because the time is added outside
            // the if.
            totalDuration += direction.mDuration;
        }

        // The average covers every direction found: times of 120 and 180 give round(300f / 2) =
        // 150.
        mDuration = Math.round((float) totalDuration / directionCount);
        return appendDuration(builder).toString();
    }

    /**
     * Возвращает направления, в каждом из которых есть метро, проезжающий весь список остановок.
     */
    private List<Direction> createDirections(Line line) {
        List<Direction> directionList = new ArrayList<>(4);

        int stationListSize = mStationList.size();
        Station firstStation = mStationList.get(0);
        Station lastStation = mStationList.get(stationListSize - 1);

        // The matrix is indexed by the values of Stop.getIndex, not by positions in the stops
        // array.
        short[][] durations = CityHolder.getInstance().getSubway().getDurations();

        for (Route route : line.getRoutes()) {
            Stop[] stops;
            if (route.isCircular()) {
                // дублируем остановки
                Stop[] routeStops = route.getStops();
                // Doubling a circular route's stops lets a match cross the end of the array: A B C
                // D becomes A B C D A B C D, so the sequence D A B is found starting at index 3.
                stops = new Stop[routeStops.length * 2];
                System.arraycopy(routeStops, 0, stops, 0, routeStops.length);
                System.arraycopy(routeStops, 0, stops, routeStops.length, routeStops.length);
            } else {
                stops = route.getStops();
            }

            // пробуем двигаться по линии в поисках остановок маршрута...
            int lastStopIndex = stops.length - stationListSize;
            // lastStopIndex keeps startIndex + stationListSize - 1 inside the array; with 8 stops
            // and 3 stations, the last start tried is 5.
            startLoop:
            for (int startIndex = 0; startIndex <= lastStopIndex; startIndex++) {
                Stop startStop = stops[startIndex];
                Station startStation = startStop.getStation();
                // A forward match must begin at the leg's first station, on a route that allows
                // forward travel.
                if (startStation == firstStation && route.isGoesInForwardDirection()) {
                    // ... прямым ходом, начиная с первой станции
                    int prevStationIndex = startStop.getIndex();
                    int totalDuration = 0;
                    // step is the position in mStationList expected at stopIndex; exactly
                    // stationListSize - 1 stops after the start are checked.
                    for (int stopIndex = startIndex + 1, step = 1; stopIndex <= startIndex + stationListSize - 1; stopIndex++, step++) {
                        // проверяем, соответствует ли остановка
                        Stop stop = stops[stopIndex];
                        Station station = stop.getStation();
                        Station mayBeStation = mStationList.get(step);
                        if (station == mayBeStation) {
                            int stationIndex = stop.getIndex();
                            // суммируем продолжительности
                            totalDuration += durations[prevStationIndex][stationIndex];
                            prevStationIndex = stationIndex;
                        } else {
                            // A mismatch abandons this start position, and the outer loop tries
                            // the next one.
                            break;
                        }
                        // если перебрали все станции, добавляем направление и переходим к следующему маршруту
                        if (step == stationListSize - 1) {
                            // Circular routes are labeled clockwise; other routes are labeled with
                            // their final stop, the terminus when travelling forward.
                            String directionStationTitle = route.isCircular()
                                    ? XMLString.get(R.string.station_list_item_secondary_direction_clockwise)
                                    : stops[stops.length - 1].getStation().getName();
                            directionList.add(new Direction(directionStationTitle, totalDuration));
                            // Leaving the start loop after the first full match means each route
                            // contributes at most one direction, forward or opposite, whichever
                            // start position matches first.
                            break startLoop;
                        }
                    }
                } else if (startStation == lastStation && route.isGoesInOppositeDirection()) {
                    // ... обратным ходом, начиная с последней станции
                    int prevStationIndex = startStop.getIndex();
                    int totalDuration = 0;
                    // step starts at stationListSize - 2, the station before the last, and counts
                    // down to 0.
                    for (int stopIndex = startIndex + 1, step = stationListSize - 1 - 1; stopIndex <= startIndex + stationListSize - 1; stopIndex++, step--) {
                        // проверяем, соответствует ли остановка
                        Stop stop = stops[stopIndex];
                        Station station = stop.getStation();
                        Station mayBeStation = mStationList.get(step);
                        if (station == mayBeStation) {
                            int stationIndex = stop.getIndex();
                            // суммируем продолжительности
                            totalDuration += durations[stationIndex][prevStationIndex];
                            prevStationIndex = stationIndex;
                        } else {
                            break;
                        }
                        // если перебрали все станции, добавляем направление и переходим к следующему маршруту
                        if (step == 0) {
                            String directionStationTitle = route.isCircular()
                                    ? XMLString.get(R.string.station_list_item_secondary_direction_counterclockwise)
                                    : stops[0].getStation().getName();
                            directionList.add(new Direction(directionStationTitle, totalDuration));
                            break startLoop;
                        }
                    }
                }
            }
        }

        // Sorts ascending by duration; Collections.sort is stable, so equal times keep the order
        // of the routes.
        Collections.sort(directionList);

        return directionList;
    }

    public int getLineColor() {
        return mLineColor;
    }

    public List<Station> getStationList() {
        return mStationList;
    }

    public String getBeginGuidance() {
        return mBeginGuidance;
    }

    public String getEndGuidance() {
        return mEndGuidance;
    }

    public int getDuration() {
        return mDuration;
    }

    private StringBuilder appendDuration(StringBuilder builder) {
        // Rounds to whole minutes with a floor of 1: 150 gives round(2.5f) = 3, and 20 gives
        // round(0.33f) = 0, which is raised to 1.
        builder.append(" ≈ ").append(Math.max(1, Math.round(mDuration / 60f))).append(' ').append(XMLString.get(R.string.abbreviation_minute));
        return builder;
    }

    private static class Direction implements Comparable<Direction> {

        final String mGuidance;
        final int mDuration;

        Direction(String guidance, int duration) {
            mGuidance = guidance;
            mDuration = duration;
        }

        @Override
        public int compareTo(Direction other) {
            // Orders by duration ascending; equal durations compare as 0.
            return mDuration < other.mDuration ? -1 : (mDuration > other.mDuration ? 1 : 0);
        }
    }
}

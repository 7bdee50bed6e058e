/*
 * Builds a Subway from a city file after the common header. The sections are read in a fixed order
 * that the code depends on. Lines come before stations because platforms and colors refer to line
 * indexes. Stations come before distances because the matrix is sized by station count. Routes
 * come before transitions because readRoutes allocates the duration matrix that transitions fill.
 * Platforms and stops share one duration matrix, with platforms at indexes below the platform
 * count and stops above it, so boarding, riding and transfer durations all live in one table.
 */
package melvadex.subwayrouteplanner_free.util.storage.reader;

import melvadex.subwayrouteplanner_free.Configuration;
import melvadex.subwayrouteplanner_free.util.storage.model.Line;
import melvadex.subwayrouteplanner_free.util.storage.model.Platform;
import melvadex.subwayrouteplanner_free.util.storage.model.Route;
import melvadex.subwayrouteplanner_free.util.storage.model.Station;
import melvadex.subwayrouteplanner_free.util.storage.model.Stop;
import melvadex.subwayrouteplanner_free.util.storage.model.Subway;

import java.io.IOException;
import java.io.InputStream;

public final class CityReader extends FileReader {
    /**
     * Fixed duration written for leaving a train onto its platform, the same for every stop.
     */
    private static final int FROM_TRAIN_TO_PLATFORM_DURATION = 8;

    /**
     * True when the file's own language is not the base one, meaning each translated string
     * carries a second, native entry.
     */
    private boolean mContainsNativeTranslation;
    /**
     * True only when that native language is also the user's language.
     */
    private boolean mUseNativeTranslation;

    private int mMaxMinimizeTransferCountDegree;
    private boolean mPaymentByDistance;
    private Line[] mLines;
    private Station[] mStations;
    private Platform[] mPlatforms;
    private Stop[] mStops;
    private short[][] mDistances;
    private short[][] mDurations;

    private Subway mSubway;

    public CityReader(InputStream stream) {
        super(stream);
    }

    @Override
    Type getType() {
        return Type.CITY;
    }

    @Override
    public void read() throws IOException {
        super.read();

        readParameters();
        readLines();
        readStations();
        if (mPaymentByDistance) {
            readDistances();
        }
        readRoutes();
        readTransitions();

        mSubway = new Subway(mMaxMinimizeTransferCountDegree, mPaymentByDistance,
                mStations, mPlatforms, mStops, mDistances, mDurations);
    }

    private void readParameters() throws IOException {
        String baseLanguageISOCode = mStream.readISOCode();
        // The assignment inside the condition runs first, so mContainsNativeTranslation is set
        // even when the native language does not match the user's.
        mUseNativeTranslation = (mContainsNativeTranslation = !baseLanguageISOCode.equals(BASE_LANGUAGE_ISO_CODE))
                && baseLanguageISOCode.equals(Configuration.LANGUAGE);
        mMaxMinimizeTransferCountDegree = mStream.readByte();
        mPaymentByDistance = mStream.readBoolean();
    }

    private void readLines() throws IOException {
        byte lineCount = mStream.readByte();
        mLines = new Line[lineCount];
        for (int i = 0; i < mLines.length; ++i) {
            // Each route slot stays null until readRoutes fills it.
            mLines[i] = new Line(readTranslatedString(), mStream.readInt(),
                    new Route[mStream.readByte()]);
        }
    }

    private void readStations() throws IOException {
        // Both counts come first. platformIndex then runs across all stations, so each station's
        // platforms get consecutive indexes in the shared array.
        mStations = new Station[mStream.readShort()];

        mPlatforms = new Platform[mStream.readShort()];
        int platformIndex = 0;

        for (int stationIndex = 0; stationIndex < mStations.length; ++stationIndex) {
            int id = mStream.readInt();
            String name = readTranslatedString();
            byte platformCount = mStream.readByte(), lineColorCount = mStream.readByte();
            Station station = new Station(stationIndex, id, name,
                    new int[platformCount], new int[lineColorCount]);
            mStations[stationIndex] = station;

            // считываем платформы, соответствующие текущей станции
            for (int i = 0; i < platformCount; ++i, ++platformIndex) {
                station.getPlatformIndexes()[i] = platformIndex;
                // Each platform record is the index of its line in mLines.
                mPlatforms[platformIndex]
                        = new Platform(mLines[mStream.readByte()], station);
            }

            // считываем цвета линий, соответствующие текущей станции
            for (int i = 0; i < lineColorCount; ++i) {
                // Colors are stored as looked-up values, not as line indexes.
                station.getLineColors()[i] = mLines[mStream.readByte()].getColor();
            }
        }
    }

    private void readDistances() throws IOException {
        // Only the listed pairs are filled; all others stay 0.
        mDistances = new short[mStations.length][mStations.length];

        short distanceCount = mStream.readShort();
        for (int i = 0; i < distanceCount; ++i) {
            // индекс первой станции
            short from = mStream.readShort();
            // индекс второй станции
            short to = mStream.readShort();
            // расстояние между ними
            short distance = mStream.readShort();
            // из станции from в to и из to в from
            mDistances[from][to] = mDistances[to][from] = distance;
        }
    }

    private void readRoutes() throws IOException {
        mStops = new Stop[mStream.readShort()];

        int platformCount = mPlatforms.length, stopCount = mStops.length;
        int durationCount = platformCount + stopCount + 2;
        // Example: with 10 platforms and 5 stops the matrix is 17 by 17; platforms use 0 to 9 and
        // stops use 10 to 14, leaving two more indexes.
        mDurations = new short[durationCount][durationCount];

        // Stop indexes start after the platforms and run on across all routes of all lines, in
        // file order.
        int stopIndex = platformCount;
        for (int i = 0; i < mLines.length; ++i) {
            Route[] routes = mLines[i].getRoutes();
            for (int j = 0; j < routes.length; ++j) {
                // Arguments evaluate left to right, matching the file layout: designation,
                // circular flag, forward flag, opposite flag, stop count.
                Route route = routes[j] = new Route(readTranslatedString(), mStream.readBoolean(),
                        mStream.readBoolean(), mStream.readBoolean(), new Stop[mStream.readShort()]);

                // One boarding duration for the whole route, reused for every stop.
                short interStationDuration = mStream.readShort();

                int firstStopIndex = stopIndex, lastStopIndex = stopIndex + route.getStops().length - 1;

                for (int k = 0; k < route.getStops().length; ++k) {
                    int nextStopIndex;
                    // The last stop links back to the first whatever the circular flag says.
                    // Example: a route whose three stops get indexes 10 to 12 links 10 to 11, 11
                    // to 12 and 12 to 10.
                    if (stopIndex == lastStopIndex) {
                        nextStopIndex = firstStopIndex;
                    } else {
                        nextStopIndex = stopIndex + 1;
                    }

                    int platformIndex = mStream.readShort();
                    Station station = mPlatforms[platformIndex].getStation();
                    Stop stop = route.getStops()[k] = new Stop(stopIndex, station);
                    // The route's stops also land in the global array, offset by the platform
                    // count.
                    mStops[stopIndex - platformCount] = stop;

                    // продолжительность отправления с платформы к поезду на данном маршруте
                    //
                    // индексы начинаются с platformCount
                    // продолжительность из платформы platformIndex в остановку stopIndex
                    mDurations[platformIndex][stopIndex] = interStationDuration;

                    // продолжительность отправления из поезда к платформе
                    //
                    // продолжительность из остановки stopIndex в платформу platformIndex
                    mDurations[stopIndex][platformIndex] = FROM_TRAIN_TO_PLATFORM_DURATION;

                    // продолжительность перемещения между остановками данного маршрута в прямом направлении
                    //
                    // продолжительность из остановки stopIndex в nextStopIndex
                    if (route.isGoesInForwardDirection()) {
                        // Each stop record holds one or two durations depending on the flags, so
                        // the flags fix how many bytes follow.
                        mDurations[stopIndex][nextStopIndex] = mStream.readShort();
                    }

                    // продолжительность перемещения между остановками данного маршрута в обратном направлении
                    //
                    // продолжительность из остановки nextStopIndex в stopIndex
                    if (route.isGoesInOppositeDirection()) {
                        mDurations[nextStopIndex][stopIndex] = mStream.readShort();
                    }

                    ++stopIndex;
                }
            }
        }
    }

    private void readTransitions() throws IOException {
        // from and to index the shared matrix, so a transition can join platforms, stops or both.
        // A later record overwrites an earlier edge, including one set in readRoutes.
        short transferCount = mStream.readShort();
        for (int i = 0; i < transferCount; ++i) {
            // индекс отправления
            short from = mStream.readShort();
            // индекс прибытия
            short to = mStream.readShort();
            // продолжительность перемещения в прямом направлении
            mDurations[from][to] = mStream.readShort();
            // продолжительность перемещения в обратном направлении
            mDurations[to][from] = mStream.readShort();
        }
    }

    private String readTranslatedString() throws IOException {
        String result;
        // Strings with a native entry store the base entry first and the native one second;
        // without one, only the base entry is present.
        if (mUseNativeTranslation) {
            mStream.skipUTF();
            result = mStream.readUTF();
        } else {
            result = mStream.readUTF();

            if (mContainsNativeTranslation) {
                mStream.skipUTF();
            }
        }
        return result;
    }

    public Subway getSubway() {
        return mSubway;
    }
}

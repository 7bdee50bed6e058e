/*
 * Searches the current city's subway stations by name and returns matches in ranked order. A
 * station matches when the query starts a word in its name, and names that begin with the query
 * come before other matches.
 */
package melvadex.subwayrouteplanner_free.view.stationselection;

import melvadex.subwayrouteplanner_free.util.storage.CityHolder;
import melvadex.subwayrouteplanner_free.util.storage.model.Station;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class StationSearcher {
    static List<Station> search(String queryText) {
        // An empty query returns a new empty list instead of every station.
        if (queryText.isEmpty()) {
            return new ArrayList<>();
        }

        // The query is quoted, so it is matched as literal text, and "\b" makes it match only at a
        // word start, ignoring case. For example, "park" matches "Park Street" at index 0 (counted
        // as at start) and "Central Park" at index 8 (not at start), but it does not match
        // "Skypark". One Matcher is reused through reset for each name.
        final Matcher queryMatcher = Pattern.compile("\\b" + Pattern.quote(queryText), Pattern.CASE_INSENSITIVE).matcher("");
        final List<Match> queryResults = new ArrayList<Match>();
        for (final Station station : CityHolder.getInstance().getSubway().getStations()) {
            if (queryMatcher.reset(station.getName()).find()) {
                queryResults.add(new Match(station, queryMatcher.start() == 0));
            }
        }

        // Sorting uses Match.compareTo, which puts all at-start matches first.
        Collections.sort(queryResults);

        final int size = queryResults.size();
        final List<Station> results = new ArrayList<Station>(size);
        for (int i = 0; i < size; ++i) {
            results.add(queryResults.get(i).mStation);
        }
        return results;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////

    private static class Match implements Comparable<Match> {
        final Station mStation;
        final boolean mAtStart;

        Match(Station station, boolean atStart) {
            mStation = station;
            mAtStart = atStart;
        }

        @Override
        public int compareTo(Match other) {
            if (mAtStart == other.mAtStart) {
                return mStation.getName().compareTo(other.mStation.getName());
            }

            // Within each group, names are ordered with String.compareTo, which is case-sensitive
            // and compares by character code.
            return mAtStart ? -1 : 1;
        }
    }
}

/*
 * Turns a found route's steps into station rows, appended in order to a view group, with one run
 * of rows per step drawn in that step's line colour. Steps of one or two stations show every row.
 * Longer steps show the first and last stations and put the ones between them in an
 * ExpandableLayout that opens and closes with the first row.
 */
package melvadex.subwayrouteplanner_free.view.main;

import android.view.View;
import android.view.ViewGroup;

import melvadex.subwayrouteplanner_free.util.planner.RouteStep;
import melvadex.subwayrouteplanner_free.util.storage.model.Station;

import java.util.List;

final class RouteTracer {
    private final List<RouteStep> mRouteStepList;
    private final ViewGroup mViewGroup;

    RouteTracer(List<RouteStep> routeStepList, ViewGroup viewGroup) {
        mRouteStepList = routeStepList;
        mViewGroup = viewGroup;
    }

    /**
     * Appends to whatever the group already holds; MainScreen clears the group before tracing.
     */
    void trace() {
        for (RouteStep routeStep : mRouteStepList) {
            traceStep(routeStep);
        }
    }

    /**
     * Each step must hold at least one station, since the last one is read before the count is
     * checked. The first row carries the begin guidance and the last row the end guidance; a
     * one-station step shows only the end guidance. Example: five stations give the first row,
     * then indices 1 to 3 inside the expandable layout, then the last row.
     */
    private void traceStep(RouteStep routeStep) {
        int color = routeStep.getLineColor();
        List<Station> stationList = routeStep.getStationList();
        int stationsCount = stationList.size();

        int lastStationIndex = stationsCount - 1;
        final StationListItem lastStationView = new StationListItem(
                stationList.get(lastStationIndex),
                routeStep.getEndGuidance(),
                color
        );
        lastStationView.setBottomIndentRequired(true);

        if (stationsCount == 1) {
            lastStationView.setTopIndentRequired(true);
            mViewGroup.addView(lastStationView);
            return;
        } else if (stationsCount == 2) {
            StationListItem firstStationView = new StationListItem(
                    stationList.get(0),
                    routeStep.getBeginGuidance(),
                    color
            );
            firstStationView.setTopIndentRequired(true);
            mViewGroup.addView(firstStationView);
            mViewGroup.addView(lastStationView);
            return;
        }

        final ExpandableLayout expandableLayout = new ExpandableLayout();
        final ExpandableStationListItem firstStationView = new ExpandableStationListItem(
                stationList.get(0),
                routeStep.getBeginGuidance(),
                color
        );
        firstStationView.setTopIndentRequired(true);
        // On each click, sets the layout's expanded state to match the first row's own expanded
        // flag.
        firstStationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expandableLayout.setExpanded(firstStationView.isExpanded());
            }
        });
        mViewGroup.addView(firstStationView);

        for (int i = 1; i < lastStationIndex; ++i) {
            // Inner stations get no secondary text.
            expandableLayout.addView(new StationListItem(stationList.get(i), null, color));
        }
        mViewGroup.addView(expandableLayout);

        mViewGroup.addView(lastStationView);
    }
}

/*
 * Finds the quickest route between two stations over the subway's shared duration matrix. Its
 * vertices are the platforms first, then the stops, then two extra vertices used as source and
 * target. The constructor links the source to every platform of the start station, and every
 * platform of the destination to the target, with weight 1. It then runs the search and zeroes
 * those edges again, all before getPath() can be called. A penalty added to each move from a
 * platform to a non-platform vertex favours paths that pass through fewer platforms.
 */
package melvadex.subwayrouteplanner_free.util.planner;

import melvadex.subwayrouteplanner_free.util.storage.CityHolder;
import melvadex.subwayrouteplanner_free.util.storage.model.Station;

import java.util.ArrayList;
import java.util.List;

final class RouteFinder {

    /**
     * Penalty per degree of transfer minimization, in the matrix's duration units; the next
     * constant replaces it once the degree reaches the subway's maximum.
     */
    private static final int ADDITIONAL_TRANSFER_DURATION_BY_DEGREE = 300;

    private static final int ADDITIONAL_TRANSFER_DURATION_BY_MAX_DEGREE = 18000000;

    private final Station mFromStation;

    private final Station mToStation;

    private final int mAdditionalTransferDuration;

    private final short[][] mGraph;

    private final int mFromVertexIndex;

    private final int mToVertexIndex;

    private final List<Integer> mPath;

    RouteFinder(Station fromStation, Station toStation, int minimizeTransferCountDegree) {
        mFromStation = fromStation;
        mToStation = toStation;
        // Example: degree 2, below the maximum, gives 600; degree 0 gives 0 and turns the penalty
        // off entirely.
        mAdditionalTransferDuration = minimizeTransferCountDegree < CityHolder.getInstance().getSubway().getMaxMinimizeTransferCountDegree() ?
                ADDITIONAL_TRANSFER_DURATION_BY_DEGREE * minimizeTransferCountDegree : ADDITIONAL_TRANSFER_DURATION_BY_MAX_DEGREE;
        mGraph = CityHolder.getInstance().getSubway().getDurations();
        // The last two rows and columns are reserved for the source and target vertices.
        mFromVertexIndex = mGraph.length - 2;
        mToVertexIndex = mGraph.length - 1;
        setFromAndToVertexEdges((short) 1);
        mPath = findPath();
        setFromAndToVertexEdges((short) 0);
    }

    private void setFromAndToVertexEdges(short value) {
        // We restore edges after this method call since mGraph is global
        for (int platformIndex : mFromStation.getPlatformIndexes()) {
            mGraph[mFromVertexIndex][platformIndex] = value;
        }
        for (int platformIndex : mToStation.getPlatformIndexes()) {
            mGraph[platformIndex][mToVertexIndex] = value;
        }
    }

    // Dijkstra's shortest path search over the duration graph
    private List<Integer> findPath() {
        // Vertices below platformCount are platforms; all the others, including source and target,
        // count as non-platforms for the penalty check.
        int platformCount = CityHolder.getInstance().getSubway().getPlatforms().length;
        boolean isTransferMinimized = mAdditionalTransferDuration != 0;
        int vertexCount = mGraph.length;
        boolean[] used = new boolean[vertexCount];
        int[] minDistances = new int[vertexCount];
        int[] previousVertices = new int[vertexCount];
        for (int vertex = 0; vertex < vertexCount; vertex++) {
            // Every vertex starts unreachable, and every predecessor defaults to the source.
            minDistances[vertex] = Integer.MAX_VALUE;
            previousVertices[vertex] = mFromVertexIndex;
        }
        int vertex = mFromVertexIndex;
        used[vertex] = true;
        minDistances[vertex] = 0;
        boolean atPlatform = false;
        int vertexDistance = 0;
        while (vertex != mToVertexIndex) {
            int minDistance = Integer.MAX_VALUE;
            int nextVertex = -1;
            for (int neighbourVertex = 0; neighbourVertex < vertexCount; neighbourVertex++) {
                if (!used[neighbourVertex]) {
                    // Zero means no edge, so only positive entries are relaxed.
                    int distance = mGraph[vertex][neighbourVertex];
                    if (distance > 0) {
                        // The penalty applies only when the current vertex is a platform and the
                        // neighbour is not, and atPlatform is always false when the degree is 0.
                        if (atPlatform && neighbourVertex >= platformCount) {
                            distance += mAdditionalTransferDuration;
                        }
                        distance += vertexDistance;
                        if (distance < minDistances[neighbourVertex]) {
                            minDistances[neighbourVertex] = distance;
                            previousVertices[neighbourVertex] = vertex;
                        }
                    }
                    // Across the whole matrix, the unvisited vertex with the smallest distance so
                    // far becomes the next one settled.
                    if (minDistances[neighbourVertex] < minDistance) {
                        minDistance = minDistances[neighbourVertex];
                        nextVertex = neighbourVertex;
                    }
                }
            }
            // No unvisited vertex has a finite distance, so the target is unreachable and the path
            // is null.
            if (nextVertex == -1) {
                return null;
            }
            used[nextVertex] = true;
            atPlatform = isTransferMinimized && nextVertex < platformCount;
            vertexDistance = minDistance;
            vertex = nextVertex;
        }
        List<Integer> path = new ArrayList<>();
        // Walking predecessors back from the target and prepending each one gives the vertices in
        // travel order, excluding source and target.
        for (vertex = previousVertices[mToVertexIndex]; vertex != mFromVertexIndex; vertex = previousVertices[vertex]) {
            path.add(0, vertex);
        }
        return path;
    }

    /**
     * Null when no route exists.
     */
    List<Integer> getPath() {
        return mPath;
    }

}

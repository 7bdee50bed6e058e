/*
 * Approximates a cubic Bezier curve from (0,0) to (1,1) by sampling 101 points and interpolating
 * linearly between neighbours. y(x) binary-searches the x samples for the bracketing segment and
 * x(y) does the same on the y samples, so each direction costs one search plus one lerp.
 */
package melvadex.subwayrouteplanner_free.common.util;

public class Bezier2DFunction extends Math2DFunction {

    private static final int SEGMENT_COUNT = 100;

    private final float[] mXs = new float[SEGMENT_COUNT + 1];
    private final float[] mYs = new float[SEGMENT_COUNT + 1];

    public Bezier2DFunction(float cp1x, float cp1y, float cp2x, float cp2y) {
        for (int i = 0; i <= SEGMENT_COUNT; ++i) {
            // Example: i = 50 gives t = 0.5, so a = 0.375, b = 0.375 and c = 0.125, weighting both
            // control points equally.
            float t = ((float) i) / SEGMENT_COUNT;
            float t2 = t * t;
            float reverseT = 1 - t;
            float a = 3 * t * reverseT * reverseT;
            float b = 3 * t2 * reverseT;
            float c = t * t2;
            mXs[i] = a * cp1x + b * cp2x + c;
            mYs[i] = a * cp1y + b * cp2y + c;
        }
    }

    @Override
    public float y(float x) {
        int i = indexOfSegment(x, mXs);
        return interpolation(x, mXs[i], mYs[i], mXs[i + 1], mYs[i + 1]);
    }

    @Override
    public float x(float y) {
        int i = indexOfSegment(y, mYs);
        return interpolation(y, mYs[i], mXs[i], mYs[i + 1], mXs[i + 1]);
    }

    /**
     * Assumes values ascend and returns the index of the segment whose start is below value. A
     * value under the first sample returns 0 and one past the last returns count - 1, so
     * interpolation extrapolates from the end segment.
     */
    protected static int indexOfSegment(float value, float[] values) {
        int count = values.length - 1;
        int start = 0;
        int end = count;
        while ((end - start) > 1) {
            int middle = (start + end) / 2;
            if (values[middle] < value) {
                start = middle;
            } else {
                end = middle;
            }
        }
        return start;
    }

    protected static float interpolation(float arg1, float arg1S, float value1S,
                                         float arg1E, float value1E) {
        float ratio = (arg1 - arg1S) / (arg1E - arg1S);
        return (value1S * (1 - ratio)) + (value1E * ratio);
    }
}

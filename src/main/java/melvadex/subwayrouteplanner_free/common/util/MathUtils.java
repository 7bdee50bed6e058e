/*
 * Linear interpolation: a ratio of 0 gives min, 1 gives max, and 0.5 gives the midpoint.
 */
package melvadex.subwayrouteplanner_free.common.util;

public final class MathUtils {

    public static float fromToByRatio(float min, float max, float ratio) {
        return min + (max - min) * ratio;
    }
}

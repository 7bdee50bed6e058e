/*
 * Identity mapping between x and y; Bezier2DFunction overrides both directions.
 */
package melvadex.subwayrouteplanner_free.common.util;

public class Math2DFunction {

    public float y(float x) {
        return x;
    }

    public float x(float y) {
        return y;
    }
}

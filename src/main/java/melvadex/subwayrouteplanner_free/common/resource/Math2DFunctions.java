/*
 * Holds shared curves that map an input x to an output y. There is one plain Math2DFunction, four
 * Bezier2DFunction curves with fixed control values, and two quartic curves.
 */
package melvadex.subwayrouteplanner_free.common.resource;

import melvadex.subwayrouteplanner_free.common.util.Bezier2DFunction;
import melvadex.subwayrouteplanner_free.common.util.Math2DFunction;

public class Math2DFunctions {
	public static final Math2DFunction LINEAR = new Math2DFunction();
	public static final Math2DFunction STANDARD_EASING = new Bezier2DFunction(0.4f, 0f, 0.2f, 1f);
	public static final Math2DFunction STANDARD_EASING_INVERSE = new Bezier2DFunction(0.8f, 0f, 0.6f, 1f);
	public static final Math2DFunction ACCELERATE_EASING = new Bezier2DFunction(0.4f, 0f, 1f, 1f);
	public static final Math2DFunction DECELERATE_EASING = new Bezier2DFunction(0f, 0f, 0.2f, 1f);

	public static final Math2DFunction X4_ACCELERATION = new Math2DFunction() {
		@Override
		public float y(float x) {
			return x * x * x * x;
		}
	};
	public static final Math2DFunction X4_DECELERATION_TO_ZERO = new Math2DFunction() {
		@Override
		public float y(float x) {
			// Shifting x down by one gives (x-1)^4, which falls from 1 at x=0 to 0.0625 at x=0.5
			// and 0 at x=1.
			x--;
			return x * x * x * x;
		}
	};
}

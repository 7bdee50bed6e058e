/*
 * Draws each frame of a radio button animation as circles around CENTER in a Path. In the first
 * half the outer circle moves toward its smaller TO radius while an inner circle heads toward
 * radius 0. In the second half the outer circle goes back, and a second inner circle and a mark
 * circle change radius.
 */
package melvadex.subwayrouteplanner_free.common.resource.animatableicon;

import android.graphics.Path;

import melvadex.subwayrouteplanner_free.common.resource.Metrics;
import melvadex.subwayrouteplanner_free.common.util.AnimatableIcon;
import melvadex.subwayrouteplanner_free.common.util.MathUtils;

public final class AnimatableRadioButton extends AnimatableIcon {
	
	private static final float CENTER = Metrics.decimalDp(12f);
	
	private static final float OUTER_CIRCLE_FROM_RADIUS = Metrics.decimalDp(10f);
	private static final float OUTER_CIRCLE_TO_RADIUS = Metrics.decimalDp(9f);
	
	private static final float INNER_CIRCLE_PART_1_FROM_RADIUS = Metrics.decimalDp(8f);
	private static final float INNER_CIRCLE_PART_1_TO_RADIUS = 0;
	private static final float INNER_CIRCLE_PART_2_FROM_RADIUS = Metrics.decimalDp(7f);
	private static final float INNER_CIRCLE_PART_2_TO_RADIUS = Metrics.decimalDp(8f);
	
	private static final float MARK_FROM_RADIUS = Metrics.decimalDp(7f);
	private static final float MARK_TO_RADIUS = Metrics.decimalDp(5f);
	
	public AnimatableRadioButton(Callback callback, boolean checked) {
		super(callback, checked);
	}
	
	@Override
	protected void onFrame(boolean checked, float frameRatio, Path outIcon) {
		// A frameRatio below 0.5 selects the first phase. The second phase maps 0.5 to 1 onto 0 to
		// 1 via doubledRatio - 1. It also passes 2 - doubledRatio to the outer circle, so the
		// circle gets its first-phase ratios in reverse.
		float doubledRatio = frameRatio * 2;
		if (doubledRatio < 1) {
			addOuterCircle(doubledRatio, outIcon);
			addCircleAtCenter(MathUtils.fromToByRatio(INNER_CIRCLE_PART_1_FROM_RADIUS, INNER_CIRCLE_PART_1_TO_RADIUS, doubledRatio), outIcon);
		} else {
			addOuterCircle(2 - doubledRatio, outIcon);
			addCircleAtCenter(MathUtils.fromToByRatio(INNER_CIRCLE_PART_2_FROM_RADIUS, INNER_CIRCLE_PART_2_TO_RADIUS, doubledRatio - 1), outIcon);
			addCircleAtCenter(MathUtils.fromToByRatio(MARK_FROM_RADIUS, MARK_TO_RADIUS, doubledRatio - 1), outIcon);
		}
	}
	
	private static void addOuterCircle(float frameRatio, Path outIcon) {
		float radius = MathUtils.fromToByRatio(OUTER_CIRCLE_FROM_RADIUS, OUTER_CIRCLE_TO_RADIUS, frameRatio);
		addCircleAtCenter(radius, outIcon);
	}
	
	private static void addCircleAtCenter(float radius, Path outIcon) {
		outIcon.addCircle(CENTER, CENTER, radius, Path.Direction.CW);
	}
}

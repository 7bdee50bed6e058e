/*
 * Draws each frame of a checkbox animation into a Path handed over by AnimatableIcon. In the first
 * half the outer square shrinks while the inner square turns into a round dot of the mark's
 * thickness. In the second half the outer square grows back and the check mark is drawn out from
 * that dot. All geometry comes from dp constants worked out once when the class loads.
 */
package melvadex.subwayrouteplanner_free.common.resource.animatableicon;

import android.graphics.Path;

import melvadex.subwayrouteplanner_free.common.resource.Metrics;
import melvadex.subwayrouteplanner_free.common.util.AnimatableIcon;
import melvadex.subwayrouteplanner_free.common.util.MathUtils;

public final class AnimatableCheckBox extends AnimatableIcon {
	
	private static final float INNER_RECT_FROM_ROUNDING = 0;
	
	private static final float MARK_THICKNESS = Metrics.decimalDp(2f);
	/**
	 * For thickness t this is t divided by the square root of two: the x and y offset of a 45
	 * degree step of length t, used for the mark's stroke ends.
	 */
	private static final float MARK_THICKNESS_INDENT = (float) Math.sqrt(MARK_THICKNESS * MARK_THICKNESS * 0.5f);
	private static final float MARK_LEFT_LINE_TO_INDENT = Metrics.decimalDp(5f) - MARK_THICKNESS_INDENT;
	private static final float MARK_RIGHT_LINE_TO_INDENT = Metrics.decimalDp(9f) - MARK_THICKNESS_INDENT;
	private static final float MARK_BOTTOM_FROM_X = Metrics.decimalDp(12f);
	private static final float MARK_BOTTOM_FROM_Y = Metrics.decimalDp(12f) + MARK_THICKNESS_INDENT;
	private static final float MARK_BOTTOM_TO_X = Metrics.decimalDp(10f);
	private static final float MARK_BOTTOM_TO_Y = Metrics.decimalDp(17f);
	
	private static final float OUTER_RECT_FROM_SIZE = Metrics.decimalDp(18f);
	private static final float OUTER_RECT_FROM_ROUNDING = Metrics.decimalDp(2f);
	private static final float OUTER_RECT_TO_SIZE = Metrics.decimalDp(16f);
	private static final float OUTER_RECT_TO_ROUNDING;
	
	private static final float INNER_RECT_FROM_SIZE = Metrics.decimalDp(14f);
	private static final float INNER_RECT_TO_SIZE = MARK_THICKNESS;
	private static final float INNER_RECT_TO_ROUNDING;
	
	static {
		// Scales the outer corner radius by the size change (16/18 of the start radius), so the
		// corners keep their proportion to the smaller square.
		OUTER_RECT_TO_ROUNDING = OUTER_RECT_FROM_ROUNDING * (OUTER_RECT_TO_SIZE / OUTER_RECT_FROM_SIZE);
		// Half the size lets the inner square end as a circle of diameter MARK_THICKNESS.
		INNER_RECT_TO_ROUNDING = INNER_RECT_TO_SIZE * 0.5f;
	}
	
	public AnimatableCheckBox(Callback callback, boolean checked) {
		super(callback, checked);
	}
	
	@Override
	protected void onFrame(boolean checked, float frameRatio, Path outIcon) {
		// A frameRatio below 0.5 is the first phase, and the second phase maps 0.5 to 1 onto 0 to
		// 1. For 0.75, doubledRatio is 1.5, the outer square gets 2 - 1.5 = 0.5 going back toward
		// its start, and the mark gets 0.5.
		float doubledRatio = frameRatio * 2;
		if (doubledRatio < 1) {
			addOuterRect(doubledRatio, outIcon);
			addInnerRect(doubledRatio, outIcon);
		} else {
			addOuterRect(2 - doubledRatio, outIcon);
			addMark(checked, doubledRatio - 1, outIcon);
		}
	}
	
	private static void addOuterRect(float frameRatio, Path outIcon) {
		float size = MathUtils.fromToByRatio(OUTER_RECT_FROM_SIZE, OUTER_RECT_TO_SIZE, frameRatio);
		float rounding = MathUtils.fromToByRatio(OUTER_RECT_FROM_ROUNDING, OUTER_RECT_TO_ROUNDING, frameRatio);
		addRoundedRectAtCenter(size, rounding, outIcon);
	}
	
	private static void addInnerRect(float frameRatio, Path outIcon) {
		float size = MathUtils.fromToByRatio(INNER_RECT_FROM_SIZE, INNER_RECT_TO_SIZE, frameRatio);
		float rounding = MathUtils.fromToByRatio(INNER_RECT_FROM_ROUNDING, INNER_RECT_TO_ROUNDING, frameRatio);
		addRoundedRectAtCenter(size, rounding, outIcon);
	}
	
	private static void addRoundedRectAtCenter(float size, float rounding, Path outIcon) {
		float indent = (Metrics.ICON_SIZE - size) * 0.5f;
		float rightBottom = indent + size;
		outIcon.addRoundRect(Metrics.rectF(indent, indent, rightBottom, rightBottom), rounding, rounding, Path.Direction.CW);
	}
	
	private static void addMark(boolean checked, float frameRatio, Path outIcon) {
		float fromX, fromY;
		if (checked) {
			fromX = MARK_BOTTOM_TO_X;
			fromY = MARK_BOTTOM_TO_Y;
		} else {
			fromX = MathUtils.fromToByRatio(MARK_BOTTOM_FROM_X, MARK_BOTTOM_TO_X, frameRatio);
			fromY = MathUtils.fromToByRatio(MARK_BOTTOM_FROM_Y, MARK_BOTTOM_TO_Y, frameRatio);
		}
		
		outIcon.moveTo(fromX, fromY);
		
		// The outdents grow both arms with the ratio. At 0 they are zero, and the five moves close
		// into a diamond whose sides are MARK_THICKNESS long. The outline runs up the short arm,
		// across its end, back down, up the long arm and across its end, and close() joins it to
		// the bottom.
		float leftLineOutdent = MARK_LEFT_LINE_TO_INDENT * frameRatio;
		outIcon.rLineTo(-MARK_THICKNESS_INDENT - leftLineOutdent, -MARK_THICKNESS_INDENT - leftLineOutdent);
		outIcon.rLineTo(MARK_THICKNESS_INDENT, -MARK_THICKNESS_INDENT);
		outIcon.rLineTo(leftLineOutdent, leftLineOutdent);
		
		float rightLineOutdent = MARK_RIGHT_LINE_TO_INDENT * frameRatio;
		outIcon.rLineTo(rightLineOutdent, -rightLineOutdent);
		outIcon.rLineTo(MARK_THICKNESS_INDENT, MARK_THICKNESS_INDENT);
		
		outIcon.close();
	}
}

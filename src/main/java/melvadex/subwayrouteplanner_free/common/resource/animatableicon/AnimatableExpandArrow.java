/*
 * Draws each frame of an expand arrow as a six-point outline mirrored about the vertical line x =
 * CENTER. The vertical offset of the arm tips moves between CONTROL_POINT_FROM_Y and its negative,
 * which turns the arrow to point the other way. The math works on the positive offset and then
 * mirrors the result.
 */
package melvadex.subwayrouteplanner_free.common.resource.animatableicon;

import android.graphics.Path;

import melvadex.subwayrouteplanner_free.common.resource.Metrics;
import melvadex.subwayrouteplanner_free.common.util.AnimatableIcon;
import melvadex.subwayrouteplanner_free.common.util.MathUtils;

public final class AnimatableExpandArrow extends AnimatableIcon {
	
	private static final float CENTER = Metrics.decimalDp(12f);
	private static final float LINE_HALF_THICKNESS = Metrics.decimalDp(1f);
	private static final float PART_LENGTH = Metrics.decimalDp(7.485f);
	private static final float FIXED_POINT_INDENT = Metrics.decimalDp(2.586f);
	private static final float CONTROL_POINT_FROM_Y = Metrics.decimalDp(2.586f);
	private static final float CONTROL_POINT_TO_Y = Metrics.decimalDp(-2.586f);
	private static final double RADIAN_OF_90_DEGREE = Math.toRadians(90d);
	
	public AnimatableExpandArrow(Callback callback, boolean collapsed) {
		super(callback, collapsed);
	}
	
	@Override
	protected void onFrame(boolean collapsed, float frameRatio, Path outIcon) {
		// Calculate top indent from center by frameRatio
		float topIndent = MathUtils.fromToByRatio(CONTROL_POINT_FROM_Y, CONTROL_POINT_TO_Y, frameRatio);
		boolean isNegative = topIndent < 0;
		// Using the absolute value keeps the angles within 0 to 90 degrees, and the flip below
		// puts the sign back.
		if (isNegative) topIndent = -topIndent;
		
		// Calculate bottom indent from center by frameRatio
		double topRadian = Math.atan(topIndent / FIXED_POINT_INDENT);
		double bottomRadian = RADIAN_OF_90_DEGREE - topRadian;
		// Dividing by the sine keeps the stroke's half thickness the same at any arm angle. At
		// topIndent 0, bottomIndent is LINE_HALF_THICKNESS and vX is PART_LENGTH, with topY and vY
		// one half thickness above and wY and bottomY one below, which makes a straight bar.
		double bottomIndent = LINE_HALF_THICKNESS / Math.sin(bottomRadian);
		
		// Calculate arrow drawing coordinates
		float topY = (float) (topIndent - bottomIndent);
		double vXInterval = Math.cos(topRadian) * PART_LENGTH;
		double vYInterval = Math.sin(topRadian) * PART_LENGTH;
		double uXInterval = Math.cos(bottomRadian) * LINE_HALF_THICKNESS;
		double uYInterval = Math.sin(bottomRadian) * LINE_HALF_THICKNESS;
		float vX = (float) (vXInterval - uXInterval);
		float vY = (float) (topIndent - vYInterval - uYInterval);
		float bottomY = (float) (topIndent + bottomIndent);
		float wY = (float) (topIndent - vYInterval + uYInterval);
		float wX = (float) (vXInterval + uXInterval);
		
		// Flip negative values
		if (isNegative) {
			topY = -topY;
			vY = -vY;
			wY = -wY;
			bottomY = -bottomY;
		}
		
		// Move values on the center
		topY += CENTER;
		vY += CENTER;
		wY += CENTER;
		bottomY += CENTER;
		
		outIcon.moveTo(CENTER, topY);
		outIcon.lineTo(CENTER + vX, vY);
		outIcon.lineTo(CENTER + wX, wY);
		outIcon.lineTo(CENTER, bottomY);
		outIcon.lineTo(CENTER - wX, wY);
		outIcon.lineTo(CENTER - vX, vY);
		
		outIcon.close();
	}
}

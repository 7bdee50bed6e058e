/*
 * Draws a separator strip of fixed thickness in the orientation chosen by a subclass constructor.
 * onMeasure gives only the thickness axis a size of its own, and onDraw fills a rectangle of that
 * thickness along the view's current length. Subscreen mode switches to its own thickness and
 * background colour and adds two shadow bands; toggling it re-measures and redraws the view.
 */
package melvadex.subwayrouteplanner_free.common.view.divider;

import android.graphics.Canvas;
import android.view.View;

import melvadex.subwayrouteplanner_free.common.resource.Colors;
import melvadex.subwayrouteplanner_free.common.resource.Metrics;
import melvadex.subwayrouteplanner_free.common.util.DrawUtils;
import melvadex.subwayrouteplanner_free.common.util.Orientation;
import melvadex.subwayrouteplanner_free.common.view.ViewBase;

public abstract class Divider extends ViewBase {
	/**
	 * Normal-mode thickness, used both for the measured size and for the painted rectangle.
	 */
	public static final int THICKNESS = Metrics.DIVIDER_THICKNESS;
	
	public static final int SUBSCREEN_MODE_THICKNESS = Metrics.DIVIDER_SUBSCREEN_MODE_THICKNESS;
	/**
	 * Splits the vertical subscreen strip into two shadow bands: from 0 to this width, then from
	 * here to SUBSCREEN_MODE_THICKNESS.
	 */
	public static final int SUBSCREEN_MODE_LEFT_SHADOW_WIDTH = Metrics.DIVIDER_SUBSCREEN_MODE_LEFT_SHADOW_WIDTH;	
	/**
	 * Same split for the horizontal strip, along the height.
	 */
	public static final int SUBSCREEN_MODE_TOP_SHADOW_HEIGHT = Metrics.DIVIDER_SUBSCREEN_MODE_TOP_SHADOW_HEIGHT;

	private final Orientation mOrientation;
	private boolean mModeSubscreen = false;
	
	protected Divider(Orientation orientation) {
		mOrientation = orientation;
	}
	
	public boolean isModeSubscreen() {
		return mModeSubscreen;
	}
	
	/**
	 * The thickness depends on this flag, so the view must be re-measured as well as redrawn.
	 */
	public void setModeSubscreen(boolean enable) {
		mModeSubscreen = enable;
		
		requestLayout();
		invalidate();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		int height = 0;
		
		// Measure width
		int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
		// The axis along the divider gets 0 unless the parent gives an exact size. The thickness
		// axis is clamped under AT_MOST; for example, AT_MOST 1 with a thickness of 3 gives 1.
		if (widthMode == View.MeasureSpec.EXACTLY) {
			width = widthSize;
		} else if (mOrientation == Orientation.VERTICAL) {
			width = (mModeSubscreen ? SUBSCREEN_MODE_THICKNESS : THICKNESS);
			if ((widthMode == View.MeasureSpec.AT_MOST) && (width > widthSize)) {
				width = widthSize;
			}
		}
		
		// Measure height
		int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
		if (heightMode == View.MeasureSpec.EXACTLY) {
			height = heightSize;
		} else if (mOrientation == Orientation.HORIZONTAL) {
			height = (mModeSubscreen ? SUBSCREEN_MODE_THICKNESS : THICKNESS);
			if ((heightMode == View.MeasureSpec.AT_MOST) && (height > heightSize)) {
				height = heightSize;
			}
		}
		
		// Set dimensions
		setMeasuredDimension(width, height);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		final int side;
		// Painting reads the constants, not the measured cross size, so an exactly sized thicker
		// view is painted only on its first THICKNESS pixels; the length comes from getWidth or
		// getHeight.
		if (mOrientation == Orientation.HORIZONTAL) {
			side = getWidth();
			if (mModeSubscreen) {
		         // The background covers the whole subscreen thickness, and two shadow bands are
		         // drawn over it, split at SUBSCREEN_MODE_TOP_SHADOW_HEIGHT.
		         canvas.drawRect(0f, 0f, side, SUBSCREEN_MODE_THICKNESS, Colors.paint(Colors.sDividerSubscreenModeBackground));
		         DrawUtils.drawBottomShadow(0f, 0f, side, SUBSCREEN_MODE_TOP_SHADOW_HEIGHT, Colors.sDividerSubscreenModeShadow, canvas);
		         DrawUtils.drawTopShadow(0f, SUBSCREEN_MODE_TOP_SHADOW_HEIGHT, side, SUBSCREEN_MODE_THICKNESS, Colors.sDividerSubscreenModeShadow, canvas);
			} else {
		         canvas.drawRect(0f, 0f, side, THICKNESS, Colors.paint(Colors.sDivider));
			}
		} else {
			side = getHeight();
			if (mModeSubscreen) {
		         // Mirrors the horizontal case with the axes swapped, split at
		         // SUBSCREEN_MODE_LEFT_SHADOW_WIDTH.
		         canvas.drawRect(0f, 0f, SUBSCREEN_MODE_THICKNESS, side, Colors.paint(Colors.sDividerSubscreenModeBackground));
		         DrawUtils.drawRightShadow(0f, 0f, SUBSCREEN_MODE_LEFT_SHADOW_WIDTH, side, Colors.sDividerSubscreenModeShadow, canvas);
		         DrawUtils.drawLeftShadow(SUBSCREEN_MODE_LEFT_SHADOW_WIDTH, 0f, SUBSCREEN_MODE_THICKNESS, side, Colors.sDividerSubscreenModeShadow, canvas);
			} else {
		         canvas.drawRect(0f, 0f, THICKNESS, side, Colors.paint(Colors.sDivider));
			}
		}
	}
}

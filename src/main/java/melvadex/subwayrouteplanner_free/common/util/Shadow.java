/*
 * Renders a blurred rounded rectangle once into a bitmap padded by the radius on every side, then
 * copies it onto a canvas offset from a given point. onSourceSizeChanged must run before getWidth,
 * getHeight or draw, because only it creates the bitmap.
 */
package melvadex.subwayrouteplanner_free.common.util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import melvadex.subwayrouteplanner_free.common.resource.Metrics;

/** Draws a blurred rounded-rectangle shadow. */
public class Shadow {
	private final Paint mPaint;
	private final int mRadius, mXOffset, mYOffset;

	private Bitmap mBitmap;

	public Shadow(int radius, int xOffset, int yOffset, int color) {
		mRadius = radius;
		// The shape sits radius pixels inside the bitmap, so the offset drops that padding: with
		// radius 4 and yOffset 4, mYOffset is 0 and the shape lands 4 pixels below y.
		mXOffset = xOffset - radius;
		mYOffset = yOffset - radius;
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(color);
		mPaint.setMaskFilter(new BlurMaskFilter(radius, Blur.NORMAL));
	}

	public Shadow(int radius, int color) {
		this(radius, 0, radius, color);
	}

	public void onSourceSizeChanged(int width, int height) {
		mBitmap = Bitmap.createBitmap(
				width+mRadius+mRadius, 
				height+mRadius+mRadius, 
				Config.ARGB_8888);
		Canvas c = new Canvas(mBitmap);
		RectF rect = Metrics.rectF(mRadius, mRadius, 
				mRadius+width, 
				mRadius+height);
		c.drawRoundRect(rect, 
				mRadius, mRadius, 
				mPaint);
	}

	public int getLeftDistance() {
		return -mXOffset;
	}

	public int getTopDistance() {
		return -mYOffset;
	}
	
	public int getWidth() { return mBitmap.getWidth(); }
	
	public int getHeight() { return mBitmap.getHeight(); }

	public void draw(int x, int y, Canvas canvas) {
		canvas.drawBitmap(mBitmap, x+mXOffset, y+mYOffset, mPaint);
	}
}

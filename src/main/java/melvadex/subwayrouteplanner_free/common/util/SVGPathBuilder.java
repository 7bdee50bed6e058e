package melvadex.subwayrouteplanner_free.common.util;

import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.Path.FillType;

import melvadex.subwayrouteplanner_free.common.resource.Metrics;

/**
 * Builds an android Path from SVG-style commands. Every incoming coordinate and size is multiplied
 * by the scale on arrival, so changing the scale affects only later commands.
 */
public class SVGPathBuilder {
	
	private float mScale;
	/**
	 * mX/mY hold the current point in scaled units. mPrevX/mPrevY hold the last second control
	 * point, which S and s reflect; lines and moves set them to the end point.
	 */
	private float mPrevX = 0, mPrevY = 0, mX = 0, mY = 0;
	
	private final Path mPath = new Path();
	
	/**
	 * EVEN_ODD lets overlapping subpaths cut holes; the other constructors always pass true.
	 */
	public SVGPathBuilder(float scale, boolean evenOdd) {
		mScale = scale;
		if (evenOdd)
			mPath.setFillType(FillType.EVEN_ODD);
	}
	
	public SVGPathBuilder() {
		this(1f);
	}
	
	public SVGPathBuilder(float scale) {
		this(scale, true);		
	}
	
	public SVGPathBuilder setScale(float scale) {
		mScale = scale;
		return this;
	}
	
	public SVGPathBuilder circle(float radius) {
		// Circles are centred on the current point and rectangles start there; neither moves the
		// current point.
		mPath.addCircle(mX, mY, scale(radius), Direction.CW);
		return this;
	}
	
	public SVGPathBuilder rect(float size) {
		return rect(size, size);
	}
	
	public SVGPathBuilder rect(float width, float height) {
		mPath.addRect(mX, mY, mX+scale(width), mY+scale(height), Direction.CW);
		return this;
	}
	
	/**
	 * Adds a rounded rectangle at the current position.
	 * 
	 * @param width - width of the rectangle
	 * @param height - height of the rectangle
	 * @param radius - radius of rounded corners; 
	 * the same for x- and y- axes 
	 * @return this builder
	 */
	public SVGPathBuilder roundRect(float width, float height, float radius) {
		float r = scale(radius);
		mPath.addRoundRect(Metrics.rectF(mX, mY, mX+scale(width), mY+scale(height)), r, r, Direction.CW);
		return this;
	}
	
	/**
	 * Adds a closed rectangle whose corners are circular arcs,
	 * each corner with its own radius.
	 * 
	 * @param width - width of the rectangle
	 * @param height - height of the rectangle
	 * @param radiusTopLeft - radius of the top left corner
	 * @param radiusTopRight - radius of the top right corner
	 * @param radiusBottomRight - radius of the bottom right corner
	 * @param radiusBottomLeft - radius of the bottom left corner
	 * @return this builder
	 */
	public SVGPathBuilder roundRect(float width, float height, 
			float radiusTopLeft, 
			float radiusTopRight,
			float radiusBottomRight,
			float radiusBottomLeft) {
		width = scale(width);
		height = scale(height);
		radiusTopLeft = scale(radiusTopLeft);
		radiusTopRight = scale(radiusTopRight);
		radiusBottomRight = scale(radiusBottomRight);
		radiusBottomLeft = scale(radiusBottomLeft);
		
		// Each arc box side is twice the corner radius, e.g. radius 4 gives an 8x8 box.
		float width_tl= radiusTopLeft + radiusTopLeft;
		float width_tr = radiusTopRight + radiusTopRight;
		float width_br = radiusBottomRight + radiusBottomRight;
		float width_bl = radiusBottomLeft + radiusBottomLeft;
		
		// The radius is already scaled, and the current point stays the top-left corner.
		mPath.moveTo(mX, mY+radiusTopLeft);
		// Path.arcTo joins each arc to the previous end with a straight line, which draws the
		// straight edges; z() closes the last one.
		mPath.arcTo(Metrics.rectF(
						mX, mY, 
						mX+width_tl, mY+width_tl), 
				180f, 90f);
		mPath.arcTo(Metrics.rectF(
						mX+width-width_tr, mY, 
						mX+width, mY+width_tr), 
				-90f, 90f);
		mPath.arcTo(Metrics.rectF(
						mX+width-width_br, mY+height-width_br, 
						mX+width, mY+height), 
				0f, 90f);
		mPath.arcTo(Metrics.rectF(
						mX, mY+height-width_bl, 
						mX+width_bl, mY+height), 
				90f, 90f);
		
		return z();
	}
	
	/**
	 * 
	 * @param left of bounding rectangle, before scaling
	 * @param top of bounding rectangle, before scaling
	 * @param right of bounding rectangle, before scaling
	 * @param bottom of bounding rectangle, before scaling
	 * @param startAngle	starting angle (in degrees) 
	 * @param sweepAngle	sweep angle (in degrees) 
	 * @return this builder
	 */
	public SVGPathBuilder arcTo(
			float left, float top, 
			float right, float bottom, 
			float startAngle, float sweepAngle) {
		// Bounds are absolute and ignore the current point, and mX/mY are not updated afterwards.
		mPath.arcTo(Metrics.rectF(
				scale(left), scale(top), 
				scale(right), scale(bottom)), 
				startAngle, sweepAngle);
		return this;
	}
	
	/**
	 * Move to absolute position
	 */
	public SVGPathBuilder M(float x, float y) {
		// Absolute points are scaled too: M(10, 5) at scale 2 moves to (20, 10).
		mPath.moveTo(mPrevX = setX(x), mPrevY = setY(y));
		return this;
	}
	
	/**
	 * Move to relative position
	 */
	public SVGPathBuilder m(float x, float y) {
		// Offsets are scaled, then added to the current point.
		mPath.moveTo(mPrevX = setRX(x), mPrevY = setRY(y));
		return this;
	}
	
	/**
	 * Add line from current position to absolute position 
	 */
	public SVGPathBuilder L(float x, float y) {
		mPath.lineTo(mPrevX = setX(x), mPrevY = setY(y));
		return this;
	}
	
	/**
	 * Add line from current position to relative position 
	 */
	public SVGPathBuilder l(float x, float y) {
		mPath.lineTo(mPrevX = setRX(x), mPrevY = setRY(y));
		return this;
	}
	
	/**
	 * Add horizontal line from current position to absolute position
	 */
	public SVGPathBuilder H(float x) {
		// The y coordinate stays at the current point.
		mPath.lineTo(mPrevX = setX(x), mPrevY = mY);
		return this;
	}
	
	/**
	 * Add horizontal line from current position to relative position
	 */
	public SVGPathBuilder h(float x) {
		mPath.lineTo(mPrevX = setRX(x), mPrevY = mY);
		return this;
	}
	
	/**
	 * Add vertical line from current position to absolute position
	 */
	public SVGPathBuilder V(float y) {
		mPath.lineTo(mPrevX = mX, mPrevY = setY(y));
		return this;
	}
	
	/**
	 * Add vertical line from current position to relative position
	 */
	public SVGPathBuilder v(float y) {
		mPath.lineTo(mPrevX = mX, mPrevY = setRY(y));
		return this;
	}
	
	/**
	 * Add cubic bezier from current position to absolute position
	 */
	public SVGPathBuilder C(float x1, float y1, 
			float x2, float y2, 
			float x, float y) {
		// The second control point is remembered so a following S or s can reflect it.
		mPath.cubicTo(scale(x1), scale(y1), 
				mPrevX = scale(x2), mPrevY = scale(y2), 
				setX(x), setY(y));
		return this;
	}
	
	/**
	 * Add cubic bezier from current position to relative position
	 */
	public SVGPathBuilder c(float x1, float y1, 
			float x2, float y2, 
			float x, float y) {
		// Arguments evaluate left to right, so the control points use the start point before
		// setRX/setRY move it.
		mPath.cubicTo(mX+scale(x1), mY+scale(y1), 
				mPrevX = mX+scale(x2), mPrevY = mY+scale(y2), 
				setRX(x), setRY(y));
		return this;
	}
	
	/**
	 * Add smooth cubic bezier from current position 
	 * to absolute position
	 */
	public SVGPathBuilder S(float x2, float y2, 
			float x, float y) {
		// The first control point mirrors the previous one about the current point: current
		// (10,10) and previous (6,8) give (14,12). This must be read before setX changes mX.
		mPath.cubicTo(mX*2-mPrevX, mY*2-mPrevY,
				mPrevX = scale(x2), mPrevY = scale(y2),
				setX(x), setY(y));
		return this;
	}
	
	/**
	 * Add smooth cubic bezier from current position 
	 * to relative position
	 */
	public SVGPathBuilder s(float x2, float y2, 
			float x, float y) {
		mPath.cubicTo(mX*2-mPrevX, mY*2-mPrevY,
				mPrevX = mX+scale(x2), mPrevY = mY+scale(y2),
				setRX(x), setRY(y));
		return this;
	}
	
	/**
	 * Closes the path
	 */
	public SVGPathBuilder z() {
		mPath.close();
		return this;
	}
	
	/**
	 * Builds the path
	 * @return built Path object
	 */
	public Path build() {
		// This returns the builder's own Path, so later builder calls keep changing it.
		return mPath;
	}
	
	/*
	 * all coordinates are scaled
	 */
	private float setX(float x) {
		return mX = scale(x);
	}

	private float setY(float y) {
		return mY = scale(y);
	}

	private float setRX(float x) {
		return mX += scale(x);
	}

	private float setRY(float y) {
		return mY += scale(y);
	}
	
	private float scale(float value) {
		return value*mScale;
	}
}

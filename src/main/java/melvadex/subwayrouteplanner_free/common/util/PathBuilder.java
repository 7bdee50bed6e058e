/*
 * Builds an android.graphics.Path through chainable drawing commands that follow the SVG path
 * model: absolute and relative moves, lines, cubic and quadratic curves, their smooth variants and
 * elliptical arcs. Each pen-moving command updates the current point (mX, mY) and the last control
 * point (mPrevX, mPrevY), so relative commands offset from where the previous one ended and smooth
 * commands mirror the earlier control point. The shape helpers circle, rect and roundRect anchor
 * at the current point without moving it. The bounding-box arcTo and rArcTo also leave it
 * unchanged. Elliptical arcs are split into quarter turns and emitted as cubic curves through
 * curveTo and lineTo, so they update the tracked points like any other segment.
 */
package melvadex.subwayrouteplanner_free.common.util;

import android.graphics.Path;

import melvadex.subwayrouteplanner_free.common.resource.Temps;

public class PathBuilder {
    /**
     * Fraction of the way from each end point toward the quadrant's corner point where
     * ovalQuadrant places the two cubic control points.
     */
    private static final float OVAL_QUADRANT_CONTROL_VALUE = 0.5522848f;
    private static final double PI_HALF = Math.PI / 2.0;
    /**
     * Last control point of the previous segment. Move and line commands set it to the end point
     * itself, so a smooth curve after them gets a first control point equal to its start.
     */
    private float mPrevX = 0.0f;
    private float mPrevY = 0.0f;
    private float mX = 0.0f;
    private float mY = 0.0f;
    private final Path mPath;

    /**
     * With allowHoles, the EVEN_ODD fill rule leaves regions covered an even number of times
     * unfilled, so a shape added inside another cuts a hole. Otherwise the Path keeps its default
     * fill type.
     */
    public PathBuilder(boolean allowHoles) {
        mPath = new Path();
        if (allowHoles) {
            mPath.setFillType(Path.FillType.EVEN_ODD);
        }
    }

    public PathBuilder() {
        this(true);
    }

    /**
     * Centred on the current point, whereas rect and roundRect use it as their top-left corner.
     */
    public PathBuilder circle(float radius) {
        mPath.addCircle(mX, mY, radius, Path.Direction.CW);
        return this;
    }

    public PathBuilder rect(float side) {
        return rect(side, side);
    }

    public PathBuilder rect(float width, float height) {
        mPath.addRect(mX, mY, mX + width, mY + height, Path.Direction.CW);
        return this;
    }

    public PathBuilder roundRect(float width, float height, float rounding) {
        mPath.addRoundRect(Temps.rectF(mX, mY, mX + width, mY + height), rounding, rounding, Path.Direction.CW);
        return this;
    }

    /**
     * Each corner arc sits in a square twice its radius wide, and Path.arcTo joins consecutive
     * arcs with straight edges. The path starts roundingTopLeft below the current point, which
     * stays the rectangle's top-left corner.
     */
    public PathBuilder roundRect(float width, float height, float roundingTopLeft, float roundingTopRight, float roundingBottomRight, float roundingBottomLeft) {
        float topLeftDiameter = roundingTopLeft + roundingTopLeft;
        float topRightDiameter = roundingTopRight + roundingTopRight;
        float bottomRightDiameter = roundingBottomRight + roundingBottomRight;
        float bottomLeftDiameter = roundingBottomLeft + roundingBottomLeft;
        mPath.moveTo(mX, mY + roundingTopLeft);
        // The four arcs sweep 90 degrees each: 180 to 270 for the top-left, -90 to 0 for the
        // top-right, 0 to 90 for the bottom-right and 90 to 180 for the bottom-left. This runs
        // clockwise on a screen where y grows downward.
        mPath.arcTo(Temps.rectF(mX, mY, mX + topLeftDiameter, mY + topLeftDiameter), 180.0f, 90.0f);
        mPath.arcTo(Temps.rectF((mX + width) - topRightDiameter, mY, mX + width, mY + topRightDiameter), -90.0f, 90.0f);
        mPath.arcTo(Temps.rectF((mX + width) - bottomRightDiameter, mY + height - bottomRightDiameter, mX + width, mY + height), 0.0f, 90.0f);
        mPath.arcTo(Temps.rectF(mX, (mY + height) - bottomLeftDiameter, mX + bottomLeftDiameter, mY + height), 90.0f, 90.0f);
        return close();
    }

    /**
     * Takes the oval's bounds in absolute coordinates and leaves mX and mY as they were, so
     * relative commands after it still offset from the point before the arc.
     */
    public PathBuilder arcTo(float left, float top, float right, float bottom, float startAngle, float sweepAngle) {
        mPath.arcTo(Temps.rectF(left, top, right, bottom), startAngle, sweepAngle);
        return this;
    }

    /**
     * Offsets all four oval edges from the current point. For example, current (10, 20) with
     * deltas (0, 0, 40, 40) gives the oval from (10, 20) to (50, 60).
     */
    public PathBuilder rArcTo(float deltaLeft, float deltaTop, float deltaRight, float deltaBottom, float startAngle, float sweepAngle) {
        mPath.arcTo(Temps.rectF(mX + deltaLeft, mY + deltaTop, mX + deltaRight, mY + deltaBottom), startAngle, sweepAngle);
        return this;
    }

    public PathBuilder moveTo(float x, float y) {
        mX = x;
        mPrevX = x;
        mY = y;
        mPrevY = y;
        mPath.moveTo(x, y);
        return this;
    }

    public PathBuilder rMoveTo(float xDelta, float yDelta) {
        return moveTo(mX + xDelta, mY + yDelta);
    }

    public PathBuilder lineTo(float x, float y) {
        mX = x;
        mPrevX = x;
        mY = y;
        mPrevY = y;
        mPath.lineTo(x, y);
        return this;
    }

    public PathBuilder rLineTo(float xDelta, float yDelta) {
        return lineTo(mX + xDelta, mY + yDelta);
    }

    /**
     * Only x changes; the last control point is reset to the new point, as in lineTo.
     */
    public PathBuilder horizontalLineTo(float x) {
        mX = x;
        mPrevX = x;
        mPrevY = mY;
        mPath.lineTo(mX, mY);
        return this;
    }

    public PathBuilder rHorizontalLineTo(float dx) {
        mX += dx;
        mPrevX = mX;
        mPrevY = mY;
        mPath.lineTo(mX, mY);
        return this;
    }

    public PathBuilder verticalLineTo(float y) {
        mY = y;
        mPrevY = y;
        mPrevX = mX;
        mPath.lineTo(mX, y);
        return this;
    }

    public PathBuilder rVerticalLineTo(float dy) {
        mY += dy;
        mPrevY = mY;
        mPrevX = mX;
        mPath.lineTo(mX, mY);
        return this;
    }

    /**
     * The second control point is kept so that a following smoothCurveTo can mirror it.
     */
    public PathBuilder curveTo(float x1, float y1, float x2, float y2, float x, float y) {
        mPrevX = x2;
        mPrevY = y2;
        mX = x;
        mY = y;
        mPath.cubicTo(x1, y1, x2, y2, x, y);
        return this;
    }

    /**
     * The start point is captured before mX and mY move, so both control points and the end are
     * offset from the same origin.
     */
    public PathBuilder rCurveTo(float x1, float y1, float x2, float y2, float x, float y) {
        float startX = mX;
        float startY = mY;
        mPrevX = startX + x2;
        mPrevY = startY + y2;
        mX = startX + x;
        mY = startY + y;
        mPath.cubicTo(startX + x1, startY + y1, mPrevX, mPrevY, mX, mY);
        return this;
    }

    /**
     * The first control point mirrors the previous one through the current point. With current
     * (10, 10) and previous control (6, 8) it becomes (14, 12).
     */
    public PathBuilder smoothCurveTo(float x2, float y2, float x, float y) {
        float x1 = (mX * 2.0f) - mPrevX;
        float y1 = (mY * 2.0f) - mPrevY;
        mPrevX = x2;
        mPrevY = y2;
        mX = x;
        mY = y;
        mPath.cubicTo(x1, y1, x2, y2, x, y);
        return this;
    }

    public PathBuilder rSmoothCurveTo(float x2, float y2, float x, float y) {
        float startX = mX;
        float startY = mY;
        float x1 = (2.0f * startX) - mPrevX;
        float y1 = (2.0f * startY) - mPrevY;
        mPrevX = startX + x2;
        mPrevY = startY + y2;
        mX = startX + x;
        mY = startY + y;
        mPath.cubicTo(x1, y1, mPrevX, mPrevY, mX, mY);
        return this;
    }

    public PathBuilder quadTo(float x1, float y1, float x, float y) {
        mPrevX = x1;
        mPrevY = y1;
        mX = x;
        mY = y;
        mPath.quadTo(x1, y1, x, y);
        return this;
    }

    public PathBuilder rQuadTo(float x1, float y1, float x, float y) {
        float startX = mX;
        float startY = mY;
        mPrevX = x1 + startX;
        mPrevY = y1 + startY;
        mX = startX + x;
        mY = startY + y;
        mPath.quadTo(mPrevX, mPrevY, mX, mY);
        return this;
    }

    /**
     * The mirrored control point is stored back into mPrevX and mPrevY, so a chain of smoothQuadTo
     * calls keeps reflecting each previous one.
     */
    public PathBuilder smoothQuadTo(float x, float y) {
        mPrevX = (mX * 2.0f) - mPrevX;
        mPrevY = (mY * 2.0f) - mPrevY;
        mX = x;
        mY = y;
        mPath.quadTo(mPrevX, mPrevY, mX, mY);
        return this;
    }

    public PathBuilder rSmoothQuadTo(float x, float y) {
        float startX = mX;
        float startY = mY;
        mPrevX = (2.0f * startX) - mPrevX;
        mPrevY = (2.0f * startY) - mPrevY;
        mX = startX + x;
        mY = startY + y;
        mPath.quadTo(mPrevX, mPrevY, mX, mY);
        return this;
    }

    /**
     * Draws an SVG-style elliptical arc from the current point to (x, y) with the given radii,
     * x-axis rotation in degrees and large-arc and sweep flags. Negative radii are used by their
     * magnitude.
     */
    public PathBuilder arcTo(float radiusX, float radiusY, float rotation, boolean largeArc, boolean sweep, float x, float y) {
        double rx = Math.abs(radiusX);
        double ry = Math.abs(radiusY);
        if (rx != 0.0d && ry != 0.0d) {
            double x1 = mX;
            double y1 = mY;
            double x2 = x;
            // A start and end that coincide draw nothing and leave the current point as it is.
            if (x1 == x2 && y1 == y) {
                return this;
            }
            double cosTh;
            double sinTh;
            if (rotation == 0.0f) {
                sinTh = 0.0d;
                cosTh = 1.0d;
            } else {
                double radian = (float) Math.toRadians(rotation);
                cosTh = Math.cos(radian);
                sinTh = Math.sin(radian);
            }
            // (xc, yc) is the chord's midpoint and (dx, dy) the half-chord from it to the start
            // point.
            double xc = (x1 + x2) / 2.0d;
            double y2 = y;
            double yc = (y1 + y2) / 2.0d;
            double dx = x1 - xc;
            double dy = y1 - yc;
            // start point in the unit-circle space of the ellipse
            double x1p = ((cosTh * dx) + (sinTh * dy)) / rx;
            double y1p = ((dy * cosTh) - (dx * sinTh)) / ry;
            // rr is the squared distance of the start from the midpoint in unit space. It reaches
            // 1 or more when the chord is at least as long as the ellipse's diameter in that
            // direction.
            double rr = (x1p * x1p) + (y1p * y1p);
            if (rr >= 1.0d) {
                // radii too small: draw two quadrants through the midpoint
                double xT = rx * y1p;
                double yT = ry * x1p;
                // (xT, yT) is the start's unit-space offset turned a quarter turn and scaled by
                // the radii. The sweep flag picks which side of the chord it points to, and
                // rotating it gives how far the drawn midpoint lies off the chord's center.
                if (sweep) {
                    xT = -xT;
                } else {
                    yT = -yT;
                }
                double offsetX = (cosTh * xT) - (sinTh * yT);
                double offsetY = (cosTh * yT) + (sinTh * xT);
                float midX = (float) (xc + offsetX);
                float midY = (float) (yc + offsetY);
                // Each half uses the matching chord end shifted by that offset as its corner, so
                // the two quadrants meet at the shifted midpoint.
                ovalQuadrant((float) x1, (float) y1, (float) (x1 + offsetX), (float) (y1 + offsetY), midX, midY, 0.0f, 1.0f);
                ovalQuadrant(midX, midY, (float) (x2 + offsetX), (float) (y2 + offsetY), x, y, 0.0f, 1.0f);
                return this;
            }
            // The center lies perpendicular to the half-chord at sqrt((1 - rr) / rr) times its
            // unit-space length, which puts the start exactly one unit from the center. For
            // example, rr = 0.5 gives a factor of 1.
            double centerScale = Math.sqrt((1.0d - rr) / rr);
            double cx = centerScale * y1p;
            double cy = centerScale * x1p;
            // Equal flags put the center on one side of the chord and unequal flags on the other,
            // which selects among the possible arcs.
            if (largeArc == sweep) {
                cx = -cx;
            } else {
                cy = -cy;
            }
            double centerX = xc + ((cosTh * cx * rx) - (sinTh * cy * ry));
            double centerY = yc + ((cosTh * cy * ry) + (sinTh * cx * rx));
            // Start and end are both taken relative to the center in unit space, where each has
            // length 1. The end mirrors the start through the midpoint.
            double endX = -(x1p + cx);
            double endY = -(y1p + cy);
            // thetaDiff is the share of a quarter turn that the current step draws; it is 1 for
            // every full quadrant.
            float thetaDiff = 1.0f;
            boolean passedEnd = false;
            double startX = x1p - cx;
            boolean last = false;
            double startY = y1p - cy;
            // walk the arc one quarter turn at a time, the last one trimmed to the end angle
            while (true) {
                double nextX;
                double nextY;
                if (sweep) {
                    nextX = -startY;
                    nextY = startX;
                } else {
                    nextY = -startX;
                    nextX = startY;
                }
                // The end lies in this quarter when both next and start have a positive or zero
                // dot product with it, so the step is trimmed to acos(start·end) of a quadrant; a
                // dot product of 0.7071 gives half. When only next does, the end lies in the
                // following quarter and this one is drawn whole.
                if ((nextX * endX) + (nextY * endY) > 0.0d) {
                    double alignment = (startX * endX) + (startY * endY);
                    if (alignment >= 0.0d) {
                        thetaDiff = (float) (Math.acos(alignment) / PI_HALF);
                        last = true;
                    }
                    passedEnd = true;
                } else if (passedEnd) {
                    return this;
                }
                // The quadrant's corner is the step's start shifted by next mapped back to ellipse
                // space, and the quadrant ends at the center shifted by the same offset.
                double offsetX = (cosTh * nextX * rx) - (sinTh * nextY * ry);
                double offsetY = (cosTh * nextY * ry) + (sinTh * nextX * rx);
                double pointX = centerX + offsetX;
                double pointY = centerY + offsetY;
                ovalQuadrant((float) x1, (float) y1, (float) (x1 + offsetX), (float) (offsetY + y1), (float) pointX, (float) pointY,
                        0.0f, thetaDiff);
                if (last) {
                    return this;
                }
                startX = nextX;
                // Advance so that the next quadrant begins where this one ended.
                x1 = pointX;
                startY = nextY;
                y1 = pointY;
            }
        }
        // A zero radius on either axis falls back to a straight line to the end point.
        lineTo(x, y);
        return this;
    }

    /**
     * Draws the same arc with the end point given relative to the current point. Unlike the other
     * commands it returns nothing, so it ends a chain.
     */
    public void rArcTo(float radiusX, float radiusY, float rotation, boolean largeArc, boolean sweep, float x, float y) {
        arcTo(radiusX, radiusY, rotation, largeArc, sweep, mX + x, mY + y);
    }

    // Approximates a quarter of an oval from (x0, y0) to (x2, y2) with corner (x1, y1),
    // keeping only the part between the ratios t1 and t2.
    private void ovalQuadrant(float x0, float y0, float x1, float y1, float x2, float y2, float t1, float t2) {
        // The control points lie on the segments from each end toward the corner, at the constant
        // fraction of each segment's length.
        float ax = x0 + ((x1 - x0) * OVAL_QUADRANT_CONTROL_VALUE);
        float ay = y0 + ((y1 - y0) * OVAL_QUADRANT_CONTROL_VALUE);
        float bx = x2 + ((x1 - x2) * OVAL_QUADRANT_CONTROL_VALUE);
        float by = y2 + ((y1 - y2) * OVAL_QUADRANT_CONTROL_VALUE);
        // A t2 below 1 splits the cubic at t2 by repeated interpolation and keeps the first part.
        // Working from the end side with weight 1 - t2, t2 = 0.5 ends the curve at the quadrant's
        // parametric midpoint.
        if (t2 < 1.0f) {
            float ts2 = 1.0f - t2;
            float ex = x2 + ((bx - x2) * ts2);
            float ey = y2 + ((by - y2) * ts2);
            float mx = bx + ((ax - bx) * ts2);
            float my = by + ((ay - by) * ts2);
            ax += (x0 - ax) * ts2;
            ay += (y0 - ay) * ts2;
            float emx = ex + ((mx - ex) * ts2);
            float emy = ey + ((my - ey) * ts2);
            bx = mx + ((ax - mx) * ts2);
            by = my + ((ay - my) * ts2);
            x2 = emx + ((bx - emx) * ts2);
            y2 = emy + ((by - emy) * ts2);
        }
        // t1 is rescaled by t2 because the curve now covers only [0, t2]. The second split at t1
        // keeps the part after it.
        if (t1 > 0.0f) {
            if (t2 < 1.0f) {
                t1 /= t2;
            }
            float sx = x0 + ((ax - x0) * t1);
            float sy = y0 + ((ay - y0) * t1);
            float mx = ax + ((bx - ax) * t1);
            float my = ay + ((by - ay) * t1);
            bx += (x2 - bx) * t1;
            by += (y2 - by) * t1;
            float smx = sx + ((mx - sx) * t1);
            float smy = sy + ((my - sy) * t1);
            ax = mx + ((bx - mx) * t1);
            ay = my + ((by - my) * t1);
            x0 = smx + ((ax - smx) * t1);
            y0 = smy + ((ay - smy) * t1);
        }
        // When the kept range is empty or all four points coincide, a line to the end replaces the
        // curve. Either way, curveTo or lineTo moves the builder's current point to the end.
        if (t1 != t2 && ((x0 != ax || ax != bx || bx != x2 || y0 != ay || ay != by || by != y2))) {
            curveTo(ax, ay, bx, by, x2, y2);
        } else {
            lineTo(x2, y2);
        }
    }

    public PathBuilder close() {
        mPath.close();
        return this;
    }

    /**
     * Returns the builder's own Path, so commands issued after build still change it.
     */
    public Path build() {
        return mPath;
    }
}

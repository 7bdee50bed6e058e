/*
 * Draws a station marker into a list icon in one of three forms: a single-color mark from a
 * prebuilt path, a ring split into equal colored sectors with gaps between them, or a stroked ring
 * joined to a vertical line through the row. Sizes are density-scaled constants. The sector
 * geometry is centered on the origin, so draw translates the canvas to the icon center and
 * restores it afterwards.
 */
package melvadex.subwayrouteplanner_free.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import melvadex.subwayrouteplanner_free.common.resource.Colors;
import melvadex.subwayrouteplanner_free.common.resource.Icon;
import melvadex.subwayrouteplanner_free.common.resource.Metrics;
import melvadex.subwayrouteplanner_free.common.view.list.SimpleListItem;

public final class StationMarkDrawer {

    public static final int LINE_THICKNESS = Metrics.dp(2);

    /**
     * Left edge that centers a LINE_THICKNESS-wide line on the icon center, rounded to whole
     * pixels.
     */
    public static final int LINE_LEFT_INDENT = Math.round(Metrics.ICON_HALF_SIZE - 0.5f * LINE_THICKNESS);

    public static final int SINGLE_SECTOR_OUTER_RADIUS = Metrics.dp(6);

    public static final int SINGLE_SECTOR_INNER_RADIUS = Metrics.dp(4);

    public static final int MULTI_SECTOR_OUTER_RADIUS = Metrics.dp(10);

    public static final int MULTI_SECTOR_INNER_RADIUS = Metrics.dp(8);

    public static final int MULTI_SECTOR_DELIMITER_THICKNESS = Metrics.dp(2.4f);

    /**
     * Angles in degrees trimmed from each end of every outer and inner arc, so that neighbouring
     * sectors are separated by a gap of MULTI_SECTOR_DELIMITER_THICKNESS.
     */
    private static final float MULTI_SECTOR_OUTER_ARC_INDENT = calculateArcIndent(MULTI_SECTOR_OUTER_RADIUS);

    private static final float MULTI_SECTOR_INNER_ARC_INDENT = calculateArcIndent(MULTI_SECTOR_INNER_RADIUS);

    /**
     * A single path that is rewound and refilled for every sector instead of allocating a new one
     * per draw.
     */
    private static final Path sMultiSectorSectorPath = new Path();

    private static final RectF sMultiSectorOuterBounds = createCircleBounds(MULTI_SECTOR_OUTER_RADIUS);

    private static final RectF sMultiSectorInnerBounds = createCircleBounds(MULTI_SECTOR_INNER_RADIUS);

    /**
     * Half the gap width divided by the radius is the sine of the angle half the gap takes at that
     * radius; the smaller inner radius therefore gets a larger trim, which keeps the gap's edges
     * parallel.
     */
    private static float calculateArcIndent(int radius) {
        return (float) Math.toDegrees(Math.asin(0.5f * MULTI_SECTOR_DELIMITER_THICKNESS / radius));
    }

    private static RectF createCircleBounds(int radius) {
        return new RectF(-radius, -radius, radius, radius);
    }

    public static void draw(int[] colorSet, Canvas canvas) {
        if (colorSet.length == 1) {
            canvas.drawPath(Icon.sStationSingleSectorMark, Colors.paint(colorSet[0]));
        } else {
            canvas.save();
            canvas.translate(Metrics.ICON_HALF_SIZE, Metrics.ICON_HALF_SIZE);
            // Example: three colors give 120-degree sectors. Angles run clockwise from the
            // positive x axis, so the first sector ends just short of -90, the top, and each later
            // one is shifted by 120. An empty array skips the loop and draws nothing.
            float sectorAngle = 360f / colorSet.length;
            float outerArcStartAngle = -90f - sectorAngle + MULTI_SECTOR_OUTER_ARC_INDENT;
            float innerArcStartAngle = -90f - MULTI_SECTOR_INNER_ARC_INDENT;
            float outerArcSweepAngle = sectorAngle - 2 * MULTI_SECTOR_OUTER_ARC_INDENT;
            float innerArcSweepAngle = sectorAngle - 2 * MULTI_SECTOR_INNER_ARC_INDENT;
            for (int color : colorSet) {
                sMultiSectorSectorPath.rewind();
                sMultiSectorSectorPath.arcTo(sMultiSectorOuterBounds, outerArcStartAngle, outerArcSweepAngle, false);
                // The inner arc starts at the sector's clockwise end and sweeps backwards, so
                // after the outer arc the path returns along the inner edge and close() completes
                // a ring segment.
                sMultiSectorSectorPath.arcTo(sMultiSectorInnerBounds, innerArcStartAngle, -innerArcSweepAngle, false);
                sMultiSectorSectorPath.close();
                canvas.drawPath(sMultiSectorSectorPath, Colors.paint(color));
                outerArcStartAngle += sectorAngle;
                innerArcStartAngle += sectorAngle;
            }
            canvas.restore();
        }
    }

    public static void drawWithLine(float scaleFactor, int color, SimpleListItem listItem, Canvas canvas) {
        // The stroke is centered on the circle, so drawing at the radius minus half the thickness
        // keeps the ring's outer edge at the scaled radius.
        float radius = scaleFactor * StationMarkDrawer.SINGLE_SECTOR_OUTER_RADIUS;
        Colors.sPaint.setStyle(Paint.Style.STROKE);
        Colors.sPaint.setStrokeWidth(LINE_THICKNESS);
        Colors.sPaint.setColor(color);
        canvas.drawCircle(Metrics.ICON_HALF_SIZE, Metrics.ICON_HALF_SIZE, radius - 0.5f * LINE_THICKNESS, Colors.sPaint);
        // Fill style is restored for the line rectangles and for later users of the shared paint;
        // the color and stroke width set above remain.
        Colors.sPaint.setStyle(Paint.Style.FILL);
        canvas.save();
        canvas.translate(LINE_LEFT_INDENT, Metrics.ICON_HALF_SIZE);
        int listItemHeight = listItem.getHeight();
        // Each segment ends one pixel inside the ring so no gap shows between line and circle; a
        // segment is skipped where the item requires an indent on that side.
        if (!listItem.isTopIndentRequired()) {
            canvas.drawRect(0, -listItemHeight, LINE_THICKNESS, -radius + 1, Colors.sPaint);
        }
        if (!listItem.isBottomIndentRequired()) {
            canvas.drawRect(0, radius - 1, LINE_THICKNESS, listItemHeight, Colors.sPaint);
        }
        canvas.restore();
    }

}

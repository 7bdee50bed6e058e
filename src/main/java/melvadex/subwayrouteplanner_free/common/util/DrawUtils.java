/*
 * Static drawing helpers on an Android Canvas. Rounded rectangles are built at the origin in the
 * shared Temps.sPath and drawn translated. Subscreen dividers fill a band with a background colour
 * and then split it into two shadow gradients. The shadow helpers draw one-pixel strips whose
 * alpha follows a Math2DFunction across the strip.
 */
package melvadex.subwayrouteplanner_free.common.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import melvadex.subwayrouteplanner_free.common.resource.Colors;
import melvadex.subwayrouteplanner_free.common.resource.Math2DFunctions;
import melvadex.subwayrouteplanner_free.common.resource.Metrics;
import melvadex.subwayrouteplanner_free.common.resource.Temps;

public class DrawUtils {

  /**
   * save and restore keep the translation from leaking into later drawing on the same canvas.
   */
  public static void drawPath(float dx, float dy, Path path, Paint paint, Canvas canvas) {
    canvas.save();
    canvas.translate(dx, dy);
    canvas.drawPath(path, paint);
    canvas.restore();
  }

  public static void drawRoundRect (
          float left, float top, float right, float bottom,
          float tlRadius, float trRadius, float brRadius, float blRadius,
          Paint paint, Canvas canvas) {
    float width = right - left;
    float height = bottom - top;
    // arcTo takes the bounding oval, so each corner needs a square of twice its radius. For
    // example, width 100 and trRadius 10 give an oval spanning x 80 to 100 and y 0 to 20.
    float tlD = tlRadius + tlRadius;
    float trD = trRadius + trRadius;
    float brD = brRadius + brRadius;
    float blD = blRadius + blRadius;
    Path path = Temps.sPath;
    path.reset();
    // Starts on the left edge just below the top-left corner and sweeps clockwise through the four
    // corners in 90-degree arcs. Each arcTo first draws a straight line from the previous point to
    // the arc's start, which forms the straight edges.
    path.moveTo(0, tlRadius);
    path.arcTo(Temps.rectF(0, 0, tlD, tlD), 180, 90);
    path.arcTo(Temps.rectF(width - trD, 0, width, trD), -90, 90);
    path.arcTo(Temps.rectF(width - brD, height - brD, width, height), 0, 90);
    path.arcTo(Temps.rectF(0, height - blD, blD, height), 90, 90);
    path.close();
    drawPath(left, top, path, paint, canvas);
  }

  public static void drawHorizontalSubscreenDivider(int left, int top, int right, Canvas canvas) {
    int mark = top + Metrics.DIVIDER_SUBSCREEN_MODE_THICKNESS;
    canvas.drawRect(left, top, right, mark,
        Temps.paint(Colors.sDividerSubscreenModeBackground));
    // The band is split at the shadow mark. The part above it gets a bottom-style shadow and the
    // rest a top-style one, both in the same shadow colour.
    float shadowMark = top + Metrics.DIVIDER_SUBSCREEN_MODE_TOP_SHADOW_HEIGHT;
    drawBottomShadow(left, top, right, shadowMark, Colors.sDividerSubscreenModeShadow, canvas);
    drawTopShadow(left, shadowMark, right, mark, Colors.sDividerSubscreenModeShadow, canvas);
  }

  public static void drawVerticalSubscreenDivider(int left, int top, int bottom, Canvas canvas) {
    int mark = left + Metrics.DIVIDER_SUBSCREEN_MODE_THICKNESS;
    canvas.drawRect(left, top, mark, bottom,
        Temps.paint(Colors.sDividerSubscreenModeBackground));
    // Same split as the horizontal divider, turned sideways: a right-style shadow left of the mark
    // and a left-style one after it.
    float shadowMark = left + Metrics.DIVIDER_SUBSCREEN_MODE_LEFT_SHADOW_WIDTH;
    drawRightShadow(left, top, shadowMark, bottom, Colors.sDividerSubscreenModeShadow, canvas);
    drawLeftShadow(shadowMark, top, mark, bottom, Colors.sDividerSubscreenModeShadow, canvas);
  }

  public static void drawLeftShadow(
      float left, float top, float right, float bottom, int color, Canvas canvas) {
    drawVerticalShadow(left, top, right, bottom, Math2DFunctions.X4_ACCELERATION, color, canvas);
  }

  public static void drawTopShadow(
      float left, float top, float right, float bottom, int color, Canvas canvas) {
    drawHorizontalShadow(left, top, right, bottom, Math2DFunctions.X4_ACCELERATION, color, canvas);
  }

  public static void drawRightShadow(
      float left, float top, float right, float bottom, int color, Canvas canvas) {
    drawVerticalShadow(left, top, right, bottom, Math2DFunctions.X4_DECELERATION_TO_ZERO, color, canvas);
  }

  public static void drawBottomShadow(
      float left, float top, float right, float bottom, int color, Canvas canvas) {
    drawHorizontalShadow(left, top, right, bottom, Math2DFunctions.X4_DECELERATION_TO_ZERO, color, canvas);
  }

  private static void drawVerticalShadow(
      float left, float top, float right, float bottom, Math2DFunction function, int color, Canvas canvas) {
    float width = right - left;
    // Reads the colour's alpha through Temps.paint(color), then reuses Temps.sPaint for every
    // strip and overwrites only its alpha each time.
    int alpha = Temps.paint(color).getAlpha();
    for (float x = left; x < right; ++x) {
      // The ratio is sampled at each pixel's centre. With left 0 and right 4, the strips get
      // 0.125, 0.375, 0.625 and 0.875.
      float ratio = (x + 0.5f - left) / width;
      int itAlpha = Math.round(alpha * function.y(ratio));
      Temps.sPaint.setAlpha(itAlpha);
      canvas.drawRect(x, top, x + 1, bottom, Temps.sPaint);
    }
  }

  private static void drawHorizontalShadow(
      float left, float top, float right, float bottom, Math2DFunction function, int color, Canvas canvas) {
    float height = bottom - top;
    int alpha = Temps.paint(color).getAlpha();
    for (float y = top; y < bottom; ++y) {
      // Same centre sampling as the vertical case, applied row by row down the height.
      float ratio = (y + 0.5f - top) / height;
      int itAlpha = Math.round(alpha * function.y(ratio));
      Temps.sPaint.setAlpha(itAlpha);
      canvas.drawRect(left, y, right, y + 1, Temps.sPaint);
    }
  }
}

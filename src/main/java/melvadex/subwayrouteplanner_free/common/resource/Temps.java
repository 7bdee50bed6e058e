/*
 * Provides a shared scratch RectF, Path and anti-aliased Paint that callers refill instead of
 * allocating new objects.
 */
package melvadex.subwayrouteplanner_free.common.resource;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public final class Temps {
	public static final RectF sRectF = new RectF();
	public static final Path sPath = new Path();
	public static final Paint sPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public static RectF rectF(float left, float top, float right, float bottom) {
		sRectF.set(left, top, right, bottom);
		return sRectF;
	}

	/**
	 * Only the colour is set here, so any style or width a previous caller left on sPaint still
	 * applies.
	 */
	public static Paint paint(int color) {
		sPaint.setColor(color);
		return sPaint;
	}
}

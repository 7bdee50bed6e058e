/*
 * lays text out left-aligned, with each line spaced by the paint's line height, and measures and
 * draws it against the paint's ascent offset.
 */
package melvadex.subwayrouteplanner_free.common.view;

import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;

import melvadex.subwayrouteplanner_free.common.resource.TextPaint;

/**
 * this is <code>StaticLayout</code> implementation with simpler interface
 */
public class TextLayout extends StaticLayout {

	private final TextPaint mTextPaint;

	public TextLayout(CharSequence text, TextPaint textPaint, int width) {
		// a spacing multiplier of 0 with the line height as added spacing makes every line exactly
		// that height.
		super(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 0f, textPaint.getLineHeight(), false);
		mTextPaint = textPaint;
	}

	/**
	 * returns a new layout, since the text is laid out once at construction.
	 */
	public TextLayout setWidth(int width) {
		return new TextLayout(getText(), mTextPaint, width);
	}

	public int getMeasuredWidth() {
		float maxWidth = 0;
		for (int line = 0, lineCount = getLineCount(); line < lineCount; line++) {
			float lineWidth = getLineWidth(line);
			if (maxWidth < lineWidth) maxWidth = lineWidth;
		}
		// e.g. line widths 40.2 and 57.3 give 58.
		return (int) Math.ceil(maxWidth);
	}

	public int getHeightWithSpacing() {
		return getLineCount() * (int) getSpacingAdd();
	}

	public int getHeightWithoutDescent() {
		return getLineBaseline(getLineCount() - 1) - mTextPaint.getDistanceBetweenAscentAndLatinAscent();
	}

	public void draw(float x, float y, Canvas canvas) {
		canvas.save();
		canvas.translate(x, y - mTextPaint.getDistanceBetweenAscentAndLatinAscent());
		draw(canvas);
		canvas.restore();
	}

}

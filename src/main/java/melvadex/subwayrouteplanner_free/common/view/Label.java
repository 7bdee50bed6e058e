/*
 * Text view that lays out its string with a StaticLayout and sizes itself to that layout. Changing
 * the text or the paint flags the layout for rebuilding at the next measure. onMeasure also
 * rebuilds it when the available width changes, then caches the widest-line width and the text
 * height until the next rebuild. Measuring and drawing both start the text at the top of the Latin
 * ascent rather than the font ascent.
 */
package melvadex.subwayrouteplanner_free.common.view;

import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;

import melvadex.subwayrouteplanner_free.common.resource.TextPaint;

public class Label extends ViewBase {

    /**
     * Starts true so the first measure builds the layout; the short-circuit at the check also
     * avoids reading the null mTextLayout.
     */
    private boolean mForceRecreateTextLayoutOnMeasure = true;
    private String mText;
    private TextPaint mTextPaint;
    /**
     * Null until the first measure; onDraw skips drawing until then.
     */
    private StaticLayout mTextLayout;
    /**
     * -1 marks the cached width and height as not yet computed for the current layout.
     */
    private int mTextWidth;
    private int mTextHeight;

    public Label(String text, TextPaint textPaint) {
        mText = text;
        mTextPaint = textPaint;
    }

    public Label(TextPaint textPaint) {
        this(null, textPaint);
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
        mForceRecreateTextLayoutOnMeasure = true;

        requestLayout();
        invalidate();
    }

    public TextPaint getTextPaint() {
        return mTextPaint;
    }

    public void setTextPaint(TextPaint textPaint) {
        mTextPaint = textPaint;
        mForceRecreateTextLayoutOnMeasure = true;

        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int textMaxWidth;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int horizontalPadding = getPaddingLeft() + getPaddingRight();

        if (widthMode == MeasureSpec.UNSPECIFIED) {
            // Unspecified width means unlimited, so lines break only at explicit line breaks.
            widthSize = Integer.MAX_VALUE;
        }

        // Clamped to 0 when the padding exceeds the available width.
        textMaxWidth = Math.max(0, widthSize - horizontalPadding);
        if (mForceRecreateTextLayoutOnMeasure || (mTextLayout.getWidth() != textMaxWidth)) {
            mForceRecreateTextLayoutOnMeasure = false;

            // Spacing multiplier 0 plus an added line height makes every line exactly the paint's
            // line height; a null text lays out as empty.
            mTextLayout = new StaticLayout(
                    mText == null ? "" : mText,
                    mTextPaint,
                    textMaxWidth,
                    Layout.Alignment.ALIGN_NORMAL,
                    0,
                    mTextPaint.getLineHeight(),
                    false
            );

            mTextWidth = -1;
            mTextHeight = -1;
        }

        // An exact width is kept; otherwise the width is the widest line rounded up plus padding,
        // so lines of 50.2 and 73.6 with padding 16 give 74 + 16 = 90.
        if (widthMode != MeasureSpec.EXACTLY) {
            if (mTextWidth == -1) {
                int lineCount = mTextLayout.getLineCount();
                float maxWidth = 0;

                for (int i = 0; i < lineCount; i++) {
                    float lineWidth = mTextLayout.getLineWidth(i);
                    if (maxWidth < lineWidth) {
                        maxWidth = lineWidth;
                    }
                }

                mTextWidth = (int)Math.ceil(maxWidth);
            }

            widthSize = mTextWidth + horizontalPadding;
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (heightMode != MeasureSpec.EXACTLY) {
            if (mTextHeight == -1) {
                // Height runs from the top of the Latin ascent to the last line's baseline.
                mTextHeight = mTextLayout.getLineBaseline(mTextLayout.getLineCount() - 1) -
                        mTextPaint.getDistanceBetweenAscentAndLatinAscent();
            }

            int contentHeight = getPaddingTop() + mTextHeight + getPaddingBottom();

            // Under AT_MOST a taller content height is capped at the limit; under UNSPECIFIED the
            // content height is always used.
            if (heightMode != MeasureSpec.AT_MOST || contentHeight <= heightSize) {
                heightSize = contentHeight;
            }
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTextLayout == null) {
            return;
        }

        canvas.save();
        // Shifting up by the ascent gap puts the top of the Latin ascent at the top padding,
        // matching the measured height.
        canvas.translate(
                getPaddingLeft(),
                getPaddingTop() - mTextPaint.getDistanceBetweenAscentAndLatinAscent()
        );
        mTextLayout.draw(canvas);
        canvas.restore();
    }

}

package melvadex.subwayrouteplanner_free.common.view;

import android.graphics.Canvas;
import android.graphics.Rect;

import melvadex.subwayrouteplanner_free.common.resource.Metrics;
import melvadex.subwayrouteplanner_free.common.resource.TextPaint;
import melvadex.subwayrouteplanner_free.common.util.ShapeType;

/**
 * Abstract text button whose size is fixed at construction. The constructor uppercases the label,
 * measures it once with the shared sFlatButton paint, and derives the width, the text x position
 * and the ripple's right edge, which onMeasure, drawContent and the ripple bounds then reuse.
 * Subclasses supply only the text colour.
 */
public abstract class FlatButton extends TouchableView {

    private final String mText;
    private final int mWidth;
    private final int mTextLeft;
    private final int mTouchEffectRight;

    public FlatButton(String text) {
        mText = text.toUpperCase();

        float textWidth = TextPaint.sFlatButton.measureText(mText);
        // Example: text measuring 40.4 with a total indent of 32 gives round(72.4) = 72, unless
        // the minimum width is larger.
        mWidth = Math.max(
                Metrics.FLAT_BUTTON_MIN_WIDTH,
                Math.round(textWidth + Metrics.FLAT_BUTTON_TEXT_TOTAL_HORIZONTAL_INDENT)
        );
        // Centres the text; with width 72 and text 40.4 this is round(15.8) = 16.
        mTextLeft = Math.round((mWidth - textWidth) * 0.5f);

        mTouchEffectRight = mWidth - Metrics.FLAT_BUTTON_TOUCH_EFFECT_HORIZONTAL_INDENT;
    }

    protected abstract int getTextColor();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(mWidth, Metrics.FLAT_BUTTON_HEIGHT);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // The paint is shared, so the colour is set again on every draw.
        TextPaint.sFlatButton.setColor(getTextColor());

        canvas.drawText(
                mText,
                mTextLeft,
                Metrics.FLAT_BUTTON_TEXT_BASELINE_TOP_INDENT,
                TextPaint.sFlatButton
        );
    }

    @Override
    protected Rect getRippleTouchEffectBounds() {
        // Inset by the same horizontal indent on both sides, since mTouchEffectRight subtracts it
        // from the width.
        return new Rect(
                Metrics.FLAT_BUTTON_TOUCH_EFFECT_HORIZONTAL_INDENT,
                Metrics.FLAT_BUTTON_TOUCH_EFFECT_VERTICAL_INDENT,
                mTouchEffectRight,
                Metrics.FLAT_BUTTON_TOUCH_EFFECT_BOTTOM
        );
    }

    @Override
    protected ShapeType getRippleTouchEffectShapeType() {
        return ShapeType.ROUNDED_RECTANGLE;
    }

}

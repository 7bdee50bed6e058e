/*
 * A list item shows its text as the secondary text and draws a stepped horizontal slider below it.
 * The value is stored as a step index from 0 to mMaxStepCount and scaled by mMaxValue only when
 * read. Touch input moves the thumb: a tap jumps it to the touched step, and a drag moves it once
 * the finger passes a distance threshold. The listener fires only for changes made by touch. The
 * slider replaces the ripple effect.
 */
package melvadex.subwayrouteplanner_free.common.view.list;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import melvadex.subwayrouteplanner_free.common.resource.Behaviors;
import melvadex.subwayrouteplanner_free.common.resource.Colors;
import melvadex.subwayrouteplanner_free.common.resource.Metrics;
import melvadex.subwayrouteplanner_free.common.util.OnEventListener;

public class SliderListItem extends SimpleListItem {
    private float mMaxValue = 1.0f;
    private int mMaxStepCount = 1;
    /**
     * Fraction of the track that one step covers.
     */
    private float mStep = 1.0f / mMaxStepCount;
    private int mStepCount = 0;
    private OnEventListener mOnValueChangeByTouchListener;
    private float mTouchX;


    public SliderListItem() {
        super();
    }


    public void setText(int textID) {
        setSecondaryText(textID);
    }

    public void setText(String text) {
        setSecondaryText(text);
    }

    public void setSliderMaxValue(float value) {
        mMaxValue = value;
    }

    public void setSliderMaxStepCount(int maxStepCount) {
        // The index is rescaled to keep its relative position: step 3 of 4 changed to 8 steps
        // becomes round(3 * 2) = 6.
        mStepCount = Math.round(mStepCount * ((float) maxStepCount / mMaxStepCount));
        mMaxStepCount = maxStepCount;
        mStep = 1.0f / mMaxStepCount;
        invalidate();
    }

    public float getSliderValue() {
        // For example, step 2 of 4 with a maximum of 10 gives 2 * 0.25 * 10 = 5.
        return mStepCount * mStep * mMaxValue;
    }

    public void setSliderValue(float value) {
        // Rounds to the nearest step and clamps it to the track: value 7, maximum 10, 4 steps
        // gives 7 / 10 / 0.25 = 2.8, so step 3.
        mStepCount = Math.min(mMaxStepCount, Math.max(0, Math.round(value / mMaxValue / mStep)));
        invalidate();
    }

    public void setOnSliderValueChangeByTouchListener(OnEventListener listener) {
        mOnValueChangeByTouchListener = listener;
    }


//  Drawing

    @Override
    protected void drawIndentedContent(Canvas canvas) {
        super.drawIndentedContent(canvas);
        drawSlider(canvas);
    }

    private void drawSlider(Canvas canvas) {
        int textLeft = getTextLeftIndent();
        // The canvas is already shifted by the top indent, so the indented area ends at height
        // minus the total vertical indent. The track is measured up from there.
        int top = getHeight() - getTotalVerticalIndent() - Metrics.LIST_ITEM_SLIDER_TRACK_TOP_FROM_BOTTOM_INDENT;
        int right = getWidth() - Metrics.LIST_ITEM_SLIDER_TRACK_RIGHT_INDENT;
        int bottom = top + Metrics.LIST_ITEM_SLIDER_TRACK_THICKNESS;
        int length = right - textLeft;
        int thumbX = textLeft + Math.round(mStepCount * length * mStep);
        int thumbY = top + Metrics.LIST_ITEM_SLIDER_TRACK_HALF_THICKNESS;
        int thumbRadius;
        int trackOffColor;
        int thumbOffColor;
        if (isTouched()) {
            thumbRadius = Metrics.LIST_ITEM_SLIDER_PRESSED_THUMB_RADIUS;
            trackOffColor = Colors.sSliderTouchedTrackOff;
            thumbOffColor = Colors.sSliderTouchedThumbOff;
        } else {
            thumbRadius = Metrics.LIST_ITEM_SLIDER_THUMB_RADIUS;
            trackOffColor = Colors.sSliderTrackOff;
            thumbOffColor = Colors.sSliderThumbOff;
        }

        // At step zero the thumb is an outlined ring, and the track starts past the ring's radius
        // so it doesn't show through. The shared paint's stroke style is put back to FILL
        // afterwards.
        if (mStepCount == 0) {
            canvas.drawRect(textLeft + thumbRadius, top, right, bottom, Colors.paint(trackOffColor));
            Colors.sPaint.setStyle(Paint.Style.STROKE);
            Colors.sPaint.setStrokeWidth(Metrics.LIST_ITEM_SLIDER_THUMB_LINE_THICKNESS);
            canvas.drawCircle(thumbX, thumbY, thumbRadius - Metrics.LIST_ITEM_SLIDER_THUMB_LINE_HALF_THICKNESS, Colors.paint(thumbOffColor));
            Colors.sPaint.setStyle(Paint.Style.FILL);
        } else {
            canvas.drawRect(textLeft, top, thumbX, bottom, Colors.paint(Colors.sSliderTrackOn));
            canvas.drawRect(thumbX, top, right, bottom, Colors.paint(trackOffColor));
            canvas.drawCircle(thumbX, thumbY, thumbRadius, Colors.paint(Colors.sSliderThumbOn));
        }

        if (!isTouched()) return;

        // Step marks are drawn only while the slider is touched
        float markTop = top + Metrics.LIST_ITEM_SLIDER_MARK_RADIUS;
        // Colors.paint sets the colour on the shared sPaint, which the loop then uses directly.
        Colors.paint(Colors.sSliderTrackMark);
        for (int i = 0; i <= mMaxStepCount; ++i) {
            // No mark is drawn under the thumb.
            if (i == mStepCount) continue;
            float markX = textLeft + (float) i / mMaxStepCount * length;
            canvas.drawCircle(markX, markTop, Metrics.LIST_ITEM_SLIDER_MARK_RADIUS, Colors.sPaint);
        }
    }


//  Indents

    @Override
    protected int calculateIconsTop() {
        // The slider takes up room, so the icon moves to the fixed top from two lines of text, not
        // three.
        if (getTotalTextLineCount() > 1)
            return Metrics.LIST_ITEM_WITH_MORE_THAN_TWO_LINES_OF_TEXT_ICON_TOP_INDENT;
        else
            return Math.round((getIndentedHeight() - Metrics.ICON_SIZE) * 0.5f);
    }

    @Override
    protected int calculateTextTopIndent() {
        return Metrics.LIST_ITEM_WITH_SLIDER_TEXT_TOP_INDENT;
    }

    @Override
    protected int getTextBottomIndent() {
        return Metrics.LIST_ITEM_WITH_SLIDER_TEXT_BOTTOM_INDENT;
    }


//  Touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap jumps the thumb before the base class handles the event.
        if (isClickEvent(event))
            setPositionByTouch(event.getX());

        super.onTouchEvent(event);
        if (!isPreTouched() && !isTouched())
            return true;

        int action = event.getAction();
        // ACTION_DOWN records the start x. Each move past the threshold turns on scrolling, and
        // after that every move repositions the thumb.
        if (action == MotionEvent.ACTION_DOWN)
            mTouchX = event.getX();
        else if (action == MotionEvent.ACTION_MOVE) {
            float currentX = event.getX();
            if (isScrolling())
                setPositionByTouch(currentX);
            else if (Math.abs(currentX - mTouchX) > Behaviors.BEFORE_START_SCROLL_MIN_DISTANCE)
                setScrolling(true);
        }

        return true;
    }

    @Override
    protected void setTouched(boolean touched) {
        super.setTouched(touched);
        // Releasing ends any drag. The redraw shrinks the thumb and hides the step marks.
        if (!touched)
            setScrolling(false);
        invalidate();
    }

    private void setPositionByTouch(float touchX) {
        int textLeft = getTextLeftIndent();
        int length = getWidth() - textLeft - Metrics.LIST_ITEM_SLIDER_TRACK_RIGHT_INDENT;
        // This uses the same rounding and clamping as setSliderValue, with x measured from the
        // start of the track.
        int stepCount = Math.min(mMaxStepCount, Math.max(0, Math.round((touchX - textLeft) / length / mStep)));
        // If the step is unchanged, the listener isn't called and no redraw happens.
        if (stepCount == mStepCount)
            return;
        mStepCount = stepCount;
        if (mOnValueChangeByTouchListener != null)
            mOnValueChangeByTouchListener.onEvent();
        invalidate();
    }


//  Effects

    @Override
    protected boolean isRippleTouchEffectRequired() {
        return false;
    }
}

/*
 * Draws a dialog as a centred, rounded, shadowed window over the scrim and lays out its parts: the
 * title at the top, the message or radio group in a scroll view in the centre, and the action
 * buttons at the bottom. The window width snaps to 56dp steps between a fixed minimum and a
 * maximum set by the screen width. Dividers appear above or below the scrolling content only while
 * there is more to scroll that way. A touch outside the window cancels the dialog.
 */
package melvadex.subwayrouteplanner_free.common.view.dialog;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import melvadex.subwayrouteplanner_free.common.resource.Colors;
import melvadex.subwayrouteplanner_free.common.resource.Metrics;
import melvadex.subwayrouteplanner_free.common.resource.TextPaint;
import melvadex.subwayrouteplanner_free.common.util.HorizontalGravity;
import melvadex.subwayrouteplanner_free.common.util.Shadow;
import melvadex.subwayrouteplanner_free.common.view.Label;
import melvadex.subwayrouteplanner_free.common.view.OnScrollChangedListener;
import melvadex.subwayrouteplanner_free.common.view.ScrollView;
import melvadex.subwayrouteplanner_free.common.view.ViewGroupBase;
import melvadex.subwayrouteplanner_free.common.view.layout.BorderLayout;
import melvadex.subwayrouteplanner_free.common.view.layout.FlowLayout;

import java.util.List;

final class DialogView extends ViewGroupBase {

    /**
     * Shared with RadioButtonListItem so list text and icons line up with the title and message.
     */
    static final int TEXT_HORIZONTAL_INDENT = Metrics.dp(24);
    static final int LIST_ITEM_VERTICAL_INDENT = Metrics.dp(4);
    private static final int WINDOW_WIDTH_STEP = Metrics.dp(56);
    /**
     * Five steps, 280dp, the narrowest window allowed even when the screen leaves less room.
     */
    private static final int WINDOW_MIN_WIDTH = WINDOW_WIDTH_STEP * 5;
    private static final int WINDOW_MIN_HORIZONTAL_INDENT = Metrics.dp(40);
    private static final int WINDOW_MIN_VERTICAL_INDENT = Metrics.dp(24);
    private static final int WINDOW_SHADOW_ELEVATION = Metrics.dp(24);
    private static final int TITLE_TOP_INDENT = Metrics.dp(24);
    private static final int TITLE_BOTTOM_INDENT = Metrics.dp(20);
    private static final int MESSAGE_VERTICAL_INDENT = Metrics.dp(24);
    private static final int ACTIONS_HORIZONTAL_INDENT = Metrics.dp(4);
    private static final int ACTIONS_VERTICAL_INDENT = Metrics.dp(2);

    private final ScrollView mScrollView = new ScrollView();
    private final Shadow mWindowShadow;
    private final BorderLayout mWindowLayout;
    private int mWindowMaxWidth;
    private int mMaxScrollY;

    DialogView(final Dialog dialog) {
        mScrollView.setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int scrollY, int oldScrollY) {
                // Redraw the dividers only when the scroll position reaches or leaves an edge
                if (mMaxScrollY > 0 &&
                        (scrollY == 0 && oldScrollY != 0 || scrollY != 0 && oldScrollY == 0 ||
                                scrollY == mMaxScrollY && oldScrollY != mMaxScrollY ||
                                scrollY != mMaxScrollY && oldScrollY == mMaxScrollY)) {
                    invalidate();

                }
            }
        });

        mWindowShadow = new Shadow(WINDOW_SHADOW_ELEVATION, Colors.sDialogWindowShadow);
        mWindowLayout = new BorderLayout();
        // Consuming touches on the window keeps them from reaching this view's outside-touch
        // listener, which would cancel the dialog.
        mWindowLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
        mWindowLayout.setCenterView(mScrollView);
        addView(mWindowLayout);

        // A ViewGroup skips onDraw by default, and the window background, shadow and dividers are
        // drawn there.
        setWillNotDraw(false);

        final String title = dialog.getTitle();
        if (title != null) {
            Label titleLabel = new Label(title, TextPaint.sDialogTitle);
            titleLabel.setPadding(TEXT_HORIZONTAL_INDENT, TITLE_TOP_INDENT, TEXT_HORIZONTAL_INDENT, TITLE_BOTTOM_INDENT);
            mWindowLayout.setTopView(titleLabel);
        }

        if (dialog.getMessage() != null) {
            Label messageLabel = new Label(dialog.getMessage(), TextPaint.sDialogMessage);
            // Without a title the message needs its own top space; with one, the title's bottom
            // indent already gives it.
            messageLabel.setPadding(TEXT_HORIZONTAL_INDENT, title != null ? 0 : MESSAGE_VERTICAL_INDENT,
                    TEXT_HORIZONTAL_INDENT, MESSAGE_VERTICAL_INDENT);
            mScrollView.addView(messageLabel);
        } else if (dialog.getRadioGroupView() != null) {
            mScrollView.addView(dialog.getRadioGroupView());
        }

        List<Action> actions = dialog.getActions();
        if (actions != null) {
            FlowLayout actionContainer = new FlowLayout();
            actionContainer.setChildrenHorizontalGravity(HorizontalGravity.RIGHT);
            actionContainer.setPadding(ACTIONS_HORIZONTAL_INDENT, ACTIONS_VERTICAL_INDENT, ACTIONS_HORIZONTAL_INDENT, ACTIONS_VERTICAL_INDENT);
            // Buttons follow the order in which actions were added and are aligned to the right.
            for (Action action : actions) {
                Button actionButton = new Button(action);
                actionContainer.addView(actionButton);
            }

            mWindowLayout.setBottomView(actionContainer);
        }

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only touch-down cancels, and cancel respects the cancelable flag; returning true
                // for every event keeps touches from reaching the screen below the scrim.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    dialog.cancel();
                }
                return true;
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The window width is a multiple of WINDOW_WIDTH_STEP
        int widthSteps = (int) Math.floor((float) (MeasureSpec.getSize(widthMeasureSpec)
                - WINDOW_MIN_HORIZONTAL_INDENT * 2) / WINDOW_WIDTH_STEP);
        // For example, a 500dp-wide screen gives (500 - 80) / 56 = 7.5, floored to 7 steps, so at
        // most 392dp; a 300dp screen gives 3 steps, 168dp, raised to the 280dp minimum.
        mWindowMaxWidth = Math.max(WINDOW_MIN_WIDTH, widthSteps * WINDOW_WIDTH_STEP);
        // The window keeps 24dp free above and below, and the floor of 1 keeps the height spec
        // positive on very short screens.
        int maxWindowHeight = Math.max(1, MeasureSpec.getSize(heightMeasureSpec) - WINDOW_MIN_VERTICAL_INDENT * 2);

        mWindowLayout.measure(MeasureSpec.makeMeasureSpec(mWindowMaxWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(maxWindowHeight, MeasureSpec.AT_MOST));

        // This view takes all the space offered; only the window is sized to its content.
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean isChanged, int left, int top, int right, int bottom) {
        // The measured width is rounded up to a whole step and then clamped, so a 300dp measure
        // becomes ceil(300 / 56) = 6 steps, 336dp, unless mWindowMaxWidth is smaller.
        int windowWidth = Math.min(mWindowMaxWidth, Math.max(WINDOW_MIN_WIDTH,
                (int) Math.ceil((float) mWindowLayout.getMeasuredWidth() / WINDOW_WIDTH_STEP) * WINDOW_WIDTH_STEP));
        int windowHeight = mWindowLayout.getMeasuredHeight();
        // Centred in this view, with half pixels rounded.
        int windowLeft = Math.round((right - left - windowWidth) * 0.5f);
        int windowTop = Math.round((bottom - top - windowHeight) * 0.5f);
        mWindowLayout.layout(windowLeft, windowTop, windowLeft + windowWidth, windowTop + windowHeight);

        // The shadow is sized to the window before the next draw.
        mWindowShadow.onSourceSizeChanged(windowWidth, windowHeight);

        // Positive only when the centre content is taller than its scroll view. The dividers and
        // the scroll listener's redraws depend on it. A dialog with neither message nor radio group
        // has nothing to scroll.
        mMaxScrollY = mScrollView.getChildCount() == 0 ? 0 : mScrollView.getChildAt(0).getHeight() - mScrollView.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(mWindowLayout.getLeft(), mWindowLayout.getTop());

        // The shadow is drawn first so the window background paints over it.
        mWindowShadow.draw(0, 0, canvas);
        float windowWidth = mWindowLayout.getWidth();
        canvas.drawRoundRect(Metrics.rectF(0, 0, windowWidth, mWindowLayout.getHeight()),
                Metrics.RECTANGLE_ROUNDING, Metrics.RECTANGLE_ROUNDING, Colors.paint(Colors.sDialogWindowBackground));

        // With nothing to scroll, no divider is drawn.
        if (mMaxScrollY > 0) {
            int scrollY = mScrollView.getScrollY();

            // The top divider sits just above the scroll view, only under a title and once content
            // has scrolled off the top.
            if (mWindowLayout.getTopView() != null && scrollY > 0) {
                int scrollViewTop = mScrollView.getTop();
                canvas.drawRect(0, scrollViewTop - Metrics.DIVIDER_THICKNESS,
                        windowWidth, scrollViewTop, Colors.paint(Colors.sDivider));
            }
            // The bottom divider sits just below the scroll view, only above the actions while
            // content remains below.
            if (mWindowLayout.getBottomView() != null && scrollY < mMaxScrollY) {
                int scrollViewBottom = mScrollView.getBottom();
                canvas.drawRect(0, scrollViewBottom, windowWidth,
                        scrollViewBottom + Metrics.DIVIDER_THICKNESS, Colors.paint(Colors.sDivider));
            }
        }

        canvas.restore();
    }
}

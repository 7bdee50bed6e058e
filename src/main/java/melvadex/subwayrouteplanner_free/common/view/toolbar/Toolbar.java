/*
 * Fixed-height top bar drawn in code, with an optional navigation button on the left and an
 * optional action button on the right. Between them it shows a title or, once a search field is
 * set, that field. It can slide up out of view as an associated list scrolls: it follows scroll
 * deltas directly, then snaps through an animator when snapAccordingToAssociatedScroll is called.
 * The scrollable-container flag decides its height, the shadow and the background. Search mode
 * changes the background and the button colors.
 */
package melvadex.subwayrouteplanner_free.common.view.toolbar;

import android.graphics.Canvas;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import melvadex.subwayrouteplanner_free.common.resource.Behaviors;
import melvadex.subwayrouteplanner_free.common.resource.Colors;
import melvadex.subwayrouteplanner_free.common.resource.Icon;
import melvadex.subwayrouteplanner_free.common.resource.Metrics;
import melvadex.subwayrouteplanner_free.common.resource.TextPaint;
import melvadex.subwayrouteplanner_free.common.util.DrawUtils;
import melvadex.subwayrouteplanner_free.common.util.OnEventListener;
import melvadex.subwayrouteplanner_free.common.util.animator.Animator;
import melvadex.subwayrouteplanner_free.common.util.animator.OnAnimationAdapter;
import melvadex.subwayrouteplanner_free.common.view.EditText;
import melvadex.subwayrouteplanner_free.common.view.IconButton;
import melvadex.subwayrouteplanner_free.common.view.TextLayout;
import melvadex.subwayrouteplanner_free.common.view.ViewGroupBase;

public class Toolbar extends ViewGroupBase {

    /**
     * Copied into each button as it is created, so set it before adding buttons; buttons added
     * earlier keep the old value.
     */
    private boolean mInScrollableContainer = false;
    private final String mTitle;
    /**
     * Non-null means search mode. Only setSearchEditText assigns it, and nothing here clears it.
     */
    private EditText mSearchEditText;
    private IconButton mNavigationButton;
    private IconButton mActionButton;
    private TextLayout mTitleLayout;
    /**
     * Position 1 means fully shown and 0 means fully hidden above the top. Each frame maps the
     * position to a translation.
     */
    private final Animator mShowHideAnimator;

    public Toolbar(final String title) {
        mTitle = title;
        mShowHideAnimator = new Animator();
        mShowHideAnimator.setDuration(Behaviors.TOOLBAR_SHOW_HIDE_DURATION);
        mShowHideAnimator.setOnAnimationListener(new OnAnimationAdapter() {
            @Override
            public void onAnimation(final float position) {
                // With a shadowed height of 60, position 0.25 gives round(0.75 × -60) = -45.
                setTranslationY(Math.round((1f - mShowHideAnimator.getPosition()) * -Metrics.TOOLBAR_WITH_SHADOW_HEIGHT));
            }
        });
        // A view group skips onDraw by default; this turns drawing on for the background, shadow
        // and title.
        setWillNotDraw(false);
    }

    public boolean isInScrollableContainer() {
        return mInScrollableContainer;
    }

    public void setInScrollableContainer(final boolean inScrollableContainer) {
        mInScrollableContainer = inScrollableContainer;
    }

    public void show() {
        // Cancels any running snap first, so the animator does not move the bar again afterwards.
        mShowHideAnimator.cancel();
        setTranslationY(0f);
    }

    public void moveAccordingToAssociatedScroll(final int dy) {
        mShowHideAnimator.cancel();
        // Clamps between fully hidden and fully shown. At -20 with height 60, dy 50 gives max(-60,
        // -70) = -60, and dy -30 gives min(0, 10) = 0.
        setTranslationY(Math.min(0f, Math.max(-Metrics.TOOLBAR_WITH_SHADOW_HEIGHT, getTranslationY() - dy)));
    }

    public void snapAccordingToAssociatedScroll(final int scrollY) {
        final float translationY = getTranslationY();
        // Syncs the animator to where scrolling left the bar, so the snap starts from there. A
        // translation of -15 on height 60 gives position 0.75.
        mShowHideAnimator.setPosition(1f - (-translationY) / Metrics.TOOLBAR_WITH_SHADOW_HEIGHT);
        // True when no more than half the bar height is hidden, or when the list is scrolled less
        // than the bar's height from its top: the caller passes the scroll position.
        mShowHideAnimator.animate(translationY >= -Metrics.TOOLBAR_HEIGHT * 0.5f || scrollY < Metrics.TOOLBAR_WITH_SHADOW_HEIGHT);
    }

    boolean isInSearchMode() {
        return mSearchEditText != null;
    }

    public EditText getSearchEditText() {
        return mSearchEditText;
    }

    public void setSearchEditText(final String hint, final OnEventListener onTextChangedListener, final OnEventListener onDoneListener, final OnEventListener onBackListener) {
        // Calling again replaces the old field and both buttons instead of adding more.
        if (mSearchEditText != null) {
            removeView(mSearchEditText);
        }

        mSearchEditText = new SearchEditText(hint, onTextChangedListener, onDoneListener, onBackListener);
        addView(mSearchEditText);

        // Search mode installs its own back arrow and clear button, which replace any buttons set
        // before.
        setNavigationButton(Icon.sArrowBack, new OnClickListener() {
            @Override
            public void onClick(final View v) {
                onBackListener.onEvent();
            }
        });

        setActionButton(Icon.sClose, new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Goes through setSearchText, so the text-changed listener fires only when the
                // field was not already empty.
                setSearchText("");
            }
        });
    }

    public String getSearchText() {
        // Requires search mode; the field is null until setSearchEditText runs.
        return mSearchEditText.getText().toString();
    }

    public void setSearchText(final String text) {
        // Equal text is skipped, so no listener fires and the cursor stays put. New text puts the
        // cursor at its end.
        if (!text.equals(mSearchEditText.getText().toString())) {
            mSearchEditText.setText(text);
            mSearchEditText.setSelection(text.length());
        }
    }

    public void setNavigationButton(final Path icon, final OnClickListener onClickListener) {
        mNavigationButton = setButton(mNavigationButton, icon, onClickListener);
    }

    public void setActionButton(final Path icon, final OnClickListener onClickListener) {
        mActionButton = setButton(mActionButton, icon, onClickListener);
    }

    public void setActionButtonRequired(final boolean required) {
        // Requires an action button set earlier through setActionButton or setSearchEditText.
        mActionButton.setVisibility(required ? View.VISIBLE : View.GONE);
    }

    private IconButton setButton(IconButton button, final Path icon, final OnClickListener onClickListener) {
        if (button != null) {
            removeView(button);
        }
        // A new button on every call; it reads search mode from this toolbar by itself when asked
        // for colors.
        button = new Button(icon, this);
        button.setInScrollableContainer(isInScrollableContainer());
        button.setOnClickListener(onClickListener);
        addView(button);

        return button;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final boolean widthChanged = width != getWidth();

        // An unchanged width keeps the current height for now. The steps below still rebuild the
        // title and measure the children, and the last call sets the final size.
        if (!widthChanged && mTitleLayout != null) {
            setMeasuredDimension(width, getHeight());
        }

        // Width left for the title between the indents, which depend on which buttons exist. Below
        // 1 the title is not rebuilt and the current size is kept.
        final int textWidth = width - getTextLeftIndent() - getTextRightIndent();
        if (textWidth < 1) {
            setMeasuredDimension(width, getHeight());
            return;
        }

        // Rebuilt on each pass that gets here, so a change of width or of buttons wraps the title
        // again.
        mTitleLayout = new TextLayout(mTitle, TextPaint.sToolbarTitle, textWidth);

        // Children are measured on every pass, so ones added after the first keep no zero size.
        if (mSearchEditText != null) {
            mSearchEditText.measure(MeasureSpec.makeMeasureSpec(textWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(Metrics.TOOLBAR_HEIGHT, MeasureSpec.AT_MOST));
        }
        if (mNavigationButton != null) {
            // Zero specs are UNSPECIFIED with size 0, so the buttons take their own natural size.
            mNavigationButton.measure(0, 0);
        }
        if (mActionButton != null) {
            mActionButton.measure(0, 0);
        }

        // Inside a scrollable container no shadow is drawn, so no height is reserved for it.
        setMeasuredDimension(width, isInScrollableContainer() ? Metrics.TOOLBAR_HEIGHT : Metrics.TOOLBAR_WITH_SHADOW_HEIGHT);
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        if (mSearchEditText != null) {
            // The search field takes the title's strip across the full bar height, clear of both
            // buttons.
            mSearchEditText.layout(getTextLeftIndent(), 0, getWidth() - getTextRightIndent(), Metrics.TOOLBAR_HEIGHT);
        }
        if (mNavigationButton != null) {
            final int buttonLeft = Metrics.TOOLBAR_BUTTON_LEFT_INDENT;
            final int buttonTop = Metrics.TOOLBAR_BUTTON_TOP_INDENT;
            mNavigationButton.layout(buttonLeft, buttonTop, buttonLeft + mNavigationButton.getMeasuredWidth(), buttonTop + mNavigationButton.getMeasuredHeight());
        }
        if (mActionButton != null) {
            // Placed at a fixed offset from the right edge, so it moves with the width.
            final int buttonLeft = getWidth() - Metrics.ICON_BUTTON_LEFT_FROM_LIST_RIGHT_INDENT;
            final int buttonTop = Metrics.TOOLBAR_BUTTON_TOP_INDENT;
            mActionButton.layout(buttonLeft, buttonTop, buttonLeft + mActionButton.getMeasuredWidth(), buttonTop + mActionButton.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        final float width = getWidth();
        // The background fills only the bar height; the strip below, when reserved, holds the
        // shadow.
        canvas.drawRect(0, 0, width, Metrics.TOOLBAR_HEIGHT, Colors.paint(getBackgroundColor()));

        if (!isInScrollableContainer()) {
            DrawUtils.drawBottomShadow(0, Metrics.TOOLBAR_HEIGHT, width, Metrics.TOOLBAR_WITH_SHADOW_HEIGHT, Colors.sToolbarShadow, canvas);
        }

        // In search mode the search field takes the title's place.
        if (mTitleLayout != null && !isInSearchMode()) {
            mTitleLayout.draw(getTextLeftIndent(), Metrics.TOOLBAR_TEXT_TOP_INDENT, canvas);
        }
    }

    private int getTextLeftIndent() {
        return mNavigationButton == null ? Metrics.TOOLBAR_TEXT_LEFT_INDENT : Metrics.TOOLBAR_WITH_NAV_BUTTON_TEXT_LEFT_INDENT;
    }

    private int getTextRightIndent() {
        return mActionButton == null
                ?
               Metrics.TOOLBAR_TEXT_RIGHT_INDENT
                :
               Metrics.TOOLBAR_TEXT_RIGHT_INDENT_FROM_BUTTON + Metrics.ICON_BUTTON_SIZE + Metrics.TOOLBAR_BUTTON_RIGHT_INDENT;
    }

    private int getBackgroundColor() {
        return isInScrollableContainer() || isInSearchMode()
                 ?
                Colors.sScreenBackground
                :
                Colors.sToolbarBackground;
    }

    /**
     * Consumes every touch that reaches the bar itself, so touches do not pass to views behind it;
     * child buttons still receive theirs first.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Catch touch events
        return true;
    }

}

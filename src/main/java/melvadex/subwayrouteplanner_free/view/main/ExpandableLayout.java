/*
 * Expands and collapses by animating its reported height between zero and its full measured
 * height, re-measuring on every animation frame. Children keep their full-height layout, and each
 * receives a content show ratio derived from the same position.
 */
package melvadex.subwayrouteplanner_free.view.main;

import melvadex.subwayrouteplanner_free.common.resource.Behaviors;
import melvadex.subwayrouteplanner_free.common.util.animator.Animator;
import melvadex.subwayrouteplanner_free.common.util.animator.OnAnimationAdapter;
import melvadex.subwayrouteplanner_free.common.view.layout.VerticalLayout;

final class ExpandableLayout extends VerticalLayout {

    private final Animator mAnimator;

    private int mMeasuredHeight;

    public ExpandableLayout() {
        mAnimator = new Animator();
        mAnimator.setDuration(Behaviors.VIEW_SHOW_HIDE_DURATION);
        mAnimator.setOnAnimationListener(new OnAnimationAdapter() {
            @Override
            public void onAnimation(float position) {
                requestLayout();
            }
        });
    }

    public void setExpanded(boolean expanded) {
        mAnimator.animate(expanded);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int count = getChildCount();

        float position = mAnimator.getPosition();
        // The ratio stays 0 until position exceeds VIEW_MIN_SHOW_RATIO_FOR_MIN_CONTENT_SHOW_RATIO,
        // then grows linearly by VIEW_CONTENT_SHOW_CONVERTING_RATIO, so the contents appear only
        // after the layout has partly opened.
        float contentRatio = position <= Behaviors.VIEW_MIN_SHOW_RATIO_FOR_MIN_CONTENT_SHOW_RATIO ? 0f :
                Behaviors.VIEW_CONTENT_SHOW_CONVERTING_RATIO * (position - Behaviors.VIEW_MIN_SHOW_RATIO_FOR_MIN_CONTENT_SHOW_RATIO);
        // Every child must be a StationListItem, or the cast throws.
        for (int i = 0; i < count; i++) {
            ((StationListItem)getChildAt(i)).setContentShowRatio(contentRatio);
        }

        mMeasuredHeight = getMeasuredHeight();
        // A full height of 300 at position 0.5 is reported as 150; position 0 reports 0.
        setMeasuredDimension(getMeasuredWidth(), Math.round(mMeasuredHeight * position));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are laid out against the full measured height rather than the shrunk bounds, so
        // they keep their size while the layout opens.
        super.onLayout(changed, l, t, r, t + mMeasuredHeight);
    }
}

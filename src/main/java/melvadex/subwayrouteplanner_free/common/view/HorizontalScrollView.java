/*
 * Horizontal scroller with no scrollbar or overscroll glow that draws children into its padding
 * area. After the normal layout it stretches a first child with MATCH_PARENT height down to the
 * bottom padding.
 */
package melvadex.subwayrouteplanner_free.common.view;

import android.view.View;
import android.widget.FrameLayout;

import melvadex.subwayrouteplanner_free.App;

public class HorizontalScrollView extends android.widget.HorizontalScrollView {

    public HorizontalScrollView() {
        super(App.getInstance());
        setClipToPadding(false);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (getChildCount() < 1) {
            return;
        }

        View child = getChildAt(0);
        FrameLayout.LayoutParams childLayoutParams = (FrameLayout.LayoutParams)child.getLayoutParams();
        if (childLayoutParams.height != FrameLayout.LayoutParams.MATCH_PARENT) {
            return;
        }

        // Example: top 0, bottom 200 and bottom padding 16 give 184; the child's top is kept.
        int heightWithoutBottomPadding = bottom - top - getPaddingBottom();
        // Relayouts only when the bottom differs, avoiding a redundant layout pass.
        if (child.getBottom() != heightWithoutBottomPadding) {
            child.layout(child.getLeft(), child.getTop(), child.getRight(), heightWithoutBottomPadding);
        }
    }

}

/*
 * Adds the given spacing to the left of each item past adapter position 0, which puts equal gaps
 * between the items of a horizontal list with no leading gap.
 */
package melvadex.subwayrouteplanner_free.common.view.recyclerview;

import android.graphics.Rect;
import android.view.View;

public class HorizontalSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpacing;

    public HorizontalSpacingItemDecoration(final int spacing) {
        mSpacing = spacing;
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final androidx.recyclerview.widget.RecyclerView parent, final RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = mSpacing;
        }
    }
}

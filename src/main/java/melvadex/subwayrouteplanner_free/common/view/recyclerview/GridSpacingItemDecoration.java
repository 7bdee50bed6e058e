/*
 * Sets offsets around each cell of a grid list from its adapter position, so the gaps between
 * cells equal the given spacing and each cell gives up the same total width. With includeEdge the
 * spacing also surrounds the grid; without it, the outer edges get none.
 */
package melvadex.subwayrouteplanner_free.common.view.recyclerview;

import android.graphics.Rect;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int mColumnCount;
    private final int mSpacing;
    private final float mSpacePerColumn;
    private final boolean mIncludeEdge;

    public GridSpacingItemDecoration(final int columnCount, final int spacing, final boolean includeEdge) {
        mColumnCount = columnCount;
        mSpacing = spacing;
        mSpacePerColumn = (float) spacing / columnCount;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final androidx.recyclerview.widget.RecyclerView parent, final RecyclerView.State state) {
        final int itemPosition = parent.getChildAdapterPosition(view);
        final int column = itemPosition % mColumnCount;

        if (mIncludeEdge) {
            // With 3 columns and spacing 30, columns 0, 1 and 2 get left 30, 20, 10 and right 10,
            // 20, 30. Each inner gap is then 30, and each cell loses 40 in all.
            outRect.left = mSpacing - Math.round(column * mSpacePerColumn);
            outRect.top = (itemPosition < mColumnCount) ? mSpacing : 0;
            outRect.right = Math.round((column + 1) * mSpacePerColumn);
            outRect.bottom = mSpacing;

        } else {
            outRect.left = Math.round(column * mSpacePerColumn);
            outRect.top = (itemPosition < mColumnCount) ? 0 : mSpacing;
            outRect.right = mSpacing - Math.round((column + 1) * mSpacePerColumn);
            outRect.bottom = 0;
        }
    }
}

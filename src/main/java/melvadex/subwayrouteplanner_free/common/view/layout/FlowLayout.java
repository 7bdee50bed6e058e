/*
 * Arranges the visible children in rows from left to right, starting a new row when the next
 * child, plus spacing and its horizontal margins, would not fit in the width inside the padding.
 * onMeasure measures every child and then groups them into rows stored in mRows, each with its
 * top, bottom and count of visible children. onLayout walks those rows and the children again in
 * the same order, so it depends on the rows built by the last measure pass for the same children.
 * Each child is placed horizontally here, and its vertical position within its row band is left to
 * layoutChildByVerticalGravity.
 */
package melvadex.subwayrouteplanner_free.common.view.layout;

import android.view.View;

import melvadex.subwayrouteplanner_free.common.util.HorizontalGravity;
import melvadex.subwayrouteplanner_free.common.util.Margin;
import melvadex.subwayrouteplanner_free.common.view.ViewGroupBase;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroupBase {

    /**
     * One row as built by onMeasure: its vertical span in local coordinates, with top padding and
     * earlier rows' spacing already included, and how many visible children it holds. Gone
     * children that sit between them are not counted.
     */
    private static final class Row {

        final int mTop;
        final int mBottom;
        final int mChildCount;

        Row(int top, int bottom, int childCount) {
            super();
            mTop = top;
            mBottom = bottom;
            mChildCount = childCount;
        }

    }

    private HorizontalGravity mChildrenHorizontalGravity = HorizontalGravity.LEFT;
    private int mHorizontalSpacing = 0;
    private int mVerticalSpacing = 0;

    /**
     * Cleared and rebuilt on every onMeasure, and read in order by both layout methods.
     */
    private final List<Row> mRows = new ArrayList<Row>();

    /**
     * Each setter requests a new layout so the value takes effect on the next measure and layout
     * pass.
     */
    public void setChildrenHorizontalGravity(HorizontalGravity gravity) {
        mChildrenHorizontalGravity = gravity;
        requestLayout();
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        mHorizontalSpacing = horizontalSpacing;
        requestLayout();
    }

    public void setVerticalSpacing(int verticalSpacing) {
        mVerticalSpacing = verticalSpacing;
        requestLayout();
    }

    @Override
    protected ViewGroupBase.LayoutParams generateDefaultLayoutParams() {
        // Children added without explicit params wrap their content in both directions.
        return new ViewGroupBase.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int childCount = getChildCount();

        final int parentWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int parentMaxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Floored at 0 so that padding wider than the offered width never yields a negative size.
        final int childrenMaxWidth = Math.max(0, parentMaxWidth - getPaddingLeft() - getPaddingRight());

        final int childWidthSpec;
        final int availableChildWidth;
        // With an unspecified width there is no limit: children measure freely, and the MAX_VALUE
        // width means no row ever breaks, so all visible children land in one row.
        if (parentWidthMode == MeasureSpec.UNSPECIFIED) {
            childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            availableChildWidth = Integer.MAX_VALUE;
        }
        else {
            childWidthSpec = MeasureSpec.makeMeasureSpec(childrenMaxWidth, MeasureSpec.AT_MOST);
            availableChildWidth = childrenMaxWidth;
        }
        // Children always get their natural height, and the rows decide this view's height.
        final int childSpecHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.GONE)
                continue;

            final Margin margin = ((ViewGroupBase.LayoutParams) child.getLayoutParams()).getMargin();
            final int childWidthSpec_;
            // Horizontal margins come out of the width offered to the child as a limit, floored at
            // 0. For example, 300 available with margins 10 and 20 leaves at most 270.
            if (margin != null && parentWidthMode != MeasureSpec.UNSPECIFIED) {
                childWidthSpec_ = MeasureSpec.makeMeasureSpec(
                        Math.max(0, availableChildWidth - margin.getLeft() - margin.getRight()), MeasureSpec.AT_MOST);
            }
            else
                childWidthSpec_ = childWidthSpec;

            child.measure(childWidthSpec_, childSpecHeight);
        }

        final int height;

        // Rows are rebuilt from scratch because visibility, sizes and spacing may have changed
        // since the last pass.
        mRows.clear();

        int rowTop = getPaddingTop();
        int maxLineWidth = 0;
        int viewIndex = 0;
        // Each pass of the outer loop fills one row, and the inner loop adds children until the
        // next one does not fit.
        while (viewIndex < childCount) {
            int lineViewCount = 0;
            int rowWidth = 0;
            int rowHeight = 0;

            while (viewIndex < childCount) {
                final View child = getChildAt(viewIndex);
                if (child.getVisibility() == View.GONE) {
                    viewIndex++;
                    continue;
                }

                final Margin margin = ((ViewGroupBase.LayoutParams) child.getLayoutParams()).getMargin();

                int childWidth = child.getMeasuredWidth();
                if (margin != null)
                    childWidth += margin.getLeft() + margin.getRight();
                // Spacing goes only between children, not before the first one. For example, a row
                // of 100 with spacing 8 and a 50-wide child becomes 158.
                final int rowWidthWithChild = lineViewCount == 0 ? childWidth : rowWidth + mHorizontalSpacing + childWidth;

                // The row breaks only if it already holds a child, so a single child wider than
                // the available width still gets a row of its own. For example, with 300
                // available, a 250 row plus 8 spacing plus a 60 child gives 318, so that child
                // starts the next row.
                if (rowWidthWithChild > availableChildWidth && lineViewCount > 0)
                    break;

                int childHeight = child.getMeasuredHeight();
                if (margin != null)
                    childHeight += margin.getTop() + margin.getBottom();

                rowWidth = rowWidthWithChild;
                if (rowHeight < childHeight)
                    rowHeight = childHeight;

                lineViewCount++;
                viewIndex++;
            }

            // Vertical spacing goes only between rows, never above the first one.
            if (!mRows.isEmpty())
                rowTop += mVerticalSpacing;
            // Arguments are evaluated left to right, so the row gets the old rowTop as its top,
            // and rowTop then moves to the row's bottom for the next row.
            mRows.add(new Row(rowTop, rowTop += rowHeight, lineViewCount));

            if (maxLineWidth < rowWidth)
                maxLineWidth = rowWidth;
        }

        final int parentHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        // EXACTLY takes the offered height. Otherwise the height is the rows' end, which already
        // includes the top padding, plus the bottom padding, capped under AT_MOST. For example,
        // rows ending at 120 with a bottom padding of 10 give 130, or 100 under AT_MOST 100.
        if (parentHeightMode == MeasureSpec.EXACTLY)
            height = parentHeight;
        else {
            int childrenHeight = rowTop + getPaddingBottom();
            if (parentHeightMode == MeasureSpec.AT_MOST && childrenHeight > parentHeight)
                childrenHeight = parentHeight;
            height = childrenHeight;
        }

        final int width;
        // Unless the width is EXACTLY, it is the widest row plus the horizontal padding.
        if (parentWidthMode == MeasureSpec.EXACTLY)
            width = parentMaxWidth;
        else
            width = getPaddingLeft() + maxLineWidth + getPaddingRight();

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Any gravity other than LEFT right-aligns the rows.
        if (mChildrenHorizontalGravity == HorizontalGravity.LEFT)
            layoutChildrenFromLeft();
        else
            layoutChildrenFromRight();
    }

    /**
     * Walks mRows and the children together; viewIndex runs across all rows, and gone children
     * move it forward without counting towards a row. With a margin, the child's horizontal box is
     * inset by its left margin and its vertical band is the row's band shrunk by its top and
     * bottom margins.
     */
    private void layoutChildrenFromLeft() {
        int viewIndex = 0;
        int rowLeft = getPaddingLeft();
        for (final Row row : mRows) {
            int childLeft = rowLeft;
            // gone children are skipped without counting towards the row
            int i = 0;
            while (i < row.mChildCount) {
                final View child = getChildAt(viewIndex);
                if (child.getVisibility() == View.GONE) {
                    viewIndex++;
                    continue;
                }

                final Margin margin = ((ViewGroupBase.LayoutParams) child.getLayoutParams()).getMargin();
                if (margin != null) {
                    final int childLeft_ = childLeft + margin.getLeft();
                    final int childTop_ = row.mTop + margin.getTop();
                    final int childRight = childLeft_ + child.getMeasuredWidth();
                    layoutChildByVerticalGravity(child, childLeft_, childTop_,
                            childRight, row.mBottom - margin.getBottom());

                    // The next child starts after this child's right margin and the spacing.
                    childLeft = childRight + margin.getRight() + mHorizontalSpacing;
                }
                else {
                    final int childRight = childLeft + child.getMeasuredWidth();
                    layoutChildByVerticalGravity(child, childLeft, row.mTop, childRight, row.mBottom);

                    childLeft = childRight + mHorizontalSpacing;
                }

                i++;
                viewIndex++;
            }
        }
    }

    /**
     * Mirrors the left-aligned walk: in each row the first child goes against the right padding
     * and later children move leftward, so the row reads right to left. rowRight comes from
     * getWidth, so this runs with the width already set by the current layout.
     */
    private void layoutChildrenFromRight() {
        int viewIndex = 0;
        int rowRight = getWidth() - getPaddingRight();
        for (final Row row : mRows) {
            int childRight = rowRight;
            // gone children are skipped without counting towards the row
            int i = 0;
            while (i < row.mChildCount) {
                final View child = getChildAt(viewIndex);
                if (child.getVisibility() == View.GONE) {
                    viewIndex++;
                    continue;
                }

                final Margin margin = ((ViewGroupBase.LayoutParams) child.getLayoutParams()).getMargin();
                if (margin != null) {
                    final int childRight_ = childRight - margin.getRight();
                    final int childLeft = childRight_ - child.getMeasuredWidth();
                    layoutChildByVerticalGravity(child, childLeft, row.mTop + margin.getTop(),
                            childRight_, row.mBottom - margin.getBottom());

                    // The next child's right edge sits past this child's left margin and the
                    // spacing.
                    childRight = childLeft - margin.getLeft() - mHorizontalSpacing;
                }
                else {
                    final int childLeft = childRight - child.getMeasuredWidth();
                    layoutChildByVerticalGravity(child, childLeft, row.mTop, childRight, row.mBottom);

                    childRight = childLeft - mHorizontalSpacing;
                }

                i++;
                viewIndex++;
            }
        }
    }

}

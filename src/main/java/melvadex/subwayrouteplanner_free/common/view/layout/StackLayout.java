/*
 * Stacks every visible child over the same content box inside the padding. onMeasure passes the
 * parent's measure mode on to each child with padding and the child's margins taken off the size,
 * and sizes this view to its largest child plus padding in any dimension that is not EXACTLY.
 * onLayout gives each child the whole content box minus its margins and lets layoutChildByGravity
 * place it. Children without explicit params match the parent in both directions.
 */
package melvadex.subwayrouteplanner_free.common.view.layout;

import android.view.View;

import melvadex.subwayrouteplanner_free.common.util.Margin;
import melvadex.subwayrouteplanner_free.common.view.ViewGroupBase;

public class StackLayout extends ViewGroupBase {

    @Override
    protected ViewGroupBase.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroupBase.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int childCount = getChildCount();

        final int parentWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int parentMaxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Under UNSPECIFIED, a size of 0 is passed along with that mode, since the size sets no
        // limit. Otherwise the parent's mode is kept, so an EXACTLY 400 parent with padding of 16
        // on each side measures children at exactly 368.
        final int childrenMaxWidth = parentWidthMode == MeasureSpec.UNSPECIFIED
                ? 0 : Math.max(0, parentMaxWidth - getPaddingLeft() - getPaddingRight());
        final int childWidthSpec = MeasureSpec.makeMeasureSpec(childrenMaxWidth, parentWidthMode);

        final int parentHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int parentMaxHeight = MeasureSpec.getSize(heightMeasureSpec);
        final int childrenMaxHeight = parentHeightMode == MeasureSpec.UNSPECIFIED
                ? 0 : Math.max(0, parentMaxHeight - getPaddingTop() - getPaddingBottom());
        final int childHeightSpec = MeasureSpec.makeMeasureSpec(childrenMaxHeight, parentHeightMode);

        int maxChildWidth = 0;
        int maxChildHeight = 0;
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.GONE)
                continue;

            final Margin margin = ((ViewGroupBase.LayoutParams) child.getLayoutParams()).getMargin();
            final int childWidthSpec_;
            final int childHeightSpec_;
            // Margins come out of the size under the same mode, floored at 0. For example, 368
            // with margins of 8 and 8 leaves 352.
            if (margin != null) {
                if (parentWidthMode != MeasureSpec.UNSPECIFIED) {
                    childWidthSpec_ = MeasureSpec.makeMeasureSpec(
                            Math.max(0, childrenMaxWidth - margin.getLeft() - margin.getRight()), parentWidthMode);
                }
                else
                    childWidthSpec_ = childWidthSpec;

                if (parentHeightMode != MeasureSpec.UNSPECIFIED) {
                    childHeightSpec_ = MeasureSpec.makeMeasureSpec(
                            Math.max(0, childrenMaxHeight - margin.getTop() - margin.getBottom()), parentHeightMode);
                }
                else
                    childHeightSpec_ = childHeightSpec;
            }
            else {
                childWidthSpec_ = childWidthSpec;
                childHeightSpec_ = childHeightSpec;
            }

            child.measure(childWidthSpec_, childHeightSpec_);

            // The largest size is tracked only for dimensions this view must compute, and it
            // includes the child's margins.
            if (parentWidthMode != MeasureSpec.EXACTLY) {
                int childWidth = child.getMeasuredWidth();
                if (margin != null)
                    childWidth += margin.getLeft() + margin.getRight();
                if (maxChildWidth < childWidth)
                    maxChildWidth = childWidth;
            }

            if (parentHeightMode != MeasureSpec.EXACTLY) {
                int childHeight = child.getMeasuredHeight();
                if (margin != null)
                    childHeight += margin.getTop() + margin.getBottom();
                if (maxChildHeight < childHeight)
                    maxChildHeight = childHeight;
            }
        }

        final int width;
        // Outside EXACTLY the width is the widest child with margins plus horizontal padding;
        // height is found the same way below.
        if (parentWidthMode == MeasureSpec.EXACTLY)
            width = parentMaxWidth;
        else
            width = getPaddingLeft() + maxChildWidth + getPaddingRight();

        final int height;
        if (parentHeightMode == MeasureSpec.EXACTLY)
            height = parentMaxHeight;
        else
            height = getPaddingTop() + maxChildHeight + getPaddingBottom();

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();

        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        // contentRight and contentBottom are the right and bottom edges of the content box in
        // local coordinates. For example, width 300 with right padding 10 gives 290.
        final int contentRight = r - l - getPaddingRight();
        final int contentBottom = b - t - getPaddingBottom();

        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.GONE)
                continue;

            final Margin margin = ((ViewGroupBase.LayoutParams) child.getLayoutParams()).getMargin();
            // Margins inset the content box on each side. For example, a left padding of 10 and a
            // left margin of 5 give a left edge of 15.
            if (margin != null) {
                final int childLeft = paddingLeft + margin.getLeft();
                final int childTop = paddingTop + margin.getTop();
                final int childRight = contentRight - margin.getRight();
                final int childBottom = contentBottom - margin.getBottom();
                layoutChildByGravity(child, childLeft, childTop, childRight, childBottom);
            }
            else
                layoutChildByGravity(child, paddingLeft, paddingTop, contentRight, contentBottom);
        }
    }

}

/*
 * Lines children up one after another along an orientation fixed by the subclass constructor, with
 * adjustable spacing between them; onMeasure and onLayout branch on that orientation. In the
 * vertical branch, measuring gives each visible child the padded width less its margins and an
 * unspecified height, then sums heights, margins and spacing into the layout's height. Layout
 * walks the children in index order with a running top coordinate that advances by the same
 * amounts. GONE children are skipped in both passes.
 */
package melvadex.subwayrouteplanner_free.common.view.layout;

import android.view.View;

import melvadex.subwayrouteplanner_free.common.util.Margin;
import melvadex.subwayrouteplanner_free.common.util.Orientation;
import melvadex.subwayrouteplanner_free.common.view.ViewGroupBase;

public abstract class ChainLayout extends ViewGroupBase {
	private final Orientation mOrientation;
	/**
	 * The gap between consecutive visible children. setSpacing requests layout because the gap
	 * changes both the measured height and the child positions.
	 */
	private int mSpacing = 0;

	protected ChainLayout(Orientation orientation) {
		mOrientation = orientation;
	}

	public int getSpacing() {
		return mSpacing;
	}

	public void setSpacing(int spacing) {
		mSpacing = spacing;
		requestLayout();
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		// Children added without params get wrap size along the chain axis and match size across
		// it.
		return (mOrientation == Orientation.HORIZONTAL) ?
			new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT) : new LayoutParams(LayoutParams.MATCH_PARENT, 	LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mOrientation == Orientation.HORIZONTAL) {
			measureHorizontal(widthMeasureSpec, heightMeasureSpec);
		} else {
			measureVertical(widthMeasureSpec, heightMeasureSpec);
		}
	}

	private void measureHorizontal(int widthMeasureSpec, int heightMeasureSpec) {
	}

	private void measureVertical(int widthMeasureSpec, int heightMeasureSpec) {
		int childCount = getChildCount();

		// Get width and mode
		int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
		int widthPadding = getPaddingLeft() + getPaddingRight();
		int windowWidth = (widthMode == View.MeasureSpec.UNSPECIFIED) ?
			0 : Math.max(0, widthSize - widthPadding);

		int childWidthSpec = View.MeasureSpec.makeMeasureSpec(windowWidth, widthMode);
		// Children choose their own height, because the height spec is UNSPECIFIED with size 0
		// whatever the parent's height mode is.
		int childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

		// Get height mode
		int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);

		// Measure children
		int totalHeight = 0;
		int totalWidth = 0;
		boolean addChildSpacing = false;
		for (int child_index = 0; child_index < childCount; child_index++) {
			View child = getChildAt(child_index);

			if (child.getVisibility() == View.GONE) {
				continue;
			}

			// Get margins
			LayoutParams layoutParams = (LayoutParams)child.getLayoutParams();
			Margin margins = layoutParams.getMargin();

			// Margins come out of the width limit only when a limit exists; under UNSPECIFIED the
			// plain spec is used and margins count only in the totals.
			if ((margins != null) && (widthMode != View.MeasureSpec.UNSPECIFIED)) {
				int windowMarginsWidth = Math.max(0, windowWidth - margins.getLeft() - margins.getRight());
				int childWidthMarginsSpec = View.MeasureSpec.makeMeasureSpec(windowMarginsWidth, widthMode);

				child.measure(childWidthMarginsSpec, childHeightSpec);
			} else {
				child.measure(childWidthSpec, childHeightSpec);
			}

			// Compute width
			if (widthMode != View.MeasureSpec.EXACTLY) {
				int childWidth = child.getMeasuredWidth();
				if (margins != null) {
					childWidth += (margins.getLeft() + margins.getRight());
				}
				if (totalWidth < childWidth) {
					totalWidth = childWidth;
				}
			}

			// Compute height
			if (heightMode != View.MeasureSpec.EXACTLY) {
				// Spacing goes before every visible child except the first, so n children add n-1
				// gaps. For example, heights 40, 50 and 60 with spacing 8 and no margins total
				// 40+8+50+8+60 = 166.
				if (addChildSpacing) {
					totalHeight += mSpacing;
				} else {
					addChildSpacing = true;
				}
				totalHeight += child.getMeasuredHeight();
				if (margins != null) {
					totalHeight += (margins.getTop() + margins.getBottom());
				}
			}
		}

		int width = 0;
		int height = 0;

		// Set width
		if (widthMode == View.MeasureSpec.EXACTLY) {
			width = widthSize;
		} else {
			width = totalWidth + widthPadding;
		}

		// Set height
		int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
		// Under AT_MOST the content height is clamped to the limit. Under EXACTLY, totalHeight was
		// never summed and the given size is used.
		if (heightMode != View.MeasureSpec.EXACTLY) {
			height = totalHeight + getPaddingTop() + getPaddingBottom();
			if ((heightMode == View.MeasureSpec.AT_MOST) && (height > heightSize)) {
				height = heightSize;
			}
		} else {
			height = heightSize;
		}

		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (mOrientation == Orientation.HORIZONTAL) {
			layoutHorizontal(bottom - top);
		} else {
			// The vertical chain needs only the width, because children are placed from the top
			// padding downward by their measured heights.
			layoutVertical(right - left);
		}
	}

	private void layoutHorizontal(int height) {
	}

	private void layoutVertical(int width) {
		int childCount = getChildCount();
		int left = getPaddingLeft();
		int right = width - getPaddingRight();
		int top = getPaddingTop();

		for (int childIndex = 0; childIndex < childCount; childIndex++) {
			View child = getChildAt(childIndex);
			if (child.getVisibility() == View.GONE) {
				continue;
			}

			LayoutParams layoutParams = (LayoutParams)child.getLayoutParams();
			Margin margin = layoutParams.getMargin();

			int viewport_left, viewport_top, viewport_right, viewport_bottom;
			if (margin != null) {
				viewport_left = left + margin.getLeft();
				viewport_top = top + margin.getTop();
				viewport_right = right - margin.getRight();
				// Each child's box spans the padded width less its margins and has the child's
				// measured height; the gravity helper places the child horizontally within it.
				viewport_bottom = viewport_top + child.getMeasuredHeight();

				layoutChildByHorizontalGravity(child,
					viewport_left, viewport_top, viewport_right, viewport_bottom);

				// The cursor moves past the bottom margin and one spacing; the spacing added after
				// the last child is never used.
				top = viewport_bottom + margin.getBottom() + mSpacing;
			} else {
				viewport_left = left;
				viewport_top = top;
				viewport_right = right;
				viewport_bottom = top + child.getMeasuredHeight();

				layoutChildByHorizontalGravity(child,
					viewport_left, viewport_top, viewport_right, viewport_bottom);

				top = viewport_bottom + mSpacing;
			}
		}
	}
}

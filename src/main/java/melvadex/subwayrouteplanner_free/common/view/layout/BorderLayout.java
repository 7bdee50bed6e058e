/*
 * Arranges children in five slots: top and bottom bands span the full width, left and right views
 * sit in the band between them, and the center view takes what is left. Each setter stores the
 * slot and adds the view as a child, replacing any earlier view in that slot. onMeasure and
 * onLayout visit the slots in the same order (top, bottom, left, right, center), and each slot
 * shrinks the space left for the next, so both passes divide the space the same way. Every view's
 * margins count as part of its footprint.
 */
package melvadex.subwayrouteplanner_free.common.view.layout;

import android.view.View;

import melvadex.subwayrouteplanner_free.common.util.Margin;
import melvadex.subwayrouteplanner_free.common.util.Size;
import melvadex.subwayrouteplanner_free.common.view.ViewGroupBase;

public class BorderLayout extends ViewGroupBase {
	/**
	 * Each slot holds one child at most; its setter swaps the previous child out of the view
	 * group.
	 */
	private View mLeftView = null;
	private View mTopView = null;
	private View mRightView = null;
	private View mBottomView = null;
	private View mCenterView = null;

	public View getLeftView() {
		return mLeftView;
	}

	/**
	 * A view with no layout params gets wrap width and match height, so a side view takes only the
	 * width it needs and spans the middle band. Existing params are kept.
	 */
	public void setLeftView(View view) {
		if (view.getLayoutParams() == null) {
			view.setLayoutParams(new ViewGroupBase.LayoutParams(ViewGroupBase.LayoutParams.WRAP_CONTENT, ViewGroupBase.LayoutParams.MATCH_PARENT));
		}
		onViewChange(mLeftView, view);

		mLeftView = view;
	}

	public View getTopView() {
		return mTopView;
	}

	/**
	 * The top view defaults to match width and wrap height; the bottom view is handled the same
	 * way.
	 */
	public void setTopView(View view) {
		if (view.getLayoutParams() == null) {
			view.setLayoutParams(new ViewGroupBase.LayoutParams(ViewGroupBase.LayoutParams.MATCH_PARENT, ViewGroupBase.LayoutParams.WRAP_CONTENT));
		}
		onViewChange(mTopView, view);

		mTopView = view;
	}

	public View getRightView() {
		return mRightView;
	}

	public void setRightView(View view) {
		if (view.getLayoutParams() == null) {
			view.setLayoutParams(new ViewGroupBase.LayoutParams(ViewGroupBase.LayoutParams.WRAP_CONTENT, ViewGroupBase.LayoutParams.MATCH_PARENT));
		}
		onViewChange(mRightView, view);

		mRightView = view;
	}

	public View getBottomView() {
		return mBottomView;
	}

	public void setBottomView(View view) {
		if (view.getLayoutParams() == null) {
			view.setLayoutParams(new ViewGroupBase.LayoutParams(ViewGroupBase.LayoutParams.MATCH_PARENT, ViewGroupBase.LayoutParams.WRAP_CONTENT));
		}
		onViewChange(mBottomView, view);

		mBottomView = view;
	}

	public View getCenterView() {
		return mCenterView;
	}

	/**
	 * The center view defaults to match on both axes, so it fills whatever the four sides leave.
	 */
	public void setCenterView(View view) {
		if (view.getLayoutParams() == null) {
			view.setLayoutParams(new ViewGroupBase.LayoutParams(ViewGroupBase.LayoutParams.MATCH_PARENT, ViewGroupBase.LayoutParams.MATCH_PARENT));
		}
		onViewChange(mCenterView, view);

		mCenterView = view;
	}

	/**
	 * Keeps the slot field and the real children in step. The old view is removed before the new
	 * one is added, so passing the same view again leaves it added once.
	 */
	private void onViewChange(View oldView, View newView) {
		if (oldView != null) {
			removeView(oldView);
		}
		if (newView != null) {
			addView(newView);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		int height = 0;

		// Get paddings
      	int paddingLeft = getPaddingLeft();
      	int paddingTop = getPaddingTop();
      	int paddingRight = getPaddingRight();
      	int paddingBottom = getPaddingBottom();

		// Measure width
		int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
		int widthPadding = paddingLeft + paddingRight;
		// Under UNSPECIFIED the parent's size carries no meaning, so 0 is passed down with the
		// mode kept UNSPECIFIED. Otherwise padding is subtracted, with a floor of 0.
		int childrenAvailableWidth = widthMode == View.MeasureSpec.UNSPECIFIED ?
			0 : Math.max(0, widthSize - widthPadding);

		// Measure height
		int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
		int heightPadding = paddingTop + paddingBottom;
		int childrenAvailableHeight = heightMode == View.MeasureSpec.UNSPECIFIED ?
			0 : Math.max(0, heightSize - heightPadding);

		// Measure children
		int topViewWidth = 0;
		int topViewHeight = 0;
		// Each measured side shrinks the space for the ones after it: top and bottom use up
		// height, left and right use up width. Example with EXACTLY 400x800, no padding or
		// margins: a top 100 high and a bottom 50 high leave 650; a left 80 wide and a right 60
		// wide leave 260, so the center is measured against 260x650.
		if (viewIsVisible(mTopView)) {
			Size size = measureChildWithMargin(mTopView,
				childrenAvailableWidth, widthMode, childrenAvailableHeight, heightMode);
			topViewWidth = size.getWidth();
			topViewHeight = size.getHeight();
			if (heightMode != View.MeasureSpec.UNSPECIFIED) {
				childrenAvailableHeight = Math.max(0, childrenAvailableHeight - topViewHeight);
			}
		}

		int bottomViewWidth = 0;
		int bottomViewHeight = 0;
		if (viewIsVisible(mBottomView)) {
			Size size = measureChildWithMargin(mBottomView,
				childrenAvailableWidth, widthMode, childrenAvailableHeight, heightMode);
			bottomViewWidth = size.getWidth();
			bottomViewHeight = size.getHeight();
			if (heightMode != View.MeasureSpec.UNSPECIFIED) {
				childrenAvailableHeight = Math.max(0, childrenAvailableHeight - bottomViewHeight);
			}
		}

		int leftViewWidth = 0;
		int leftViewHeight = 0;
		// Left and right are measured against the height left after top and bottom, which matches
		// onLayout, where they span only the middle band.
		if (viewIsVisible(mLeftView)) {
			Size size = measureChildWithMargin(mLeftView,
				childrenAvailableWidth, widthMode, childrenAvailableHeight, heightMode);
			leftViewWidth = size.getWidth();
			leftViewHeight = size.getHeight();
			if (widthMode != View.MeasureSpec.UNSPECIFIED) {
				childrenAvailableWidth = Math.max(0, childrenAvailableWidth - leftViewWidth);
			}
		}

		int rightViewWidth = 0;
		int rightViewHeight = 0;
		if (viewIsVisible(mRightView)) {
			Size size = measureChildWithMargin(mRightView,
				childrenAvailableWidth, widthMode, childrenAvailableHeight, heightMode);
			rightViewWidth = size.getWidth();
			rightViewHeight = size.getHeight();
			if (widthMode != View.MeasureSpec.UNSPECIFIED) {
				childrenAvailableWidth = Math.max(0, childrenAvailableWidth - rightViewWidth);
			}
		}

		int centerViewWidth = 0;
		int centerViewHeight = 0;
		if (viewIsVisible(mCenterView)) {
			Size size = measureChildWithMargin(mCenterView,
				childrenAvailableWidth, widthMode, childrenAvailableHeight, heightMode);
			centerViewWidth = size.getWidth();
			centerViewHeight = size.getHeight();
		}

		// Calculate width
		if (widthMode == View.MeasureSpec.EXACTLY) {
			width = widthSize;
		} else {
			// Top and bottom stack above and below the middle row, so the needed width is the
			// widest of top, bottom and the sum of the three middle views.
			int childrenRequestedCenterWidth = Math.max(topViewWidth, bottomViewWidth);
			int childrenRequestedHorizontalWidth = leftViewWidth + centerViewWidth + rightViewWidth;

			int childrenRequestedWidth = Math.max(childrenRequestedCenterWidth, childrenRequestedHorizontalWidth);
			width = childrenRequestedWidth + widthPadding;
		}

		// Calculate height
		if (heightMode == View.MeasureSpec.EXACTLY) {
			height = heightSize;
		} else {
			// The middle row is as tall as its tallest view; top and bottom are then added because
			// the rows stack.
			int childrenRequestedCenterHeight = Math.max(leftViewHeight, centerViewHeight);
			childrenRequestedCenterHeight = Math.max(childrenRequestedCenterHeight, rightViewHeight);

			int childrenRequestedHeight = topViewHeight + childrenRequestedCenterHeight + bottomViewHeight;
			height = childrenRequestedHeight + heightPadding;
		}

		setMeasuredDimension(width, height);
	}

	/**
	 * Returns the child's measured size plus its margins, so callers subtract the whole footprint
	 * from the remaining space. For example, a window of 300 with margins of 10 and 10 measures
	 * the child against 280 and returns 20 plus its measured width. The child's params must be
	 * this layout's LayoutParams type for the cast to succeed.
	 */
	private static Size measureChildWithMargin(View view, int window_width, int width_mode, int window_height, int height_mode) {
		LayoutParams layoutParams = (LayoutParams)view.getLayoutParams();
		Margin margins = layoutParams.getMargin();

		int width, height;
		if (margins == null) {
			measureChild(view, window_width, width_mode, window_height, height_mode);

			width = view.getMeasuredWidth();
			height = view.getMeasuredHeight();
		} else {
			int margins_width = margins.getLeft() + margins.getRight();
			int margins_height = margins.getTop() + margins.getBottom();

			window_width = width_mode == View.MeasureSpec.UNSPECIFIED ?
				0 : Math.max(0, window_width - margins_width);
			window_height = height_mode == View.MeasureSpec.UNSPECIFIED ?
				0 : Math.max(0, window_height - margins_height);

			measureChild(view, window_width, width_mode, window_height, height_mode);

			width = margins_width + view.getMeasuredWidth();
			height = margins_height + view.getMeasuredHeight();
		}

		return new Size(width, height);
	}

	/**
	 * The parent's mode is passed through, except that under EXACTLY only an axis whose layout
	 * param is MATCH_PARENT is told to be exactly the window size; any other gets it as a limit.
	 */
	private static void measureChild(View view, int window_width, int width_mode, int window_height, int height_mode) {
		LayoutParams layoutParams = (LayoutParams)view.getLayoutParams();
		// For example, under EXACTLY 800 a WRAP_CONTENT height becomes AT_MOST 800, so the view
		// can pick a smaller height that onLayout then stacks from.
		if (width_mode == View.MeasureSpec.EXACTLY && !layoutParams.isWidthMatchParent())
			width_mode = View.MeasureSpec.AT_MOST;
		if (height_mode == View.MeasureSpec.EXACTLY && !layoutParams.isHeightMatchParent())
			height_mode = View.MeasureSpec.AT_MOST;
		int child_width_spec = View.MeasureSpec.makeMeasureSpec(window_width, width_mode);
		int child_height_spec = View.MeasureSpec.makeMeasureSpec(window_height, height_mode);
		view.measure(child_width_spec, child_height_spec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The viewport starts as the padded box. Each side view placed moves one edge inward, in
		// the same order as onMeasure, so the center gets what is left.
		int viewportLeft = getPaddingLeft();
		int viewportTop = getPaddingTop();
		int viewportRight = (r - l) - getPaddingRight();
		int viewportBottom = (b - t) - getPaddingBottom();

		// layout top view
		if (viewIsVisible(mTopView)) {
			LayoutParams layoutParams = (LayoutParams)mTopView.getLayoutParams();
			Margin margins = layoutParams.getMargin();

			int left, top, right, bottom;
			if (margins == null) {
				left = viewportLeft;
				top = viewportTop;
				right = viewportRight;
				// The height comes from measurement while the width spans the whole viewport; the
				// gravity helper in ViewGroupBase positions the child within that box.
				bottom = top + mTopView.getMeasuredHeight();

				layoutChildByHorizontalGravity(mTopView,
					left, top, right, bottom);

				viewportTop = bottom;
			} else {
				left = viewportLeft + margins.getLeft();
				top = viewportTop + margins.getTop();
				right = viewportRight - margins.getRight();
				bottom = top + mTopView.getMeasuredHeight();

				layoutChildByHorizontalGravity(mTopView,
					left, top, right, bottom);

				// The bottom margin is added after placement so the next view starts below the
				// margin, not directly under the child.
				bottom += margins.getBottom();
				viewportTop = bottom;
			}
		}

		// layout bottom view
		if (viewIsVisible(mBottomView)) {
			LayoutParams layoutParams = (LayoutParams)mBottomView.getLayoutParams();
			Margin margins = layoutParams.getMargin();

			int left, top, right, bottom;
			if (margins == null) {
				left = viewportLeft;
				right = viewportRight;
				bottom = viewportBottom;
				// Placed upward from the viewport bottom. viewportBottom then moves to its top
				// edge, less the top margin, so left, right and center stop above it.
				top = bottom - mBottomView.getMeasuredHeight();

				layoutChildByHorizontalGravity(mBottomView,
					left, top, right, bottom);

				viewportBottom = top;
			} else {
				left = viewportLeft + margins.getLeft();
				right = viewportRight - margins.getRight();
				bottom = viewportBottom - margins.getBottom();
				top = bottom - mBottomView.getMeasuredHeight();

				layoutChildByHorizontalGravity(mBottomView,
					left, top, right, bottom);

				top -= margins.getTop();
				viewportBottom = top;
			}
		}

		// layout left view
		if (viewIsVisible(mLeftView)) {
			LayoutParams layoutParams = (LayoutParams)mLeftView.getLayoutParams();
			Margin margins = layoutParams.getMargin();

			int left, top, right, bottom;
			if (margins == null) {
				left = viewportLeft;
				top = viewportTop;
				// The left view spans only the band between the top and bottom views, because
				// viewportTop and viewportBottom have already moved.
				right = left + mLeftView.getMeasuredWidth();
				bottom = viewportBottom;

				layoutChildByVerticalGravity(mLeftView,
					left, top, right, bottom);

				viewportLeft = right;
			} else {
				left = viewportLeft + margins.getLeft();
				top = viewportTop + margins.getTop();
				right = left + mLeftView.getMeasuredWidth();
				bottom = viewportBottom - margins.getBottom();

				layoutChildByVerticalGravity(mLeftView,
					left, top, right, bottom);

				right += margins.getRight();
				viewportLeft = right;
			}
		}

		// layout right view
		if (viewIsVisible(mRightView)) {
			LayoutParams layoutParams = (LayoutParams)mRightView.getLayoutParams();
			Margin margins = layoutParams.getMargin();

			int left, top, right, bottom;
			if (margins == null) {
				right = viewportRight;
				// The right view is anchored to the right edge and extends leftward by its
				// measured width.
				left = right - mRightView.getMeasuredWidth();
          		top = viewportTop;
          		bottom = viewportBottom;

				layoutChildByVerticalGravity(mRightView,
					left, top, right, bottom);

				viewportRight = left;
			} else {
				right = viewportRight - margins.getRight();
				left = right - mRightView.getMeasuredWidth();
				top = viewportTop + margins.getTop();
				bottom = viewportBottom - margins.getBottom();

				layoutChildByVerticalGravity(mRightView,
					left, top, right, bottom);

				left -= margins.getLeft();
				viewportRight = left;
			}
		}

		// layout center view
		if (viewIsVisible(mCenterView)) {
			LayoutParams layoutParams = (LayoutParams)mCenterView.getLayoutParams();
			Margin margins = layoutParams.getMargin();

			int left, top, right, bottom;
			if (margins == null) {
				// The center fills the remaining viewport, inset by its margins, and is placed by
				// the two-axis gravity helper.
				left = viewportLeft;
				top = viewportTop;
				right = viewportRight;
				bottom = viewportBottom;
			} else {
				left = viewportLeft + margins.getLeft();
				top = viewportTop + margins.getTop();
				right = viewportRight - margins.getRight();
				bottom = viewportBottom - margins.getBottom();
			}

			layoutChildByGravity(mCenterView,
				left, top, right, bottom);
		}
	}

	/**
	 * INVISIBLE views still take space; only empty slots and GONE views are skipped, in both
	 * measure and layout.
	 */
	private static boolean viewIsVisible(View view) {
		return (view != null) && (view.getVisibility() != View.GONE);
	}
}

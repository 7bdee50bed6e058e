/*
 * a base view group whose children carry layout params with gravity and an optional margin, plus
 * static helpers that place a child inside a box by its gravity. The helpers read the child's
 * measured size, so they must run after the child is measured. A MATCH_PARENT dimension fills its
 * side of the box, and the other dimension is placed by gravity. Params of any other type are
 * converted when a child is added, and only width and height are kept.
 */
package melvadex.subwayrouteplanner_free.common.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import melvadex.subwayrouteplanner_free.App;
import melvadex.subwayrouteplanner_free.common.util.HorizontalGravity;
import melvadex.subwayrouteplanner_free.common.util.Margin;
import melvadex.subwayrouteplanner_free.common.util.VerticalGravity;

public abstract class ViewGroupBase extends ViewGroup {

	public ViewGroupBase() {
		super(App.getInstance());
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// any other params type fails this check, and the platform then converts it through
		// generateLayoutParams.
		return p instanceof LayoutParams;
	}

	@Override
	protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		// only width and height carry over; gravity falls back to left and top, with no margin.
		return new LayoutParams(p.width, p.height);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	protected static void layoutChildByGravity(View child, int l, int t, int r, int b) {
		layoutChildByGravity(child, l, t, r, b, true, true);
	}

	/**
	 * places the child along one axis only; the other axis spans the full box.
	 */
	protected static void layoutChildByHorizontalGravity(View child, int l, int t, int r, int b) {
		layoutChildByGravity(child, l, t, r, b, true, false);
	}

	protected static void layoutChildByVerticalGravity(View child, int l, int t, int r, int b) {
		layoutChildByGravity(child, l, t, r, b, false, true);
	}

	private static void layoutChildByGravity(View child, int l, int t, int r, int b, boolean horizontally, boolean vertically) {
		LayoutParams params = (LayoutParams) child.getLayoutParams();
		// the horizontal pass runs first and the vertical pass second, each one narrowing its own
		// pair of box edges.
		if (horizontally && !params.isWidthMatchParent()) {
			int childWidth = child.getMeasuredWidth();
			switch (params.getHorizontalGravity()) {
			case LEFT:
				break;
			case CENTER:
				// e.g. l 0, r 100 and width 30 give l 35 and r 65; a gap of 71 gives 35.5, which
				// rounds up to 36.
				l += Math.round((r - l - childWidth) * 0.5f);
				break;
			case RIGHT:
				// e.g. r 100 and width 30 give l 70.
				l = r - childWidth;
				break;
			default:
				// any gravity value other than the three handled here is rejected.
				throw new UnsupportedOperationException();
			}
			r = l + childWidth;
		}
		if (vertically && !params.isHeightMatchParent()) {
			int childHeight = child.getMeasuredHeight();
			switch (params.getVerticalGravity()) {
			case TOP:
				break;
			case CENTER:
				// e.g. t 0, b 50 and height 20 give t 15 and b 35.
				t += Math.round((b - t - childHeight) * 0.5f);
				break;
			case BOTTOM:
				t = b - childHeight;
				break;
			default:
				throw new UnsupportedOperationException();
			}
			b = t + childHeight;
		}
		// on an axis placed by gravity the child keeps its measured size even when the box is
		// smaller, so it can overflow; e.g. RIGHT with box 0 to 20 and width 30 gives l -10.
		child.layout(l, t, r, b);
	}

	public void removeFromParent() {
		ViewParent parent = getParent();
		// nothing happens when the view is detached or its parent is not a ViewGroup.
		if (parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(this);
		}
	}

	/**
	 * invalidates <code>View</code> and its entire subtree
	 */
	public final void invalidateGroup() {
		invalidateGroup(this);
	}

	/**
	 * the recursion reaches every descendant, and leaf views are invalidated directly.
	 */
	private static void invalidateGroup(ViewGroup group) {
		group.invalidate();
		for (int i = 0, c = group.getChildCount(); i < c; i++) {
			View child = group.getChildAt(i);
			if (child instanceof ViewGroup) invalidateGroup((ViewGroup) child);
			else child.invalidate();
		}
	}

	/**
	 * the params type that checkLayoutParams requires, carrying the gravity the layout helpers
	 * read.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {

		private HorizontalGravity mHorizontalGravity;
		private VerticalGravity mVerticalGravity;
		/**
		 * may be null, and it is only stored here.
		 */
		private Margin mMargin;

		public LayoutParams(int width, int height) {
			this(width, height, HorizontalGravity.LEFT, VerticalGravity.TOP);
		}

		public LayoutParams(int width, int height, HorizontalGravity horizontalGravity, VerticalGravity verticalGravity) {
			this(width, height, horizontalGravity, verticalGravity, null);
		}

		public LayoutParams(int width, int height, Margin margin) {
			this(width, height, HorizontalGravity.LEFT, VerticalGravity.TOP, margin);
		}

		public LayoutParams(int width, int height, HorizontalGravity horizontalGravity, VerticalGravity verticalGravity, Margin margin) {
			super(width, height);
			mHorizontalGravity = horizontalGravity;
			mVerticalGravity = verticalGravity;
			mMargin = margin;
		}

		public boolean isWidthMatchParent() {
			return width == ViewGroup.LayoutParams.MATCH_PARENT;
		}

		public boolean isHeightMatchParent() {
			return height == ViewGroup.LayoutParams.MATCH_PARENT;
		}

		public HorizontalGravity getHorizontalGravity() {
			return mHorizontalGravity;
		}

		public void setHorizontalGravity(HorizontalGravity horizontalGravity) {
			mHorizontalGravity = horizontalGravity;
		}

		public VerticalGravity getVerticalGravity() {
			return mVerticalGravity;
		}

		public void setVerticalGravity(VerticalGravity verticalGravity) {
			mVerticalGravity = verticalGravity;
		}

		public Margin getMargin() {
			return mMargin;
		}

		public void setMargin(Margin margin) {
			mMargin = margin;
		}

	}

}

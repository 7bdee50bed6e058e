package melvadex.subwayrouteplanner_free.common.util;

/**
 * Space left around a child, in pixels, on each of its four sides.
 */
public final class Margin {
	private final int mLeft;
	private final int mTop;
	private final int mRight;
	private final int mBottom;

	public Margin(int left, int top, int right, int bottom) {
		mLeft = left;
		mTop = top;
		mRight = right;
		mBottom = bottom;
	}

	public int getLeft() {
		return mLeft;
	}

	public int getTop() {
		return mTop;
	}

	public int getRight() {
		return mRight;
	}

	public int getBottom() {
		return mBottom;
	}
}

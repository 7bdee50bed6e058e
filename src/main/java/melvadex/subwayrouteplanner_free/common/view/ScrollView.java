/*
 * extends the platform scroll view with a scroll-stop signal, a switch that keeps it from taking
 * touches from its children, and helpers that scroll later instead of at once. Scroll changes and
 * finger lifts start a chain of delayed checks on the UI thread, which compares the scroll offset
 * between checks and reports a stop once the offset holds still. Touch events tell that chain
 * whether a finger is down. A child can turn interception off through setScrollable, as
 * TouchableView does while it scrolls itself.
 */
package melvadex.subwayrouteplanner_free.common.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import melvadex.subwayrouteplanner_free.App;

public class ScrollView extends android.widget.ScrollView implements Scrollable {

	/**
	 * time between two offset checks, so a stop is reported no earlier than one period after the
	 * last movement.
	 */
	private static final long CHECK_SCROLL_STOPPED_DELAY = 80;

	/**
	 * last offset seen by onScrollChanged, handed to the listener as the previous offset.
	 */
	private int mLastScrollY = 0;
	private OnScrollChangedListener mOnScrollChangedListener;
	private Runnable mCheckScrollStoppedRunnable;
	/**
	 * offset recorded at the previous check, compared with mLastScrollY at the next one.
	 */
	private int mLastScrollYOnCheckScrollStopped;
	private OnScrollStopListener mOnScrollStopListener;
	/**
	 * true while a check chain is pending, so only one chain runs at a time.
	 */
	private boolean mCheckingScrollStopped = false;
	/**
	 * set by ACTION_MOVE and cleared on lift or cancel; while it is set, a pending check ends
	 * without reporting.
	 */
	private boolean mTouched = false;
	/**
	 * when false, onInterceptTouchEvent never takes the gesture from children.
	 */
	private boolean mScrollable = true;

	/**
	 * uses the application as context, lets content draw into the padding, and shows no scrollbar
	 * and no overscroll effect.
	 */
	public ScrollView() {
		super(App.getInstance());
		setClipToPadding(false);
		setVerticalScrollBarEnabled(false);
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
		mOnScrollChangedListener = onScrollChangedListener;
	}

	public void setOnScrollStopListener(OnScrollStopListener onScrollStopListener) {
		mOnScrollStopListener = onScrollStopListener;
		if (mCheckScrollStoppedRunnable != null) return; // it is already set
		// the check keeps rescheduling itself until two checks in a row see the same offset; e.g.
		// offsets 100, 300, 420, 420 at successive checks report a stop at 420.
		mCheckScrollStoppedRunnable = new Runnable() {
			@Override
			public void run() {
				// a finger is down, so the chain ends here and the next ACTION_UP starts a new
				// one.
				if (mTouched) {
					mCheckingScrollStopped = false;
				} else {
					if (mLastScrollYOnCheckScrollStopped == mLastScrollY) {
						mCheckingScrollStopped = false;
						mOnScrollStopListener.onScrollStop(mLastScrollY);
					} else {
						mLastScrollYOnCheckScrollStopped = mLastScrollY;
						postDelayed(mCheckScrollStoppedRunnable, CHECK_SCROLL_STOPPED_DELAY);
					}
				}
			}
		};
	}

	@Override
	public void setScrollable(boolean scrollable) {
		mScrollable = scrollable;
	}

	public void postScrollTo(final int y) {
		post(new Runnable() {
			@Override
			public void run() {
				scrollTo(0, y);
			}
		});
	}

	public void postSmoothScrollTo(final int y) {
		post(new Runnable() {
			@Override
			public void run() {
				smoothScrollTo(0, y);
			}
		});
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// there is no content child to stretch.
		if (getChildCount() < 1) return;
		View child = getChildAt(0);
		// the cast requires the child's params to be FrameLayout params.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
		if (lp.width == FrameLayout.LayoutParams.MATCH_PARENT) {
			// e.g. l 0, r 720 and right padding 16 give a right edge of 704, while the left edge
			// stays where it is.
			int newRight = r - l - getPaddingRight();
			if (child.getRight() != newRight) {
				child.layout(child.getLeft(), child.getTop(), newRight, child.getBottom());
			}
		}
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);
		// the listener is called before mLastScrollY is updated, so it gets the new and the
		// previous offset.
		if (mOnScrollChangedListener != null) mOnScrollChangedListener.onScrollChanged(y, mLastScrollY);
		mLastScrollY = y;
		// only movement without a finger, such as a fling or a programmatic scroll, starts a chain
		// here; during a drag the lift starts it instead.
		if (mOnScrollStopListener != null && !mTouched && !mCheckingScrollStopped) {
			postCheckScrollStopped();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mScrollable && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// without a stop listener the touch state is not tracked.
		if (mOnScrollStopListener == null) return super.onTouchEvent(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTouched = false;
			// a lift starts a check even when nothing moved, so a stop is reported for the resting
			// offset too.
			if (!mCheckingScrollStopped) postCheckScrollStopped();
			break;
		case MotionEvent.ACTION_MOVE:
			mTouched = true;
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void postCheckScrollStopped() {
		// the offset is recorded now, so the first check compares against it.
		mCheckingScrollStopped = true;
		mLastScrollYOnCheckScrollStopped = mLastScrollY;
		postDelayed(mCheckScrollStoppedRunnable, CHECK_SCROLL_STOPPED_DELAY);
	}

}

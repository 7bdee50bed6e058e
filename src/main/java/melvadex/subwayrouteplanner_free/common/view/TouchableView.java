/*
 * keeps a press state with ripple feedback for a view drawn by subclasses, and picks one of two
 * touch handlers by whether the view sits in a scrolling container. In a fixed container the press
 * shows on ACTION_DOWN. In a scrolling one it is held back as a pre-touch for a delay, so the
 * container can claim the gesture first through ACTION_CANCEL. Each press adds a RippleTouchEffect
 * to a list that onDraw paints over drawContent; a release hides the newest one, and each finished
 * hide removes the oldest.
 */
package melvadex.subwayrouteplanner_free.common.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import melvadex.subwayrouteplanner_free.common.resource.Behaviors;
import melvadex.subwayrouteplanner_free.common.util.ColorType;
import melvadex.subwayrouteplanner_free.common.util.RippleTouchEffect;
import melvadex.subwayrouteplanner_free.common.util.ShapeType;

import java.util.ArrayList;
import java.util.List;

public class TouchableView extends ViewBase {

	private boolean mTouchable = true;
	private boolean mInScrollableContainer = false;
	private boolean mDisabled = false;
	/**
	 * a down was seen inside a scrollable container, but the press is not shown yet.
	 */
	private boolean mPreTouched = false;
	private boolean mTouched = false;
	/**
	 * while set, leaving the touch area does not drop the press.
	 */
	private boolean mScrolling = false;
	/**
	 * null whenever no effect is alive, so drawing and resizing can skip it.
	 */
	private List<RippleTouchEffect> mRippleTouchEffects;

	public boolean isTouchable() {
		return mTouchable;
	}

	public void setTouchable(boolean touchable) {
		mTouchable = touchable;
	}

	public boolean isInScrollableContainer() {
		return mInScrollableContainer;
	}

	public void setInScrollableContainer(boolean inScrollableContainer) {
		mInScrollableContainer = inScrollableContainer;
	}

	public boolean isDisabled() {
		return mDisabled;
	}

	public void setDisabled(boolean disabled) {
		mDisabled = disabled;
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		// live ripples are given the new bounds so they still cover the whole view.
		if (mRippleTouchEffects == null) return;
		Rect bounds = getRippleTouchEffectBounds();
		for (RippleTouchEffect rippleTouchEffect : mRippleTouchEffects) {
			rippleTouchEffect.setBounds(bounds);
		}
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		drawContent(canvas);
		if (mRippleTouchEffects == null) return;
		for (RippleTouchEffect rippleTouchEffect : mRippleTouchEffects) {
			rippleTouchEffect.draw(canvas);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// a view that is not touchable or is disabled reports the event as handled without
		// dispatching it, so the event stops here and onTouchEvent never sees it.
		return !isTouchable() || isDisabled() || super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isInScrollableContainer()) {
			handleTouchEventInScrollableContainer(event);
		} else {
			handleTouchEventInFixedContainer(event);
		}
		// always true, so the view keeps getting the rest of each gesture that reaches it.
		return true;
	}

	private void handleTouchEventInFixedContainer(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (pointInTouchArea(event)) {
				setTouchedTrue(event.getX(), event.getY());
			} else {
				// a down outside the touch area is consumed but never passed to View.onTouchEvent,
				// so no click starts from it.
				return;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (isTouched() && !isScrolling() && !pointInTouchArea(event)) {
				setTouchedFalse();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isTouched()) {
				setTouchedFalse();
				// a lift outside the area is kept from View.onTouchEvent, so it fires no click.
				if (!pointInTouchArea(event)) return;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (isTouched()) setTouchedFalse();
			break;
		}
		super.onTouchEvent(event);
	}

	private void handleTouchEventInScrollableContainer(final MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (pointInTouchArea(event)) {
				setPreTouched(true);
				final float touchX = event.getX();
				final float touchY = event.getY();
				// the press waits for this delay, so a container that takes the gesture as a
				// scroll can cancel it before any ripple shows.
				postDelayed(new Runnable() {
					@Override
					public void run() {
						// shows the press only if no cancel, lift or move out of the area cleared
						// the pre-touch in the meantime.
						if (isPreTouched() && !isTouched()) {
							setPreTouched(false);
							setTouchedTrue(touchX, touchY);
						}
					}
				}, Behaviors.BEFORE_SET_PRESSED_IN_SCROLLABLE_CONTAINER_DELAY);
			} else {
				return;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			setPreTouched(false);
			if (isTouched()) setTouchedFalse();
			break;
		case MotionEvent.ACTION_UP:
			if (isPreTouched() || isTouched()) {
				setPreTouched(false);
				// a tap shorter than the delay still shows the ripple and then hides it at once.
				if (!isTouched()) setTouchedTrue(event.getX(), event.getY());
				setTouchedFalse();
			}
			if (!pointInTouchArea(event)) return;
			break;
		case MotionEvent.ACTION_MOVE:
			// A pre-touch is dropped too, so the delayed press never shows outside the view.
			if ((isPreTouched() || isTouched()) && !isScrolling() && !pointInTouchArea(event)) {
				setPreTouched(false);
				if (isTouched()) setTouchedFalse();
			}
			break;
		}
		super.onTouchEvent(event);
	}

	protected boolean isClickEvent(MotionEvent event) {
		// a pre-touch counts, so a quick tap is a click; the lift handling in onTouchEvent clears
		// both flags, so this is true only when called before it.
		return (isPreTouched() || isTouched()) && event.getActionMasked() == MotionEvent.ACTION_UP && pointInTouchArea(event);
	}

	private boolean pointInTouchArea(MotionEvent event) {
		return pointInTouchArea(Math.round(event.getX()), Math.round(event.getY()));
	}

	protected boolean pointInTouchArea(int x, int y) {
		// the range is half-open and coordinates are rounded first; e.g. with width 100, x 99.6
		// rounds to 100 and falls outside.
		return x >= 0 && x < getWidth() && y >= 0 && y < getHeight();
	}

	public boolean isPreTouched() {
		return mPreTouched;
	}

	protected void setPreTouched(boolean preTouched) {
		mPreTouched = preTouched;
	}

	public boolean isTouched() {
		return mTouched;
	}

	protected void setTouched(boolean touched) {
		mTouched = touched;
	}

	private void setTouchedTrue(float x, float y) {
		setTouched(true);
		showTouchEffect(x, y);
	}

	private void setTouchedFalse() {
		setTouched(false);
		hideTouchEffect();
	}

	protected void showTouchEffect(float x, float y) {
		// subclasses return false here to turn the ripple off.
		if (!isRippleTouchEffectRequired()) return;
		RippleTouchEffect newEffect = new RippleTouchEffect(getRippleTouchEffectBounds(), getRippleTouchEffectShapeType(), getRippleTouchEffectColorType(),
				new RippleTouchEffect.Callback() {
					@Override
					public void onAnimationFrame() {
						invalidate();
					}

					@Override
					public void onHideAnimationEnd() {
						// each hide that ends removes the first, oldest entry, and the list goes
						// back to null once it is empty.
						mRippleTouchEffects.remove(0);
						if (mRippleTouchEffects.isEmpty()) mRippleTouchEffects = null;
					}
				});
		if (mRippleTouchEffects == null) {
			mRippleTouchEffects = new ArrayList<>();
		}
		mRippleTouchEffects.add(newEffect);
		newEffect.show(x, y);
	}

	protected void hideTouchEffect() {
		if (mRippleTouchEffects == null) return;
		// only the newest effect, from the latest press, is hidden.
		RippleTouchEffect lastEffect = mRippleTouchEffects.get(mRippleTouchEffects.size() - 1);
		lastEffect.hide();
	}

	protected Rect getRippleTouchEffectBounds() {
		return new Rect(0, 0, getWidth(), getHeight());
	}

	protected ShapeType getRippleTouchEffectShapeType() {
		return ShapeType.RECTANGLE;
	}

	protected ColorType getRippleTouchEffectColorType() {
		return ColorType.DARK;
	}

	protected boolean isRippleTouchEffectRequired() {
		return true;
	}

	public boolean isScrolling() {
		return mScrolling;
	}

	protected void setScrolling(boolean scrolling) {
		mScrolling = scrolling;
		// while this view scrolls itself, the nearest Scrollable ancestor stops intercepting, so
		// the gesture stays with this view.
		setParentScrollable(!scrolling);
	}

	/**
	 * walks up the hierarchy and applies the flag to the nearest <code>Scrollable</code> ancestor
	 */
	private void setParentScrollable(boolean scrollable) {
		View view = this;
		while (true) {
			ViewParent parent = view.getParent();
			if (parent == null) return;
			if (parent instanceof Scrollable) {
				((Scrollable) parent).setScrollable(scrollable);
				return;
			}
			// the walk ends at a parent that is not a View, such as the window root, when no
			// Scrollable is found.
			if (!(parent instanceof View)) break;
			view = (View) parent;
		}
	}

	/**
	 * hook for subclass drawing; ripples are painted over it.
	 */
	protected void drawContent(Canvas canvas) {}

}

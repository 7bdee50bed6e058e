/*
 * Shared animation timings and touch thresholds. The gesture values come from the platform
 * ViewConfiguration, and the scaled ones are resolved against App's context when this class first
 * loads, so App.getInstance() must already be set by then.
 */
package melvadex.subwayrouteplanner_free.common.resource;

import android.view.ViewConfiguration;

import melvadex.subwayrouteplanner_free.App;

/**
 * Application behaviors.
 */
public final class Behaviors {
  public static final int ACTIVITY_SHOW_DURATION = 250;
  public static final int ACTIVITY_HIDE_DURATION = 200;

  public static final int DIALOG_SHOW_HIDE_DURATION = 250;
  public static final int DIALOG_SHOW_DURATION = 250;
  public static final int DIALOG_HIDE_DURATION = 150;

  /** Duration of toolbar showing or hiding animation. */
  public static final int TOOLBAR_SHOW_HIDE_DURATION = 250;

  /** Duration of bottom sheet showing animation. */
  public static final int BOTTOM_SHEET_SHOW_DURATION = 250;
  /** Duration of bottom sheet hiding animation. */
  public static final int BOTTOM_SHEET_HIDE_DURATION = 200;

  /** Duration of animatable icon state change animation. */
  public static final int ANIMATABLE_ICON_STATE_CHANGE_DURATION = 200;

  /** Duration of ripple touch effect shape appearance. */
  public static final int RIPPLE_TOUCH_EFFECT_SHAPE_ENTER_DURATION = 225;

  public static final int RIPPLE_TOUCH_EFFECT_ALPHA_ENTER_DURATION = 75;
  public static final int RIPPLE_TOUCH_EFFECT_ALPHA_EXIT_DELAY = 150;
  public static final int RIPPLE_TOUCH_EFFECT_ALPHA_EXIT_DURATION = 150;

  public static final int VIEW_SHOW_HIDE_DURATION = 250;
  public static final int VIEW_CONTENT_CHANGE_DURATION = 250;
  public static final int VIEW_CONTENT_SHOW_HIDE_DURATION = 150;
  /**
   * Taken from the standard easing curve at 0.4; the converting ratio below is 1 / (1 − that
   * value), so a value of 0.6 would give 2.5.
   */
  public static final float VIEW_MIN_SHOW_RATIO_FOR_MIN_CONTENT_SHOW_RATIO =
      Math2DFunctions.STANDARD_EASING.x(0.4f);
  public static final float VIEW_CONTENT_SHOW_CONVERTING_RATIO =
      1 / (1 - VIEW_MIN_SHOW_RATIO_FOR_MIN_CONTENT_SHOW_RATIO);

  /**
   * Assigned in the static block: the platform gives pixels per second, and dividing by 1000 gives
   * pixels per millisecond, so 50 px/s becomes 0.05.
   */
  public static final float FLING_MIN_SPEED;

  public static final int BEFORE_SET_LONG_PRESSED_DELAY = ViewConfiguration.getLongPressTimeout();
  public static final int BEFORE_REPEAT_LONG_PRESSED_KEY_DELAY =
      ViewConfiguration.getKeyRepeatDelay();
  public static final int BEFORE_SET_PRESSED_IN_SCROLLABLE_CONTAINER_DELAY =
      ViewConfiguration.getTapTimeout();

  public static final int BEFORE_START_SCROLL_MIN_DISTANCE;
  public static final int BEFORE_START_SCROLL_PAGES_MIN_DISTANCE;

  static {
    // The slops and fling velocity are scaled for display density, hence the context; the timeouts
    // above come from static methods and need none.
    ViewConfiguration viewConfiguration = ViewConfiguration.get(App.getInstance());
    BEFORE_START_SCROLL_MIN_DISTANCE = viewConfiguration.getScaledTouchSlop();
    BEFORE_START_SCROLL_PAGES_MIN_DISTANCE = viewConfiguration.getScaledPagingTouchSlop();
    FLING_MIN_SPEED = viewConfiguration.getScaledMinimumFlingVelocity() / 1000f;
  }

}

/*
 * Hosts the app's screen stack. One static root layout is built once per process and holds every
 * configured screen, with the dialog manager added last, and each new activity instance re-parents
 * it as its content. setScreen switches screens with one shared animator that slides and fades
 * whichever screen sits higher in the stack, and touches are swallowed until the switch ends. On
 * the first resume in a process, saved state is restored for every storable and the last shown
 * screen is picked by name; each pause writes that state back. System bar colours and window
 * insets are handled here and in the nested root layout.
 */
package melvadex.subwayrouteplanner_free.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import melvadex.subwayrouteplanner_free.App;
import melvadex.subwayrouteplanner_free.Configuration;
import melvadex.subwayrouteplanner_free.common.resource.Behaviors;
import melvadex.subwayrouteplanner_free.common.resource.Colors;
import melvadex.subwayrouteplanner_free.common.resource.Math2DFunctions;
import melvadex.subwayrouteplanner_free.common.resource.Metrics;
import melvadex.subwayrouteplanner_free.common.resource.Temps;
import melvadex.subwayrouteplanner_free.common.util.ColorType;
import melvadex.subwayrouteplanner_free.common.util.ColorUtils;
import melvadex.subwayrouteplanner_free.common.util.Margin;
import melvadex.subwayrouteplanner_free.common.util.Storable;
import melvadex.subwayrouteplanner_free.common.util.animator.Animator;
import melvadex.subwayrouteplanner_free.common.util.animator.OnAnimationAdapter;
import melvadex.subwayrouteplanner_free.common.view.Screen;
import melvadex.subwayrouteplanner_free.common.view.ViewGroupBase;
import melvadex.subwayrouteplanner_free.common.view.dialog.DialogManager;
import melvadex.subwayrouteplanner_free.common.view.layout.StackLayout;

public final class MainActivity extends Activity {

    /**
     * Holds the most recently created activity; it is replaced on each onCreate and is null before
     * the first one.
     */
    private static MainActivity sInstance;

    public static MainActivity getInstance() {
        return sInstance;
    }

    private static final String PREFERENCE_SCREEN_NAME = "Activity_screenName";

    /**
     * Static, so the screens outlive activity recreation; onCreate detaches it from the old window
     * before attaching it to the new one.
     */
    private static final RootLayout sContentView = new RootLayout();
    private static final Animator sScreenShowHideAnimator;

    /**
     * The screen that is current or being switched to; null until the first resume picks one.
     */
    private static Screen sShowedScreen;
    /**
     * The screen being switched away from; it is hidden when the switch animation ends.
     */
    private static Screen sHiddenScreen;
    /**
     * Whichever of the two screens sits higher in the root layout, so the one drawn on top; only
     * this one is moved and faded.
     */
    private static Screen sAnimatedScreen;

    /**
     * Static, so the restore in onResume runs once per process rather than once per activity
     * instance.
     */
    private static boolean sRestored;

    static {
        // Children stack in array order, so a later screen is drawn above earlier ones and the
        // dialog manager above all screens; setScreen uses this order to pick the animation
        // direction.
        for (Screen screen : Configuration.sScreens) {
            sContentView.addView(screen);
        }
        sContentView.addView(DialogManager.getInstance());

        sScreenShowHideAnimator = new Animator();
        sScreenShowHideAnimator.setOnAnimationListener(new OnAnimationAdapter() {
            @Override
            public void onAnimationStart(boolean isForward) {
                // Forward fades a screen in and backward fades one out, so each direction gets its
                // own easing and duration.
                if (isForward) {
                    sScreenShowHideAnimator.setFunction(Math2DFunctions.DECELERATE_EASING);
                    sScreenShowHideAnimator.setDuration(Behaviors.ACTIVITY_SHOW_DURATION);
                } else {
                    sScreenShowHideAnimator.setFunction(Math2DFunctions.ACCELERATE_EASING);
                    sScreenShowHideAnimator.setDuration(Behaviors.ACTIVITY_HIDE_DURATION);
                }
                // The incoming screen becomes visible at the start in both directions: going
                // forward it fades in over the old one, going backward it is uncovered as the old
                // one fades out.
                sShowedScreen.show();
            }

            @Override
            public void onAnimation(float position) {
                // Position 0 means shifted down by 5% of the root height and transparent, and 1
                // means in place and opaque; with a root height of 2000 and position 0.5 the
                // screen sits 50 pixels lower at half alpha.
                sAnimatedScreen.setTranslationY(sContentView.getHeight() * 0.05f * (1f - position));
                sAnimatedScreen.setAlpha(position);
            }

            @Override
            public void onAnimationEnd(boolean isForward) {
                sHiddenScreen.hide();
                // A backward fade leaves it transparent and shifted; it is shown again as it was.
                sHiddenScreen.setAlpha(1f);
                sHiddenScreen.setTranslationY(0f);
                // Focus goes to the new screen only after the old one is hidden, pairing with the
                // clearScreenFocus call made when the switch began.
                setScreenFocus();
            }
        });

        sRestored = false;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context through App.applyLanguage before the activity reads any resources
        // from it.
        super.attachBaseContext(App.applyLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sInstance = this;

        Configuration.onActivityCreated(this);

        if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        // After recreation the root layout may still belong to the previous activity's window, and
        // a view can have only one parent, so it is detached first.
        sContentView.removeFromParent();
        setContentView(sContentView);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Later resumes in the same process keep the in-memory screens and state, so only the bar
        // colours and focus are refreshed.
        if (sRestored) {
            setSystemBarColors();
            // Focus stays away from the screen while a dialog is showing.
            if (!DialogManager.getInstance().hasShowing()) {
                setScreenFocus();
            }
            return;
        }

        sRestored = true;

        // The same per-activity preferences that onPause writes to, so the keys saved there are
        // read back here.
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        for (Storable storable : Configuration.sStorables) {
            storable.onRestoreInstanceState(preferences);
        }

        setSystemBarColors();
        (sShowedScreen = getScreenByName(preferences.getString(PREFERENCE_SCREEN_NAME, null))).show();

        if (!DialogManager.getInstance().hasShowing()) {
            setScreenFocus();
        }
    }

    /**
     * A null name, as on first launch, or a name matching no screen gives the first configured
     * screen, so Configuration.sScreens must not be empty.
     */
    private static Screen getScreenByName(String name) {
        if (name == null) {
            return Configuration.sScreens[0];
        }
        for (Screen screen : Configuration.sScreens) {
            if (screen.getName().equals(name)) {
                return screen;
            }
        }
        return Configuration.sScreens[0];
    }

    @Override
    protected void onPause() {
        super.onPause();

        // State is saved on every pause because the process may be killed afterwards without
        // further callbacks; apply writes asynchronously.
        SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
        for (Storable storable : Configuration.sStorables) {
            storable.onSaveInstanceState(editor);
        }
        editor.putString(PREFERENCE_SCREEN_NAME, sShowedScreen.getName());
        editor.apply();
    }

    public void setSystemBarColors() {
        if (VERSION.SDK_INT < VERSION_CODES.LOLLIPOP) {
            return;
        }

        // These layout flags let content extend under the status and navigation bars; RootLayout
        // then turns the window insets into margins.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

        // A light-bar flag makes the system draw dark icons, so it is set when the content type is
        // DARK; the status bar flag needs API 23.
        if (VERSION.SDK_INT >= VERSION_CODES.M && getStatusBarContentColorType() == ColorType.DARK) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }

        // The navigation bar counterpart needs API 26.
        if (VERSION.SDK_INT >= VERSION_CODES.O && getNavigationBarContentColorType() == ColorType.DARK) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }

        Window window = getWindow();
        window.setNavigationBarColor(getNavigationBarBackgroundColor());
        window.getDecorView().setSystemUiVisibility(flags);

        setStatusBarBackgroundColor();
    }

    public void setStatusBarBackgroundColor() {
        if (VERSION.SDK_INT < VERSION_CODES.LOLLIPOP) {
            return;
        }

        DialogManager dialogManager = DialogManager.getInstance();
        // While the dialog manager is visible, the status bar takes the scrim blended over its
        // background by the dialog manager's alpha, so calling this again during a dialog fade
        // keeps the bar in step with the scrim.
        getWindow().setStatusBarColor(dialogManager.getVisibility() == View.VISIBLE ?
                ColorUtils.applyOverlappingColor(Colors.sStatusBarBackground,
                        Colors.sDialogScrim, dialogManager.getAlpha()) : Colors.sStatusBarBackground);
    }

    /**
     * Returns the shared Colors value read by setSystemBarColors.
     */
    protected ColorType getStatusBarContentColorType() {
        return Colors.sStatusBarContentType;
    }

    protected int getNavigationBarBackgroundColor() {
        return Colors.sNavigationBarBackground;
    }

    protected ColorType getNavigationBarContentColorType() {
        return Colors.sNavigationBarContentType;
    }

    public static boolean isScreenSet() {
        return sShowedScreen != null;
    }

    /**
     * Does nothing if the screen is already current or a switch is running, so a switch is never
     * interrupted midway.
     */
    public static void setScreen(Screen screen) {
        if (screen != sShowedScreen && !sScreenShowHideAnimator.isRunning()) {
            // Focus leaves the old screen before the fields change, while sShowedScreen still
            // points at it.
            clearScreenFocus();

            sHiddenScreen = sShowedScreen;
            sShowedScreen = screen;

            // The screen higher in the stack is the one animated: switching to a later screen
            // fades it in from 0, and switching to an earlier one fades the current screen out
            // from 1 to reveal the earlier one beneath.
            if (sContentView.indexOfChild(sHiddenScreen) < sContentView.indexOfChild(sShowedScreen)) {
                sAnimatedScreen = sShowedScreen;
                sScreenShowHideAnimator.setPosition(0f);
                sScreenShowHideAnimator.animateForward();
            } else {
                sAnimatedScreen = sHiddenScreen;
                sScreenShowHideAnimator.setPosition(1f);
                sScreenShowHideAnimator.animateBackward();
            }
        }
    }

    public static void setScreenFocus() {
        if (isScreenSet()) {
            sShowedScreen.onFocusSet();
        }
    }

    /**
     * Clears Android view focus first, then calls the screen's own onFocusClear.
     */
    public static void clearScreenFocus() {
        if (isScreenSet()) {
            sShowedScreen.clearFocus();
            sShowedScreen.onFocusClear();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true consumes every touch while a screen switch runs, so screens under the
        // animation receive no input.
        return sScreenShowHideAnimator.isRunning() || super.dispatchTouchEvent(ev);
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        App.applyLanguage(this);
    }

    @Override
    public void onBackPressed() {
        DialogManager dialogManager = DialogManager.getInstance();
        if (dialogManager.hasShowing()) {
            // When the dialog's cancel returns false, the platform's default back handling runs
            // instead.
            if (!dialogManager.getShowing().cancel()) {
                super.onBackPressed();
            }
        } else if (!sShowedScreen.onNavigationBack()) {
            super.onBackPressed();
        }
    }

    /**
     * Root view stacking the screens and the dialog manager; it turns system window insets into
     * child margins and draws divider lines along the inset edges.
     */
    protected static final class RootLayout extends StackLayout {

        RootLayout() {
            setBackgroundColor(Colors.sScreenBackground);
            // Lets the framework deliver window insets to this view, where
            // dispatchApplyWindowInsets consumes them.
            setFitsSystemWindows(true);
            setFocusable(true);
            setFocusableInTouchMode(true);
        }

        private Rect mWindowInsets;

        private int mHorizontalNavigationBarDividerColor = Colors.sNavigationBarDivider;
        private int mVerticalNavigationBarDividerColor = Colors.sNavigationBarDivider;

        /**
         * When a flag is set, the matching navigation bar inset is kept at zero so children extend
         * under that bar.
         */
        private boolean mHorizontalNavigationBarIncluded = false;
        private boolean mVerticalNavigationBarIncluded = false;

        public void setHorizontalNavigationBarDividerColor(int color) {
            mHorizontalNavigationBarDividerColor = color;

            invalidate();
        }

        public void setVerticalNavigationBarDividerColor(int color) {
            mVerticalNavigationBarDividerColor = color;

            invalidate();
        }

        public void setHorizontalNavigationBarIncluded(boolean included) {
            mHorizontalNavigationBarIncluded = included;

            requestLayout();
            invalidate();
        }

        public void setVerticalNavigationBarIncluded(boolean included) {
            mVerticalNavigationBarIncluded = included;

            requestLayout();
            invalidate();
        }

        @Override
        public WindowInsets dispatchApplyWindowInsets(WindowInsets insets) {
            // The top always keeps the status bar inset; left and right are zeroed when the
            // vertical bar is included, and bottom when the horizontal bar is. Insets 0/63/0/126
            // with the horizontal bar included become 0/63/0/0.
            mWindowInsets = new Rect(mVerticalNavigationBarIncluded ? 0 : insets.getSystemWindowInsetLeft(),
                    insets.getSystemWindowInsetTop(),
                    mVerticalNavigationBarIncluded ? 0 : insets.getSystemWindowInsetRight(),
                    mHorizontalNavigationBarIncluded ? 0 : insets.getSystemWindowInsetBottom());

            for (int i = 0, count = getChildCount(); i < count; ++i) {
                View child = getChildAt(i);
                // The dialog manager gets padding while screens get margins, so the dialog
                // manager's own bounds still span the whole root layout.
                if (child instanceof DialogManager) {
                    child.setPadding(mWindowInsets.left, mWindowInsets.top, mWindowInsets.right, mWindowInsets.bottom);
                } else {
                    // Each inset change replaces the screen's layout params with full-size params
                    // whose margin is the inset rect.
                    child.setLayoutParams(new ViewGroupBase.LayoutParams(ViewGroupBase.LayoutParams.MATCH_PARENT, ViewGroupBase.LayoutParams.MATCH_PARENT,
                            new Margin(mWindowInsets.left, mWindowInsets.top, mWindowInsets.right, mWindowInsets.bottom)));
                }
            }

            // Children receive zero system window insets, so nothing below applies them a second
            // time.
            return super.dispatchApplyWindowInsets(insets.replaceSystemWindowInsets(new Rect()));
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);

            // Nothing is drawn until the first insets arrive.
            if (mWindowInsets == null) {
                return;
            }

            int layoutWidth = getWidth();
            int layoutHeight = getHeight();

            if (mWindowInsets.left > 0) {
                // Each divider lies on the content side of its inset edge; the left one starts at
                // the inset and runs DIVIDER_THICKNESS to the right.
                canvas.drawRect(mWindowInsets.left, 0f, mWindowInsets.left + Metrics.DIVIDER_THICKNESS,
                        layoutHeight, Temps.paint(mVerticalNavigationBarDividerColor));
            }

            if (mWindowInsets.right > 0) {
                int left = layoutWidth - mWindowInsets.right;
                canvas.drawRect(left - Metrics.DIVIDER_THICKNESS, 0f, left,
                        layoutHeight, Temps.paint(mVerticalNavigationBarDividerColor));
            }

            // Only a bottom inset below twice the default navigation bar height gets a divider; a
            // larger bottom inset gets none.
            if (mWindowInsets.bottom > 0 && mWindowInsets.bottom < Metrics.NAVIGATION_BAR_DEFAULT_HEIGHT * 2) {
                // With a height of 2000 and a bottom inset of 126, the line fills the
                // DIVIDER_THICKNESS rows just above y = 1874, between the side insets.
                int top = layoutHeight - mWindowInsets.bottom;
                canvas.drawRect(mWindowInsets.left, top - Metrics.DIVIDER_THICKNESS,
                        layoutWidth - mWindowInsets.right, top, Temps.paint(mHorizontalNavigationBarDividerColor));
            }
        }
    }
}

/*
 * Shows at most one dialog at a time on a full-screen scrim that fades in and out, and persists
 * which dialog is open. show builds the dialog through its caller, adds a DialogView and animates
 * alpha forward. hide animates backward, and when the fade-out ends the view is removed, the
 * dialog destroyed and any queued dialog shown. A show request while a dialog is up queues the new
 * one in mNext and force-cancels the current one, so one dialog replaces another only after the
 * fade-out.
 */
package melvadex.subwayrouteplanner_free.common.view.dialog;

import android.content.SharedPreferences;
import android.view.MotionEvent;

import melvadex.subwayrouteplanner_free.Configuration;
import melvadex.subwayrouteplanner_free.common.resource.Behaviors;
import melvadex.subwayrouteplanner_free.common.resource.Colors;
import melvadex.subwayrouteplanner_free.common.util.Storable;
import melvadex.subwayrouteplanner_free.common.util.animator.Animator;
import melvadex.subwayrouteplanner_free.common.util.animator.OnAnimationAdapter;
import melvadex.subwayrouteplanner_free.common.view.layout.StackLayout;
import melvadex.subwayrouteplanner_free.view.MainActivity;

public final class DialogManager extends StackLayout implements Storable {

    private static final String PREFERENCE_CALLER = "Dialog_caller";
    private static final String PREFERENCE_NAME = "Dialog_name";
    private static final DialogManager sInstance = new DialogManager();

    private final Animator mShowHideAnimator = new Animator();
    private Dialog mCurrent;
    private DialogView mCurrentView;
    private Dialog mNext;

    private DialogManager() {
        mShowHideAnimator.setDuration(Behaviors.DIALOG_SHOW_HIDE_DURATION);
        mShowHideAnimator.setOnAnimationListener(new OnAnimationAdapter() {
            @Override
            public void onAnimation(float value) {
                setAlpha(value);
                // The status bar colour is refreshed on every frame of the fade.
                MainActivity.getInstance().setStatusBarBackgroundColor();
            }

            @Override
            public void onAnimationEnd(boolean isCancel) {
                onShowHideAnimationEnd();
            }
        });

        setBackgroundColor(Colors.sDialogScrim);
        setVisibility(GONE);
    }

    public static DialogManager getInstance() {
        return sInstance;
    }

    @Override
    public void onRestoreInstanceState(SharedPreferences prefs) {
        // A dialog already on screen takes precedence over the saved one.
        if (hasShowing()) {
            return;
        }

        String callerName = prefs.getString(PREFERENCE_CALLER, null);
        if (callerName == null) {
            return;
        }

        // Only callers listed in Configuration.sStorableDialogCallers can be restored, and they
        // are matched by class name.
        for (DialogCaller caller : Configuration.sStorableDialogCallers) {
            if (caller.getClass().getName().equals(callerName)) {
                String name = prefs.getString(PREFERENCE_NAME, null);
                if (name != null) {
                    show(caller, name);
                }
                return;
            }
        }
    }

    @Override
    public void onSaveInstanceState(SharedPreferences.Editor editor) {
        Dialog dialog = getActive();
        if (dialog != null) {
            editor.putString(DialogManager.PREFERENCE_CALLER, dialog.getCaller().getClass().getName());
            editor.putString(DialogManager.PREFERENCE_NAME, dialog.getName());
        } else {
            // Writing null makes the next restore return early, so no dialog is reopened.
            editor.putString(DialogManager.PREFERENCE_CALLER, null);
        }
    }

    public boolean hasActive(DialogCaller caller, String name) {
        Dialog dialog = getActive();
        return dialog != null && dialog.getCaller() == caller && dialog.getName().equals(name);
    }

    public boolean hasActive(DialogCaller caller) {
        Dialog dialog = getActive();
        return dialog != null && dialog.getCaller() == caller;
    }

    public Dialog getActive() {
        // A queued dialog counts as active; the current one counts only while the animator runs
        // forward, not while it fades out.
        return mNext != null ? mNext : mCurrent != null && mShowHideAnimator.isForward() ? mCurrent : null;
    }

    public boolean hasShowing() {
        return mCurrent != null;
    }

    public Dialog getShowing() {
        return mCurrent;
    }

    public void show(DialogCaller caller, String name) {
        show(new Dialog(caller, name));
    }

    private void show(Dialog dialog) {
        // The current dialog must fade out first, and onShowHideAnimationEnd then shows mNext; a
        // second request before that replaces the queued one.
        if (mCurrent != null) {
            mNext = dialog;
            mCurrent.forceCancel();
            return;
        }

        mNext = null;
        // The caller may decline, and then nothing is shown, with the queue already cleared.
        if (!dialog.getCaller().buildDialog(dialog)) {
            return;
        }

        mCurrent = dialog;
        mCurrent.onShow();

        mCurrentView = new DialogView(dialog);
        addView(mCurrentView);

        MainActivity.clearScreenFocus();
        setVisibility(VISIBLE);

        // The animator starts at its end position, so the dialog appears at once with no fade-in.
        if (!MainActivity.isScreenSet()) {
            mShowHideAnimator.setPosition(1);
        }
        mShowHideAnimator.animateForward();
    }

    void hide(Dialog dialog) {
        // Hiding the queued dialog just drops it; hiding the current one starts the fade-out only
        // while the animator runs forward.
        if (dialog == mNext) {
            mNext = null;
        } else if (dialog == mCurrent && mShowHideAnimator.isForward()) {
            mShowHideAnimator.animateBackward();
        }
    }

    private void onShowHideAnimationEnd() {
        // Position 1 is the end of a fade-in; only the end of a fade-out tears the dialog down.
        if (mShowHideAnimator.getPosition() == 1) {
            return;
        }

        setVisibility(GONE);
        MainActivity.setScreenFocus();

        removeView(mCurrentView);
        mCurrentView = null;

        mCurrent.onDestroy();
        mCurrent = null;

        if (mNext != null) {
            show(mNext);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches are swallowed while the animator runs, so a dialog cannot be clicked while it
        // appears or disappears.
        return mShowHideAnimator.isRunning() || super.dispatchTouchEvent(ev);
    }
}

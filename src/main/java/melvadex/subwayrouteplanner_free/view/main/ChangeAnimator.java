/*
 * Cross-fades a group of views around a content change: postChange fades them out, the change runs
 * once they are transparent, and then they fade back in. holdChange and releaseChange let a caller
 * defer that change. The animator position is used directly as every view's alpha, and it starts
 * at full position so the views begin shown.
 */
package melvadex.subwayrouteplanner_free.view.main;

import android.view.View;

import melvadex.subwayrouteplanner_free.common.resource.Math2DFunctions;
import melvadex.subwayrouteplanner_free.common.util.animator.Animator;
import melvadex.subwayrouteplanner_free.common.util.animator.OnAnimationAdapter;

final class ChangeAnimator {

    private final View[] mViews;
    private final Animator mAnimator;

    private Runnable mChangeRunnable;

    private boolean mHoldChange;

    ChangeAnimator(View... views) {
        mViews = views;

        mAnimator = new Animator();
        mAnimator.setDuration(125);
        mAnimator.setOnAnimationListener(new OnAnimationAdapter() {
            @Override
            public void onAnimationStart(boolean isForward) {
                mAnimator.setFunction(isForward ? Math2DFunctions.ACCELERATE_EASING : Math2DFunctions.DECELERATE_EASING);
            }

            @Override
            public void onAnimation(float position) {
                for (View view : mViews) {
                    view.setAlpha(position);
                }
            }

            @Override
            public void onAnimationEnd(boolean isForward) {
                // Only a finished fade-out runs the change; while a hold is on, it waits for
                // releaseChange.
                if (!mAnimator.isForward() && !mHoldChange) {
                    mChangeRunnable.run();
                    mAnimator.animateForward();
                }
            }
        });

        mAnimator.setPosition(true, 1f);
    }

    void postChange(Runnable changeRunnable) {
        if (mHoldChange) {
            return;
        }

        mChangeRunnable = changeRunnable;

        // If a fade-out is already running, only the runnable is replaced, so the latest one
        // posted is the one that runs.
        if (mAnimator.isForward()) {
            mAnimator.animateBackward();
        }
    }

    void holdChange() {
        mHoldChange = true;
    }

    void releaseChange() {
        mHoldChange = false;

        // Runs the pending change at once if the views are faded out or still fading out, then
        // fades them in.
        if (!mAnimator.isForward()) {
            mChangeRunnable.run();
            mAnimator.animateForward();
        }
    }
}

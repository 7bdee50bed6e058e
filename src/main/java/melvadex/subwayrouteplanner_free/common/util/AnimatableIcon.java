/*
 * Keeps one reusable Path that a subclass rebuilds on every frame of an on/off icon animation.
 * setStateOn asks the Animator to run forward or backward, and the start listener picks the easing
 * curve to match the direction. Each frame clears the path, hands it to onFrame with the direction
 * and position, then tells the Callback to redraw; when the run ends the Callback hears
 * onAnimationEnd. getPath always returns the same Path instance, so callers draw whatever shape
 * the latest frame left in it.
 */
package melvadex.subwayrouteplanner_free.common.util;

import android.graphics.Path;

import melvadex.subwayrouteplanner_free.common.resource.Behaviors;
import melvadex.subwayrouteplanner_free.common.resource.Math2DFunctions;
import melvadex.subwayrouteplanner_free.common.util.animator.Animator;
import melvadex.subwayrouteplanner_free.common.util.animator.OnAnimationAdapter;

public abstract class AnimatableIcon {

    private final Path mPath = new Path();

    private final Animator mAnimator = new Animator();

    private Callback mCallback;

    public AnimatableIcon(Callback callback, boolean on) {
        mAnimator.setDuration(Behaviors.ANIMATABLE_ICON_STATE_CHANGE_DURATION);
        mAnimator.setOnAnimationListener(new OnAnimationAdapter() {

            @Override
            public void onAnimationStart(boolean forward) {
                mAnimator.setFunction(forward
                        ? Math2DFunctions.STANDARD_EASING
                        : Math2DFunctions.STANDARD_EASING_INVERSE);
            }

            @Override
            public void onAnimation(float position) {
                mPath.rewind();
                // Even-odd filling lets overlapping sub-paths drawn by onFrame cut holes in each
                // other.
                mPath.setFillType(Path.FillType.EVEN_ODD);
                onFrame(mAnimator.isForward(), position, mPath);
                mCallback.onAnimationFrame();
            }

            @Override
            public void onAnimationEnd(boolean forward) {
                mCallback.onAnimationEnd();
            }
        });
        // The listener dereferences mCallback, so it is assigned before setPosition; any frame
        // that setPosition fires then finds it set.
        mCallback = callback;
        // The initial position is 1 when on and 0 when off, matching the forward/backward range.
        mAnimator.setPosition(on, on ? 1f : 0f);
    }

    public void setStateOn(boolean on) {
        mAnimator.animate(on);
    }

    public Path getPath() {
        return mPath;
    }

    protected abstract void onFrame(boolean forward, float position, Path path);

    public interface Callback {

        void onAnimationFrame();

        void onAnimationEnd();
    }
}

/*
 * Moves a float position between 0 and 1 over mDuration milliseconds through an easing function,
 * reporting to an OnAnimationListener from frames posted on the main handler. animate cancels any
 * pending frame, reports start and the current position, then either ends at once when already at
 * the target end or back-dates mStartTime and posts onFrame. onFrame reposts itself until the
 * elapsed time reaches mDuration. The setters, animate, onFrame and cancel all share the position,
 * direction and running flag.
 */
package melvadex.subwayrouteplanner_free.common.util.animator;

import android.os.Handler;
import android.os.SystemClock;

import melvadex.subwayrouteplanner_free.common.resource.Math2DFunctions;
import melvadex.subwayrouteplanner_free.common.util.Math2DFunction;
import melvadex.subwayrouteplanner_free.common.util.ThreadUtils;

public class Animator {

    /**
     * y maps an elapsed-time fraction to a position; animate uses x the other way, to find the
     * elapsed time for the current position.
     */
    private Math2DFunction mFunction = Math2DFunctions.STANDARD_EASING;
    /**
     * Milliseconds; with 0 or less the first frame finishes at once, so onFrame never divides by
     * it.
     */
    private int mDuration = 1;
    private OnAnimationListener mOnAnimationListener = null;

    private boolean mRunning = false;
    private boolean mForward = false;
    private long mStartTime;
    private float mPosition = 0f;

    private final Handler mHandler = ThreadUtils.getMainHandler();
    private final Runnable mOnFrameRunnable = new Runnable() {
        @Override
        public void run() {
            onFrame();
        }
    };

    public Math2DFunction getFunction() {
        return mFunction;
    }

    public void setFunction(Math2DFunction function) {
        mFunction = function;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setOnAnimationListener(OnAnimationListener onAnimationListener) {
        mOnAnimationListener = onAnimationListener;
    }

    public boolean isRunning() {
        return mRunning;
    }

    public boolean isForward() {
        return mForward;
    }

    /**
     * Changes only the direction and keeps the position; none of the setters calls the listener or
     * posts frames.
     */
    public void setForward(boolean forward) {
        setPosition(forward, mPosition);
    }

    public float getPosition() {
        return mPosition;
    }

    public void setPosition(float position) {
        setPosition(mForward, position);
    }

    public void setPosition(boolean forward, float position) {
        mForward = forward;
        mPosition = position;
    }

    public void animateForward() {
        animate(true);
    }

    public void animateBackward() {
        animate(false);
    }

    public void animateOpposite() {
        animate(!mForward);
    }

    public void animate(boolean forward) {
        cancel();

        mRunning = true;
        mForward = forward;

        if (mOnAnimationListener != null) {
            mOnAnimationListener.onAnimationStart(forward);
            mOnAnimationListener.onAnimation(mPosition);
        }

        // Exact comparison: only a position of exactly 1 going forward, or exactly 0 going
        // backward, ends without frames, and onFrame leaves exactly those values when it finishes.
        if ((forward && (mPosition == 1f)) || (!forward && (mPosition == 0f))) {
            mRunning = false;

            if (mOnAnimationListener != null) {
                mOnAnimationListener.onAnimationEnd(mForward);
            }

            return;
        }

        // Shift the start time so that the animation continues from the current position
        mStartTime = SystemClock.uptimeMillis() -
                Math.round(mFunction.x(forward ? mPosition : 1 - mPosition) * mDuration);
        // Example with duration 300 and a linear function: going backward from 0.4 back-dates the
        // start by x(0.6) * 300 = 180 ms, so the first frame gives 1 - y(0.6) = 0.4 and the motion
        // continues without a jump.
        mHandler.post(mOnFrameRunnable);
    }

    private void onFrame() {
        long currentTime = SystemClock.uptimeMillis() - mStartTime;

        if (currentTime >= mDuration) {
            mRunning = false;
            // Snapping to exactly 1 or 0 lets a later animate in the same direction end
            // immediately.
            mPosition = mForward ? 1f : 0f;

            if (mOnAnimationListener != null) {
                mOnAnimationListener.onAnimation(mPosition);
                mOnAnimationListener.onAnimationEnd(mForward);
            }
        } else {
            mPosition = mFunction.y((float) currentTime / mDuration);

            if (!mForward) {
                mPosition = 1 - mPosition;
            }

            if (mOnAnimationListener != null) {
                mOnAnimationListener.onAnimation(mPosition);
            }

            // A listener that calls cancel inside onAnimation clears mRunning, so no further frame
            // is posted.
            if (mRunning) {
                mHandler.post(mOnFrameRunnable);
            }
        }
    }

    /**
     * Only removes pending frames; onAnimationEnd is not fired and the position keeps the last
     * frame's value.
     */
    public void cancel() {
        if (mRunning) {
            mRunning = false;
            mHandler.removeCallbacks(mOnFrameRunnable);
        }
    }
}

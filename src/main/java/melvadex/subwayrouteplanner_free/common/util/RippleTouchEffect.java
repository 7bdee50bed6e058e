/*
 * Draws a touch ripple as one filled circle that grows from the touch point toward the center of
 * its bounds while its color fades in, then fades out after release. A shape Animator drives
 * position and radius, and a linear alpha Animator drives opacity. Every frame of either calls
 * Callback.onAnimationFrame so the owner redraws, and draw reads both positions. show starts both
 * animators and hide starts the fade-out; a hide that arrives during the fade-in leads to a
 * delayed fade-out once it ends, and onHideAnimationEnd reports the finished fade-out. Positions
 * are stored relative to the bounds' top-left corner, and draw translates the canvas to match.
 */
package melvadex.subwayrouteplanner_free.common.util;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import melvadex.subwayrouteplanner_free.common.resource.Behaviors;
import melvadex.subwayrouteplanner_free.common.resource.Colors;
import melvadex.subwayrouteplanner_free.common.resource.Math2DFunctions;
import melvadex.subwayrouteplanner_free.common.resource.Metrics;
import melvadex.subwayrouteplanner_free.common.resource.Temps;
import melvadex.subwayrouteplanner_free.common.util.animator.Animator;
import melvadex.subwayrouteplanner_free.common.util.animator.OnAnimationAdapter;

public class RippleTouchEffect {
    private Rect mBounds;
    private final Callback mCallback;
    private ColorType mColorType;
    private Path mClipPath;
    private float mStartX, mStartY, mStartRadius;
    private float mTargetX, mTargetY, mTargetRadius;
    private final Animator mShapeAnimator;
    private final Animator mAlphaAnimator;
    private final ShapeType mShapeType;
    private final Runnable mAlphaAnimatorRunnable;
    private boolean mShown = false;

    public RippleTouchEffect(Rect initialBounds, ShapeType shapeType, ColorType colorType, Callback callback) {
        mShapeType = shapeType;
        mColorType = colorType;
        mCallback = callback;
        mShapeAnimator = new Animator();
        mShapeAnimator.setFunction(Math2DFunctions.STANDARD_EASING);
        mShapeAnimator.setDuration(Behaviors.RIPPLE_TOUCH_EFFECT_SHAPE_ENTER_DURATION);
        mShapeAnimator.setOnAnimationListener(new OnAnimationAdapter() {
            @Override
            public void onAnimation(float position) {
                mCallback.onAnimationFrame();
            }
        });
        mAlphaAnimator = new Animator();
        mAlphaAnimator.setFunction(Math2DFunctions.LINEAR);
        mAlphaAnimator.setOnAnimationListener(new OnAnimationAdapter() {
            @Override
            public void onAnimationStart(boolean forward) {
                // The direction sets the duration at each start, so the fade-in and fade-out can
                // differ in length.
                mAlphaAnimator.setDuration(forward
                        ? Behaviors.RIPPLE_TOUCH_EFFECT_ALPHA_ENTER_DURATION
                        : Behaviors.RIPPLE_TOUCH_EFFECT_ALPHA_EXIT_DURATION);
            }

            @Override
            public void onAnimation(float position) {
                mCallback.onAnimationFrame();
            }

            @Override
            public void onAnimationEnd(boolean forward) {
                // While the ripple is still shown it stays visible. After a hide, a finished
                // fade-in schedules the delayed fade-out, and a finished fade-out notifies the
                // owner.
                if (mShown) {
                    return;
                }
                if (forward) {
                    ThreadUtils.postToMainDelayed(mAlphaAnimatorRunnable, Behaviors.RIPPLE_TOUCH_EFFECT_ALPHA_EXIT_DELAY);
                } else {
                    mCallback.onHideAnimationEnd();
                }
            }
        });
        mAlphaAnimatorRunnable = new Runnable() {
            @Override
            public void run() {
                // A show during the delay sets mShown, so the queued fade-out does nothing even if
                // it runs.
                if (!mShown) {
                    mAlphaAnimator.animateBackward();
                }
            }
        };
        setBounds(initialBounds);
    }


    public void setBounds(Rect bounds) {
        mBounds = bounds;
        int width = bounds.width();
        int height = bounds.height();
        // Target values are local to the bounds. For example, 100 by 60 gives center (50, 30) and
        // start radius 30. For non-circle shapes the target radius is sqrt(2500 + 900) + 1 ≈ 59.3,
        // so the circle reaches past every corner. A CIRCLE ends at half the shorter side, 30.
        mTargetX = width * 0.5f;
        mTargetY = height * 0.5f;
        mStartRadius = Math.max(width, height) * 0.3f;
        mTargetRadius = ShapeType.CIRCLE == mShapeType
                ? Math.min(mTargetX, mTargetY)
                : (float) Math.sqrt(mTargetX * mTargetX + mTargetY * mTargetY) + 1.0f;
        if (ShapeType.ROUNDED_RECTANGLE == mShapeType) {
            // The clip path uses the bounds' absolute position because draw clips before it
            // translates.
            mClipPath = new PathBuilder()
                    .moveTo(bounds.left, bounds.top)
                    .roundRect(width, height, Metrics.RECTANGLE_ROUNDING).build();
        }
    }

    public void setColorType(ColorType colorType) {
        mColorType = colorType;
    }

    public void show(float x, float y) {
        // Cancels a pending delayed fade-out so that the previous release cannot fade out the new
        // touch.
        ThreadUtils.removeCallbacksFromMain(mAlphaAnimatorRunnable);
        mShown = true;
        mStartX = x - mBounds.left;
        mStartY = y - mBounds.top;
        float deltaX = mStartX - mTargetX;
        float deltaY = mStartY - mTargetY;
        float deltaRadius = mStartRadius - mTargetRadius;
        // When the start radius is the smaller one and the start circle would stick out of the
        // final circle, the start center is moved from the target center toward the touch to
        // distance |deltaRadius|. The circle then touches the final circle from inside. With the
        // 100 by 60 bounds, a touch at local (100, 30) starts near (79.3, 30).
        if (deltaX * deltaX + deltaY * deltaY > deltaRadius * deltaRadius) {
            double theta = Math.atan2(deltaY, deltaX);
            mStartX = mTargetX - (float)(Math.cos(theta) * deltaRadius);
            mStartY = mTargetY - (float)(Math.sin(theta) * deltaRadius);
        }
        // The shape restarts from zero on every show, while the alpha animator's position is not
        // reset here.
        mShapeAnimator.setPosition(0.0f);
        mShapeAnimator.animateForward();
        mAlphaAnimator.animateForward();
    }

    public void hide() {
        if (mShown) {
            mShown = false;
            // If the fade-in is still running, onAnimationEnd schedules the fade-out instead.
            if (!mAlphaAnimator.isRunning()) {
                mAlphaAnimator.animateBackward();
            }
        }
    }

    /**
     * The shape clip and the translation each get their own save, and the restores below pair with
     * them in reverse order. CIRCLE draws without a clip.
     */
    public void draw(Canvas canvas) {
        if (ShapeType.RECTANGLE == mShapeType) {
            canvas.save();
            canvas.clipRect(mBounds);
        } else if (ShapeType.ROUNDED_RECTANGLE == mShapeType) {
            canvas.save();
            canvas.clipPath(mClipPath);
        }
        canvas.save();
        canvas.translate(mBounds.left, mBounds.top);
        float ratio = mShapeAnimator.getPosition();
        // Center and radius interpolate from start to target by the shape position. The light or
        // dark ripple color has its alpha scaled by the alpha position.
        canvas.drawCircle(
                MathUtils.fromToByRatio(mStartX, mTargetX, ratio),
                MathUtils.fromToByRatio(mStartY, mTargetY, ratio),
                MathUtils.fromToByRatio(mStartRadius, mTargetRadius, ratio),
                Temps.paint(ColorUtils.applyRelativeAlpha((ColorType.LIGHT == mColorType ? Colors.sRippleTouchEffectLight : Colors.sRippleTouchEffectDark), mAlphaAnimator.getPosition())));
        canvas.restore();
        if (ShapeType.RECTANGLE == mShapeType || ShapeType.ROUNDED_RECTANGLE == mShapeType) {
            canvas.restore();
        }
    }

    public interface Callback {
        void onAnimationFrame();
        void onHideAnimationEnd();
    }
}

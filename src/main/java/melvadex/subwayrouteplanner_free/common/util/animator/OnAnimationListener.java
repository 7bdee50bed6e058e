/*
 * Receives Animator events: start and end with their direction, and each position in between.
 */
package melvadex.subwayrouteplanner_free.common.util.animator;

public interface OnAnimationListener {

    void onAnimationStart(boolean forward);

    void onAnimation(float position);

    void onAnimationEnd(boolean forward);

}

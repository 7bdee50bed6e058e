/*
 * A list item holds an on/off state and leaves its icon to subclasses. The icon is either a static
 * path or a temporary animated one. An animated change creates an AnimatableIcon if none is
 * running. Its frames trigger redraws, and when it ends it is dropped and the static icon for the
 * current state is applied. Later calls during an animation just retarget the running icon.
 */
package melvadex.subwayrouteplanner_free.common.view.list;

import android.graphics.Path;

import melvadex.subwayrouteplanner_free.common.util.AnimatableIcon;

public abstract class SwitchableListItem extends SimpleListItem {
    private AnimatableIcon mAnimatableSwitchIcon = null;
    private boolean mSwitchOn;


    protected SwitchableListItem() {
        super();
        setSwitchOn(false, false);
    }


    protected boolean isSwitchOn() {
        return mSwitchOn;
    }

    protected void setSwitchOn(boolean on, boolean animated) {
        // Only animated changes create the animated icon; an animation already running is reused.
        if (animated)
            prepareAnimatableSwitchIcon();
        mSwitchOn = on;
        if (mAnimatableSwitchIcon != null)
            mAnimatableSwitchIcon.setStateOn(on);
        else
            setSwitchIcon(getStaticSwitchIcon(on));
    }

    private void prepareAnimatableSwitchIcon() {
        if (mAnimatableSwitchIcon != null)
            return;
        AnimatableIcon icon = createAnimatableSwitchIcon(new AnimatableIcon.Callback() {
            @Override
            public void onAnimationFrame() {
                invalidate();
            }

            @Override
            public void onAnimationEnd() {
                // Clearing the field first makes the following call set the static icon instead of
                // the animated one.
                mAnimatableSwitchIcon = null;
                setSwitchOn(isSwitchOn(), false);
            }
        }, isSwitchOn());
        mAnimatableSwitchIcon = icon;
        setSwitchIcon(icon.getPath());
    }


    protected abstract AnimatableIcon createAnimatableSwitchIcon(AnimatableIcon.Callback callback, boolean stateOn);

    protected abstract Path getStaticSwitchIcon(boolean on);

    protected abstract void setSwitchIcon(Path path);
}

/*
 * A list item that shows its switch state as a checkbox icon on the right. A click on it flips the
 * state, passing true as setSwitchOn's second argument, while setChecked passes false. The right
 * icon's color follows the disabled and checked states.
 */
package melvadex.subwayrouteplanner_free.common.view.list;

import android.graphics.Path;
import android.view.MotionEvent;

import melvadex.subwayrouteplanner_free.common.resource.Colors;
import melvadex.subwayrouteplanner_free.common.resource.Icon;
import melvadex.subwayrouteplanner_free.common.resource.animatableicon.AnimatableCheckBox;
import melvadex.subwayrouteplanner_free.common.util.AnimatableIcon;

public class CheckBoxListItem extends SwitchableListItem {

    public boolean isChecked() {
        return isSwitchOn();
    }

    public void setChecked(boolean checked) {
        setSwitchOn(checked, false);
    }

    @Override
    protected void setSwitchIcon(Path icon) {
        setRightIcon(icon);
    }

    @Override
    protected Path getStaticSwitchIcon(boolean checked) {
        return checked ? Icon.sCheckBox : Icon.sCheckBoxOutlineBlank;
    }

    @Override
    protected AnimatableIcon createAnimatableSwitchIcon(AnimatableIcon.Callback callback, boolean checked) {
        return new AnimatableCheckBox(callback, checked);
    }

    @Override
    protected int getRightIconColor() {
        // A disabled item always uses the disabled color, whatever its checked state.
        if (isDisabled())
            return Colors.sIconDisabled;
        else
            return isChecked() ? Colors.sIconChecked : Colors.sIcon;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The state flips before the event is passed to the superclass.
        if (isClickEvent(e))
            setSwitchOn(!isSwitchOn(), true);

        return super.onTouchEvent(e);
    }

}

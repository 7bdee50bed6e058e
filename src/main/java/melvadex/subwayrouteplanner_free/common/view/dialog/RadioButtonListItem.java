/*
 * A list row drawn as a radio button. The base item's switch state shows as a checked or unchecked
 * radio icon on the left, animated when asked, with icon and text indents that match the dialog's
 * text margins.
 */
package melvadex.subwayrouteplanner_free.common.view.dialog;

import android.graphics.Path;

import melvadex.subwayrouteplanner_free.common.resource.Colors;
import melvadex.subwayrouteplanner_free.common.resource.Icon;
import melvadex.subwayrouteplanner_free.common.resource.animatableicon.AnimatableRadioButton;
import melvadex.subwayrouteplanner_free.common.util.AnimatableIcon;
import melvadex.subwayrouteplanner_free.common.view.list.SwitchableListItem;

final class RadioButtonListItem extends SwitchableListItem {

    void setChecked(boolean checked, boolean animate) {
        setSwitchOn(checked, animate);
    }

    @Override
    protected int getTextRightIndent() {
        return DialogView.TEXT_HORIZONTAL_INDENT;
    }

    @Override
    protected void setSwitchIcon(Path icon) {
        setLeftIcon(icon);
    }

    @Override
    protected Path getStaticSwitchIcon(boolean isOn) {
        return isOn ? Icon.sRadioButtonChecked : Icon.sRadioButtonUnchecked;
    }

    @Override
    protected AnimatableIcon createAnimatableSwitchIcon(AnimatableIcon.Callback callback, boolean isOn) {
        return new AnimatableRadioButton(callback, isOn);
    }

    @Override
    protected int getLeftIconLeft() {
        return DialogView.TEXT_HORIZONTAL_INDENT;
    }

    @Override
    protected int getLeftIconColor() {
        // Disabled wins over checked, so a disabled checked row shows the disabled colour.
        return isDisabled() ? Colors.sIconDisabled : isSwitchOn() ? Colors.sIconChecked : Colors.sIcon;
    }

    @Override
    protected int getTopIndent() {
        // Only the first and last rows get extra space, because RadioGroupView sets these flags on
        // them alone, so the rows between sit flush.
        return isTopIndentRequired() ? DialogView.LIST_ITEM_VERTICAL_INDENT : 0;
    }

    @Override
    protected int getBottomIndent() {
        return isBottomIndentRequired() ? DialogView.LIST_ITEM_VERTICAL_INDENT : 0;
    }
}

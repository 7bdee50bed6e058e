/*
 * A list item that shows an expanded or collapsed state as an arrow icon on the right. A click
 * flips the state, passing true as setSwitchOn's second argument, while setExpanded passes false.
 * Only touches inside a square icon-button area near the right edge count, and the ripple is drawn
 * as a circle within that same square.
 */
package melvadex.subwayrouteplanner_free.common.view.list;

import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;

import melvadex.subwayrouteplanner_free.common.resource.Icon;
import melvadex.subwayrouteplanner_free.common.resource.Metrics;
import melvadex.subwayrouteplanner_free.common.resource.animatableicon.AnimatableExpandArrow;
import melvadex.subwayrouteplanner_free.common.util.AnimatableIcon;
import melvadex.subwayrouteplanner_free.common.util.ShapeType;

public class ExpandableListItem extends SwitchableListItem {

    public boolean isExpanded() {
        return isSwitchOn();
    }

    public void setExpanded(boolean expanded) {
        setSwitchOn(expanded, false);
    }

    @Override
    protected void setSwitchIcon(Path icon) {
        setRightIcon(icon);
    }

    @Override
    protected Path getStaticSwitchIcon(boolean expanded) {
        return expanded ? Icon.sExpandLess : Icon.sExpandMore;
    }

    @Override
    protected AnimatableIcon createAnimatableSwitchIcon(AnimatableIcon.Callback callback, boolean expanded) {
        return new AnimatableExpandArrow(callback, expanded);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (isClickEvent(e))
            setSwitchOn(!isSwitchOn(), true);

        return super.onTouchEvent(e);
    }

    @Override
    protected boolean pointInTouchArea(int x, int y) {
        // The square starts ICON_BUTTON_LEFT_FROM_LIST_RIGHT_INDENT in from the right edge and
        // runs ICON_BUTTON_ICON_INDENT above the icons' top, offset by the top indent. Bounds are
        // half-open, so the right and bottom edges fall outside.
        final int left = getWidth() - Metrics.ICON_BUTTON_LEFT_FROM_LIST_RIGHT_INDENT;
        if (x >= left && x < left + Metrics.ICON_BUTTON_SIZE) {
            final int top = getTopIndent() + getIconsTop() - Metrics.ICON_BUTTON_ICON_INDENT;
            return y >= top && y < top + Metrics.ICON_BUTTON_SIZE;
        }
        else
            return false;
    }

    @Override
    protected Rect getRippleTouchEffectBounds() {
        // Uses the same square as pointInTouchArea, so the ripple covers exactly the area that
        // reacts to touch.
        final int left = getWidth() - Metrics.ICON_BUTTON_LEFT_FROM_LIST_RIGHT_INDENT;
        final int top = getTopIndent() + getIconsTop() - Metrics.ICON_BUTTON_ICON_INDENT;

        return new Rect(left, top, left + Metrics.ICON_BUTTON_SIZE, top + Metrics.ICON_BUTTON_SIZE);
    }

    @Override
    protected ShapeType getRippleTouchEffectShapeType() {
        return ShapeType.CIRCLE;
    }

}

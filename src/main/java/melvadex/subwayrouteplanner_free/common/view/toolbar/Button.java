/*
 * Toolbar icon button that looks up its icon color and ripple shade from the owning toolbar on
 * each call, so both follow the toolbar's search mode.
 */
package melvadex.subwayrouteplanner_free.common.view.toolbar;

import android.graphics.Path;

import melvadex.subwayrouteplanner_free.common.resource.Colors;
import melvadex.subwayrouteplanner_free.common.util.ColorType;
import melvadex.subwayrouteplanner_free.common.view.IconButton;

final class Button extends IconButton {

    private final Toolbar mToolbar;

    Button(Path icon, final Toolbar toolbar) {
        super(icon);
        mToolbar = toolbar;
    }

    @Override
    protected int getIconColor() {
        return mToolbar.isInSearchMode() ? Colors.sIcon : Colors.sToolbarButtonIcon;
    }

    @Override
    protected ColorType getRippleTouchEffectColorType() {
        // A light ripple only outside search mode and only when the color scheme requires it; dark
        // otherwise.
        return !mToolbar.isInSearchMode() && Colors.sToolbarButtonTouchEffectLightColorRequired ?
                ColorType.LIGHT : ColorType.DARK;
    }
}

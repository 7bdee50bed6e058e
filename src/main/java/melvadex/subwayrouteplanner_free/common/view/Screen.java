/*
 * Abstract full-screen StackLayout that starts GONE, with show and hide switching between VISIBLE
 * and GONE. The focus, back-navigation and state-saving hooks do nothing unless a subclass
 * overrides them.
 */
package melvadex.subwayrouteplanner_free.common.view;

import android.content.SharedPreferences;

import melvadex.subwayrouteplanner_free.common.util.Storable;
import melvadex.subwayrouteplanner_free.common.view.layout.StackLayout;

public abstract class Screen extends StackLayout implements Storable {

    protected Screen() {
        setVisibility(GONE);
    }

    public abstract String getName();

    /**
     * Prefixes keys with the screen name so screens keep separate preference entries; a name of
     * "map" and a key of "Zoom" give "mapZoom".
     */
    protected final String preferenceName(String name) {
        return getName() + name;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void onFocusSet() {}

    public void onFocusClear() {}

    /**
     * Returning false reports that this screen did not handle the back action.
     */
    public boolean onNavigationBack() {
        return false;
    }

    @Override
    public void onSaveInstanceState(SharedPreferences.Editor editor) {}

}

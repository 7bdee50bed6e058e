/*
 * lets a child turn an ancestor's scrolling on or off.
 */
package melvadex.subwayrouteplanner_free.common.view;

public interface Scrollable {

	void setScrollable(boolean scrollable);

}

/*
 * Callback with no arguments, used to signal that something happened.
 */
package melvadex.subwayrouteplanner_free.common.util;

public interface OnEventListener {

    void onEvent();
}

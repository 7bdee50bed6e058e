/*
 * Two constants, horizontal and vertical, used to choose an axis.
 */
package melvadex.subwayrouteplanner_free.common.util;

public enum Orientation {

    HORIZONTAL, VERTICAL

}

/*
 * Two constants, LIGHT and DARK, used to tag a colour as light or dark.
 */
package melvadex.subwayrouteplanner_free.common.util;

public enum ColorType {

  LIGHT, DARK

}

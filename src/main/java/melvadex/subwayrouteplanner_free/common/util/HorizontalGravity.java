/*
 * Three horizontal alignment options: the left edge, the centre and the right edge.
 */
package melvadex.subwayrouteplanner_free.common.util;

public enum HorizontalGravity {

  LEFT, CENTER, RIGHT

}

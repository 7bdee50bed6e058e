/*
 * Enumerates the three vertical alignments: top, center and bottom.
 */
package melvadex.subwayrouteplanner_free.common.util;

public enum VerticalGravity {
	TOP,
	CENTER,
	BOTTOM
};

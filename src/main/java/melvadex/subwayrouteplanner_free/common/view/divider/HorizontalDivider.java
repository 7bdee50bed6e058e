/*
 * Divider fixed to horizontal orientation, whose height is the divider thickness.
 */
package melvadex.subwayrouteplanner_free.common.view.divider;

import melvadex.subwayrouteplanner_free.common.util.Orientation;

public class HorizontalDivider extends Divider {

	public HorizontalDivider() {
		super(Orientation.HORIZONTAL);
	}
}

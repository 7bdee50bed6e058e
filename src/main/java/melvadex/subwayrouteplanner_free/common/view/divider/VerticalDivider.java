/*
 * Divider fixed to vertical orientation, whose width is the divider thickness.
 */
package melvadex.subwayrouteplanner_free.common.view.divider;

import melvadex.subwayrouteplanner_free.common.util.Orientation;

public class VerticalDivider extends Divider {

	public VerticalDivider() {
		super(Orientation.VERTICAL);
	}
}

/*
 * A ChainLayout whose orientation is always fixed to horizontal.
 */
package melvadex.subwayrouteplanner_free.common.view.layout;

import melvadex.subwayrouteplanner_free.common.util.Orientation;

public class HorizontalLayout extends ChainLayout {

    public HorizontalLayout() {
        super(Orientation.HORIZONTAL);
    }

}

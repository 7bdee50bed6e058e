package melvadex.subwayrouteplanner_free.common.view.layout;

import melvadex.subwayrouteplanner_free.common.util.Orientation;

/**
 * A ChainLayout whose orientation is always vertical.
 */
public class VerticalLayout extends ChainLayout {

    public VerticalLayout() {
        super(Orientation.VERTICAL);
    }

}

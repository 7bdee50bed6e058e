/*
 * Flat button for one dialog action that shows the action's text, forwards clicks to its listener
 * and uses the dialog button text colour.
 */
package melvadex.subwayrouteplanner_free.common.view.dialog;

import melvadex.subwayrouteplanner_free.common.resource.Colors;
import melvadex.subwayrouteplanner_free.common.view.FlatButton;

final class Button extends FlatButton {

    Button(Action action) {
        super(action.getText());
        setOnClickListener(action.getOnClickListener());
    }

    @Override
    protected int getTextColor() {
        return Colors.sDialogButtonText;
    }
}

/*
 * Fills in a named dialog's content; returning false stops the dialog from being shown.
 */
package melvadex.subwayrouteplanner_free.common.view.dialog;

public interface DialogCaller {

    boolean buildDialog(Dialog dialog);
}

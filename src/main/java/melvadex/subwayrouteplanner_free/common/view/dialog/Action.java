/*
 * Immutable pair of a button label and its click listener, made by Dialog.addAction and turned
 * into a button when a dialog view is built.
 */
package melvadex.subwayrouteplanner_free.common.view.dialog;

import android.view.View;

final class Action {

    private final String mText;
    private final View.OnClickListener mOnClickListener;

    Action(String text, View.OnClickListener onClickListener) {
        mText = text;
        mOnClickListener = onClickListener;
    }

    String getText() {
        return mText;
    }

    View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }
}

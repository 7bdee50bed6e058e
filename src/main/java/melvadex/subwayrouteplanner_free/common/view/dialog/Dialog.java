/*
 * Holds one dialog's content and sends its closing back to the manager. A DialogCaller gets a
 * fresh instance in buildDialog and sets the title, message, radio group, actions and cancelable
 * flag, and DialogView reads them once when it is built. Every way of closing ends in
 * DialogManager.hide, and the manager calls onShow and onDestroy around the dialog's time on
 * screen.
 */
package melvadex.subwayrouteplanner_free.common.view.dialog;

import android.view.View;
import android.view.ViewGroup;

import melvadex.subwayrouteplanner_free.common.resource.XMLString;

import java.util.ArrayList;
import java.util.List;

public final class Dialog {

    private final DialogCaller mCaller;
    private final String mName;
    private String mTitle;
    private String mMessage;
    private RadioGroupView<?> mRadioGroupView;
    private List<Action> mActions;
    private boolean mCancelable = true;

    Dialog(DialogCaller caller, String name) {
        mCaller = caller;
        mName = name;
    }

    DialogCaller getCaller() {
        return mCaller;
    }

    public String getName() {
        return mName;
    }

    String getTitle() {
        return mTitle;
    }

    public void setTitle(int strResId) {
        setTitle(XMLString.get(strResId));
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    String getMessage() {
        return mMessage;
    }

    public void setMessage(int strResId) {
        setMessage(XMLString.get(strResId));
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    ViewGroup getRadioGroupView() {
        return mRadioGroupView;
    }

    public void setRadioGroupView(RadioGroupView<?> radioGroupView) {
        mRadioGroupView = radioGroupView;
    }

    List<Action> getActions() {
        return mActions;
    }

    /**
     * The default action only cancels, so with setCancelable(false) its button does nothing.
     */
    public void addAction(int strResId) {
        addAction(strResId, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });
    }

    /**
     * Actions keep insertion order, which becomes the order of their buttons; the list stays null
     * until the first one is added.
     */
    public void addAction(int strResId, View.OnClickListener onClickListener) {
        if (mActions == null) {
            mActions = new ArrayList<>();
        }
        mActions.add(new Action(XMLString.get(strResId), onClickListener));
    }

    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
    }

    /**
     * The selection saved here is restored by onDestroy, so a choice made in the dialog is
     * reverted once it closes; action listeners must read it before then.
     */
    void onShow() {
        if (mRadioGroupView != null) {
            mRadioGroupView.saveSelection();
        }
    }

    /**
     * Detaching the radio group lets the same view be added to a later dialog view, since an
     * Android view can have only one parent.
     */
    void onDestroy() {
        if (mRadioGroupView != null) {
            mRadioGroupView.restoreSelection();
            mRadioGroupView.removeFromParent();
        }
    }

    /**
     * Unlike cancel, this closes the dialog even when it is not cancelable.
     */
    public void confirm() {
        DialogManager.getInstance().hide(this);
    }

    public boolean cancel() {
        if (mCancelable) {
            forceCancel();
            return true;
        } else {
            return false;
        }
    }

    public void forceCancel() {
        DialogManager.getInstance().hide(this);
    }
}

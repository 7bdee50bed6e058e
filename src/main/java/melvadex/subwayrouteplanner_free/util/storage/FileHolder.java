/*
 * Base class for holders that download a file from the server. startRequest guards against
 * overlapping runs with mRequestRunning, optionally shows a waiting dialog, then runs the
 * subclass's request on a new thread and clears the flag when it returns. The constants are the
 * server's status bytes and the dialog names that subclasses handle in buildDialog. Showing and
 * hiding dialogs is posted to the main thread through DialogManager, with this holder as the
 * caller.
 */
package melvadex.subwayrouteplanner_free.util.storage;

import android.content.Context;
import android.view.View;

import melvadex.subwayrouteplanner_free.App;
import melvadex.subwayrouteplanner_free.R;
import melvadex.subwayrouteplanner_free.common.util.StreamUtils;
import melvadex.subwayrouteplanner_free.common.util.ThreadUtils;
import melvadex.subwayrouteplanner_free.common.view.dialog.Dialog;
import melvadex.subwayrouteplanner_free.common.view.dialog.DialogCaller;
import melvadex.subwayrouteplanner_free.common.view.dialog.DialogManager;

import java.io.IOException;
import java.io.OutputStream;

abstract class FileHolder implements DialogCaller {

    /**
     * Values of the status byte read at the start of a server response.
     */
    static final int UPDATE_NOT_REQUIRED_ACTION = 0;
    static final int OUTDATED_VERSION_ACTION = 1;
    static final int UPDATE_REQUIRED_ACTION = 2;

    static final String CHECKING_FOR_UPDATES_WAITING_DIALOG = "checkingForUpdatesWaiting";
    static final String OUTDATED_VERSION_ERROR_DIALOG = "outdatedVersionError";
    static final String DOWNLOADING_WAITING_DIALOG = "downloadingWaiting";
    static final String REQUEST_LIMIT_ERROR_DIALOG = "requestLimitError";
    static final String CONNECTION_ERROR_DIALOG = "connectionError";
    static final String UNKNOWN_ERROR_DIALOG = "unknownError";

    /**
     * Set before the worker thread starts and cleared after request returns.
     */
    private volatile boolean mRequestRunning;

    abstract boolean isEmpty();

    abstract void request();

    boolean isRequestRunning() {
        return mRequestRunning;
    }

    void startHiddenRequest() {
        startRequest(false);
    }

    void startRequest() {
        startRequest(true);
    }

    private void startRequest(boolean showDialog) {
        // Calls made while a request is running are ignored, including retries.
        if (mRequestRunning) {
            return;
        }

        mRequestRunning = true;

        if (showDialog) {
            // With nothing held the dialog reads as a download; otherwise it reads as an update
            // check.
            showDialog(isEmpty() ? DOWNLOADING_WAITING_DIALOG : CHECKING_FOR_UPDATES_WAITING_DIALOG);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                request();
                mRequestRunning = false;
            }
        }).start();
    }

    /**
     * MODE_PRIVATE replaces any existing file. Errors are printed and not rethrown.
     */
    static void save(String fileName, byte[] bytes) {
        OutputStream outputStream = null;

        try {
            outputStream = App.getInstance().openFileOutput(fileName, Context.MODE_PRIVATE);
            outputStream.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtils.safeCloseCloseable(outputStream);
        }
    }

    void showDialog(final String name) {
        ThreadUtils.postToMain(new Runnable() {
            @Override
            public void run() {
                DialogManager.getInstance().show(FileHolder.this, name);
            }
        });
    }

    void hideDialog() {
        ThreadUtils.postToMain(new Runnable() {
            @Override
            public void run() {
                DialogManager dialogManager = DialogManager.getInstance();

                // Cancels only a dialog owned by this holder, so another caller's active dialog is
                // left alone.
                if (dialogManager.hasActive(FileHolder.this)) {
                    dialogManager.getActive().forceCancel();
                }
            }
        });
    }

    void addRetryDialogAction(Dialog dialog) {
        dialog.addAction(R.string.flat_button_retry, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This calls the overridable startRequest, so in CityListHolder a retry after the
                // selection dialog has been shown just reopens that dialog.
                startRequest();
            }
        });
    }

    static void addUpdateApplicationDialogAction(Dialog dialog) {
        dialog.addAction(R.string.flat_button_update_application, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.getInstance().openSourceDistribution();
            }
        });
    }

}

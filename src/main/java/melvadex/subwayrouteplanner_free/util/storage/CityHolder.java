/*
 * Holds the one in-memory copy of the selected city's subway map and its incident list. It loads
 * both from app-private files named after the city id and refreshes them from a server. Selecting
 * or restoring a city reads the local files through load(), tells the registered listeners on the
 * main thread, then starts a request. request() sends the required id with the format versions and
 * creation times of the held data, then reads a city section and an incident section, each a
 * status byte optionally followed by a length-prefixed block. mRequiredId is the target of every
 * load, save and file name, while mId is the city actually held; mUpdateRequired decides whether
 * outcomes are shown in a dialog or stay silent.
 */
package melvadex.subwayrouteplanner_free.util.storage;

import android.view.View;

import melvadex.subwayrouteplanner_free.App;
import melvadex.subwayrouteplanner_free.R;
import melvadex.subwayrouteplanner_free.common.util.StreamUtils;
import melvadex.subwayrouteplanner_free.common.util.ThreadUtils;
import melvadex.subwayrouteplanner_free.common.view.dialog.Dialog;
import melvadex.subwayrouteplanner_free.util.storage.model.Incident;
import melvadex.subwayrouteplanner_free.util.storage.model.Station;
import melvadex.subwayrouteplanner_free.util.storage.model.Subway;
import melvadex.subwayrouteplanner_free.util.storage.reader.CityReader;
import melvadex.subwayrouteplanner_free.util.storage.reader.FileReader;
import melvadex.subwayrouteplanner_free.util.storage.reader.IncidentListReader;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class CityHolder extends FileHolder {
    private static final String UPDATES_NOT_FOUND_DIALOG = "updatesNotFoundDialog";
    private static final String SUCCESSFULLY_UPDATED_DIALOG = "successfullyUpdatedDialog";
    private static final String INCIDENTS_OUTDATED_VERSION_ERROR_DIALOG = "incidentsOutdatedVersionError";
    private static final String INCIDENTS_UNKNOWN_ERROR_DIALOG = "incidentsUnknownError";
    /**
     * Empty Subway with zero stations, held while no city is loaded so getSubway has an object to
     * return; load compares against it by identity.
     */
    private static final Subway sSubwayStub = new Subway(1, false, new Station[0], null, null, null, null);
    private static final CityHolder sInstance = new CityHolder();
    private final List<OnCityLoadedListener> mOnLoadedListenerList = new ArrayList<>();
    /**
     * Id of the city whose data is held; 0 means none, which isEmpty tests, so valid ids start at
     * 1.
     */
    private volatile int mId = 0;
    private volatile Subway mSubway = sSubwayStub;
    private volatile long mCreationTime = 0;
    private volatile Incident[] mIncidents;
    private volatile long mIncidentsCreationTime = 0;
    /**
     * City that the next load or request targets; both file names are built from it, so it can
     * differ from mId while a different city is being fetched.
     */
    private volatile int mRequiredId;
    /**
     * Set by checkForUpdates; when true, failures and results are reported in a dialog even though
     * data is already held.
     */
    private volatile boolean mUpdateRequired = false;

    public static CityHolder getInstance() {
        return sInstance;
    }

    @Override
    public boolean isEmpty() {
        return mId < 1;
    }

    public int getId() {
        return mId;
    }

    public Subway getSubway() {
        return mSubway;
    }

    public long getLastPublicationTime() {
        // Newest of the two creation times; a part never loaded counts as 0, so a city created at
        // 1000 with no incidents gives 1000.
        return Math.max(mCreationTime, mIncidentsCreationTime);
    }

    public void addOnLoadedListener(OnCityLoadedListener listener) {
        mOnLoadedListenerList.add(listener);
    }

    /**
     * Ids below 1 return false and change nothing. A city found in the local files is announced
     * with changed=false and refreshed by a hidden request; with no local copy the visible request
     * runs. Any id of 1 or more returns true, even when no file exists.
     */
    public boolean onRestore(int cityId) {
        if (cityId >= 1) {
            load(cityId);
            mUpdateRequired = false;
            if (isEmpty()) {
                startRequest();
            } else {
                onLoaded(false);
                startHiddenRequest();
            }

            return true;
        }

        return false;
    }

    /**
     * Returns true at once for the held city, and false while a request runs so the target cannot
     * change mid-download. Otherwise it loads the local copy, which may leave the holder empty,
     * notifies with changed=true and requests.
     */
    public synchronized boolean onSelected(int cityId) {
        if (cityId == mId) {
            return true;
        }

        if (isRequestRunning()) {
            return false;
        }

        load(cityId);
        onLoaded(true);
        mUpdateRequired = false;
        startRequest();
        return true;
    }

    /**
     * While a request runs for the held city, the first call marks it so that request reports its
     * outcome, and shows the waiting dialog; repeat calls, or a request for another city, change
     * nothing. With no request running, the held city is checked.
     */
    public synchronized void checkForUpdates() {
        if (isRequestRunning()) {
            if (mId == mRequiredId && !mUpdateRequired) {
                mUpdateRequired = true;
                showDialog(CHECKING_FOR_UPDATES_WAITING_DIALOG);
            }
        } else {
            mRequiredId = mId;
            mUpdateRequired = true;
            startRequest();
        }
    }

    @Override
    void request() {
        Connection connection = null;
        Exception exception;
        try {
            connection = new Connection("/city");
            DataOutputStream dos = connection.getOutputStream();
            // Request layout: int id, short city version, long city time, short incident version,
            // long incident time. Missing data sends time 0, so the server can tell held data from
            // absent data.
            dos.writeInt(mRequiredId);
            dos.writeShort(FileReader.Type.CITY.getVersion());
            dos.writeLong(mCreationTime);
            dos.writeShort(FileReader.Type.INCIDENT_LIST.getVersion());
            dos.writeLong(mIncidentsCreationTime);

            DataInputStream dis = connection.getInputStream();
            CityReader cityReader = null;
            IncidentListReader incidentListReader = null;
            // Set when the incident section fails; a city parsed before it is still applied.
            String incidentsErrorDialog = null;
            // Status byte: 0 - nothing new, 1 - outdated app version, 2 - new data follows
            try {
                byte status = dis.readByte();
                switch (status) {
                    case UPDATE_NOT_REQUIRED_ACTION:
                        // "Nothing new" is only usable when this id's city is already held. For
                        // example, selecting city 5 with no local file leaves mId at 0, so this
                        // reply counts as an error.
                        if (mId != mRequiredId) {
                            throw new UnknownException();
                        }

                        break;

                    case OUTDATED_VERSION_ACTION:
                        throw new OutdatedVersionException();

                    case UPDATE_REQUIRED_ACTION:
                        byte[] bytes = readBlock(dis);
                        cityReader = new CityReader(new ByteArrayInputStream(bytes));
                        cityReader.read();
                        // The block is written to disk only after read() parses it, so a bad block
                        // never replaces the stored file.
                        save(createFileName(), bytes);
                        break;

                    default:
                        throw new UnknownException();
                }
            } catch (OutdatedVersionException e) {
                StreamUtils.safeCloseCloseable(connection);
                showDialog(OUTDATED_VERSION_ERROR_DIALOG);
                return;
            } catch (UnknownException | IOException e) {
                StreamUtils.safeCloseCloseable(connection);
                // A failed city section skips the incident section. The error is shown only when
                // nothing is loaded or the user asked for the check; otherwise any dialog is
                // hidden and the held data stays.
                if (isEmpty() || mUpdateRequired) {
                    showDialog(UNKNOWN_ERROR_DIALOG);
                } else {
                    hideDialog();
                }

                return;
            }

            try {
                // Reached only after the city section succeeded; a failure here keeps any city
                // parsed above.
                byte status = dis.readByte();
                switch (status) {
                    case UPDATE_NOT_REQUIRED_ACTION:
                        break;

                    case OUTDATED_VERSION_ACTION:
                        throw new OutdatedVersionException();

                    case UPDATE_REQUIRED_ACTION:
                        byte[] bytes = readBlock(dis);
                        incidentListReader = new IncidentListReader(new ByteArrayInputStream(bytes));
                        incidentListReader.read();
                        save(createIncidentsFileName(), bytes);
                        break;

                    default:
                        throw new UnknownException();
                }
            } catch (OutdatedVersionException e) {
                incidentsErrorDialog = INCIDENTS_OUTDATED_VERSION_ERROR_DIALOG;
            } catch (UnknownException | IOException e) {
                // A list that failed to read is not applied.
                incidentListReader = null;
                // As for the city section, the error stays silent when data is held and the check
                // was not asked for.
                if (isEmpty() || mUpdateRequired) {
                    incidentsErrorDialog = INCIDENTS_UNKNOWN_ERROR_DIALOG;
                }
            } finally {
                // Closes the connection on every path out of the incident section, including the
                // catches.
                StreamUtils.safeCloseCloseable(connection);
            }

            // A new city switches mId to mRequiredId, and changed tells listeners whether a
            // different city arrived. The new Subway gets the newly read list, or else the list
            // already held.
            if (cityReader != null) {
                boolean changed = false;
                synchronized (this) {
                    if (mId != mRequiredId) {
                        mId = mRequiredId;
                        changed = true;
                    }

                    mSubway = cityReader.getSubway();
                    mCreationTime = cityReader.getCreationTime();
                    if (incidentListReader != null) {
                        mIncidents = incidentListReader.getIncidents();
                        mIncidentsCreationTime = incidentListReader.getCreationTime();
                    }

                    if (mIncidents != null) {
                        mSubway.setIncidents(mIncidents);
                    }
                }

                onLoaded(changed);
            } else if (incidentListReader != null) {
                // Only the incidents changed, so they are attached to the current Subway and
                // listeners get changed=false.
                synchronized (this) {
                    mIncidents = incidentListReader.getIncidents();
                    mIncidentsCreationTime = incidentListReader.getCreationTime();
                    mSubway.setIncidents(mIncidents);
                }

                onLoaded(false);
            }

            // An incident error outranks the result message. For a user check, "not found" needs
            // both sections empty; any new section gives the success message.
            if (incidentsErrorDialog != null) {
                showDialog(incidentsErrorDialog);
            } else if (mUpdateRequired) {
                showDialog(cityReader == null && incidentListReader == null ? UPDATES_NOT_FOUND_DIALOG : SUCCESSFULLY_UPDATED_DIALOG);
            } else {
                hideDialog();
            }

            return;
        } catch (ConnectionException e) {
            exception = e;
        } catch (RequestLimitException e) {
            exception = e;
        } catch (UnknownException e) {
            exception = e;
        } catch (IOException e) {
            exception = e;
        }

        StreamUtils.safeCloseCloseable(connection);

        // Same rule as the inner sections: silent when data is held and no check was asked for.
        // ConnectionException picks the connection dialog, RequestLimitException the limit dialog,
        // anything else the unknown-error dialog.
        if (isEmpty() || mUpdateRequired) {
            showDialog(
                    exception instanceof ConnectionException ?
                            CONNECTION_ERROR_DIALOG :
                            exception instanceof RequestLimitException ?
                                    REQUEST_LIMIT_ERROR_DIALOG :
                                    UNKNOWN_ERROR_DIALOG
            );
        } else {
            hideDialog();
        }
    }

    /**
     * Reads an int length and then exactly that many bytes, in chunks of up to 8192, because read
     * may return fewer bytes than asked. Negative lengths are rejected and 0 gives an empty array.
     * Initial capacity is capped at 8192, so a declared 20000 bytes takes at least three reads
     * (8192, 8192, 3616) without a 20000-byte buffer up front. An early stream end throws
     * EOFException, which callers handle as IOException.
     */
    private static byte[] readBlock(DataInputStream dis) throws IOException {
        int length = dis.readInt();
        if (length < 0) {
            throw new IOException("Invalid block length: " + length);
        }

        byte[] buffer = new byte[8192];
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, buffer.length));
        int remaining = length;
        while (remaining > 0) {
            int read = dis.read(buffer, 0, Math.min(buffer.length, remaining));
            if (read < 0) {
                throw new EOFException();
            }

            out.write(buffer, 0, read);
            remaining -= read;
        }

        return out.toByteArray();
    }

    /**
     * Sets mRequiredId first because both file names come from it. A missing or unreadable city
     * file resets the holder to empty. The incident file is read on its own and kept even when the
     * city file fails.
     */
    private void load(int cityId) {
        mRequiredId = cityId;
        CityReader cityReader = null;
        try {
            cityReader = new CityReader(App.getInstance().openFileInput(createFileName()));
            cityReader.read();

            mId = mRequiredId;
            mSubway = cityReader.getSubway();
            mCreationTime = cityReader.getCreationTime();
        } catch (IOException e) {
            mId = 0;
            mSubway = sSubwayStub;
            mCreationTime = 0;
        } finally {
            StreamUtils.safeCloseCloseable(cityReader);
        }

        IncidentListReader incidentListReader = null;
        try {
            incidentListReader = new IncidentListReader(App.getInstance().openFileInput(createIncidentsFileName()));
            incidentListReader.read();

            mIncidents = incidentListReader.getIncidents();
            mIncidentsCreationTime = incidentListReader.getCreationTime();

            // The identity check keeps incidents off the shared empty Subway when no city file was
            // read.
            if (mSubway != sSubwayStub) {
                mSubway.setIncidents(mIncidents);
            }
        } catch (IOException e) {
            mIncidents = null;
            mIncidentsCreationTime = 0;
        } finally {
            StreamUtils.safeCloseCloseable(incidentListReader);
        }
    }

    /**
     * Listeners run on the main thread; changed is true when the held city differs from before.
     */
    private void onLoaded(final boolean changed) {
        ThreadUtils.postToMain(new Runnable() {
            @Override
            public void run() {
                for (OnCityLoadedListener listener : mOnLoadedListenerList) {
                    listener.onLoaded(changed);
                }
            }
        });
    }

    /**
     * Decimal id, so city 7 uses "7" and "7_incidents". Both names read mRequiredId, so it must be
     * set before load or save.
     */
    private String createFileName() {
        return Integer.toString(mRequiredId);
    }

    private String createIncidentsFileName() {
        return Integer.toString(mRequiredId) + "_incidents";
    }

    @Override
    public boolean buildDialog(final Dialog dialog) {
        dialog.setCancelable(false);

        switch (dialog.getName()) {
            case DOWNLOADING_WAITING_DIALOG:
                dialog.setMessage(R.string.city_holder_downloading_dialog_message);
                return true;

            case CHECKING_FOR_UPDATES_WAITING_DIALOG:
                dialog.setMessage(R.string.dialog_message_checking_for_updates);
                return true;
        }

        if (isEmpty()) {
            dialog.setTitle(R.string.dialog_title_downloading);
        } else if (!mUpdateRequired) {
            dialog.setTitle(R.string.dialog_title_checking_for_updates);
        } else {
            dialog.setCancelable(true);
        }

        switch (dialog.getName()) {
            case CONNECTION_ERROR_DIALOG:
                addErrorDialogMessage(R.string.city_holder_downloading_error_dialog_message_connection, R.string.city_holder_checking_for_updates_error_dialog_message_connection, dialog);
                addRetryDialogAction(dialog);
                addCloseDialogAction(R.string.flat_button_close, dialog);
                break;

            case REQUEST_LIMIT_ERROR_DIALOG:
                addErrorDialogMessage(R.string.city_holder_downloading_error_dialog_message_request_limit, R.string.city_holder_checking_for_updates_error_dialog_message_request_limit, dialog);
                addRetryDialogAction(dialog);
                addCloseDialogAction(R.string.flat_button_close, dialog);
                break;

            case OUTDATED_VERSION_ERROR_DIALOG:
                addErrorDialogMessage(
                        R.string.city_holder_downloading_error_dialog_message_outdated_version,
                        R.string.city_holder_checking_for_updates_error_dialog_message_outdated_version,
                        R.string.city_list_holder_auto_checking_for_city_updates_dialog_message_outdated_version,
                        dialog
                );
                addUpdateApplicationDialogAction(dialog);
                addCloseDialogAction(R.string.flat_button_not_now, dialog);
                dialog.setCancelable(false);
                break;

            case UNKNOWN_ERROR_DIALOG:
                addErrorDialogMessage(R.string.city_holder_downloading_error_dialog_message_unknown, R.string.city_holder_checking_for_updates_error_dialog_message_unknown, dialog);
                addUpdateApplicationDialogAction(dialog);
                addRetryDialogAction(dialog);
                addCloseDialogAction(R.string.flat_button_close, dialog);
                break;

            case INCIDENTS_OUTDATED_VERSION_ERROR_DIALOG:
                addErrorDialogMessage(
                        R.string.city_holder_downloading_incidents_dialog_message_outdated_version,
                        R.string.city_holder_checking_for_incidents_updates_dialog_message_outdated_version,
                        R.string.city_list_holder_auto_checking_for_incidents_updates_dialog_message_outdated_version,
                        dialog
                );
                addUpdateApplicationDialogAction(dialog);
                addCloseDialogAction(R.string.flat_button_not_now, dialog);
                dialog.setCancelable(false);
                break;

            case INCIDENTS_UNKNOWN_ERROR_DIALOG:
                addErrorDialogMessage(R.string.city_holder_downloading_incidents_dialog_message_unknown, R.string.city_holder_checking_for_incidents_updates_dialog_message_unknown, dialog);
                addUpdateApplicationDialogAction(dialog);
                addRetryDialogAction(dialog);
                addCloseDialogAction(R.string.flat_button_close, dialog);
                break;

            case UPDATES_NOT_FOUND_DIALOG:
                dialog.setMessage(R.string.city_holder_updates_not_found_dialog_message);
                addCloseDialogAction(R.string.flat_button_ok, dialog);
                break;

            case SUCCESSFULLY_UPDATED_DIALOG:
                dialog.setMessage(R.string.city_holder_update_success_dialog_message);
                addCloseDialogAction(R.string.flat_button_ok, dialog);
                break;

            default:
                return false;
        }

        return true;
    }

    private void addErrorDialogMessage(int downloadingMessage, int checkingMessage, Dialog dialog) {
        dialog.setMessage(isEmpty() ? downloadingMessage : checkingMessage);
    }

    private void addErrorDialogMessage(int downloadingMessage, int updateRequiredMessage, int checkingMessage, Dialog dialog) {
        // Empty state takes the first message, a user-initiated check the second, and any other
        // check the third.
        dialog.setMessage(isEmpty() ? downloadingMessage : (mUpdateRequired ? updateRequiredMessage : checkingMessage));
    }

    private void addCloseDialogAction(int textRes, final Dialog dialog) {
        dialog.addAction(textRes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing with nothing loaded reopens city selection, since there is no city to
                // show.
                dialog.forceCancel();
                if (isEmpty()) {
                    CityListHolder.getInstance().requestSelectCityDialog();
                }
            }
        });
    }
}

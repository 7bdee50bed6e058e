/*
 * Holds the city list, first read from a private app file when the singleton is built and later
 * refreshed from the server. requestSelectCityDialog goes through the FileHolder request
 * machinery, which runs request on a worker thread. request posts the held list's creation time,
 * reads a status byte and a length-prefixed payload, parses it with read, opens the city selection
 * dialog and then saves the raw bytes back to the same file. Failures become named dialogs whose
 * content buildDialog fills in. When a list is already held, request failures fall back to the
 * selection dialog. The fields are volatile because the worker thread writes them while dialog
 * code posted to the main thread reads them.
 */
package melvadex.subwayrouteplanner_free.util.storage;

import android.view.View;

import melvadex.subwayrouteplanner_free.App;
import melvadex.subwayrouteplanner_free.R;
import melvadex.subwayrouteplanner_free.common.util.StreamUtils;
import melvadex.subwayrouteplanner_free.common.util.ThreadUtils;
import melvadex.subwayrouteplanner_free.common.view.dialog.Dialog;
import melvadex.subwayrouteplanner_free.util.storage.model.City;
import melvadex.subwayrouteplanner_free.util.storage.model.Country;
import melvadex.subwayrouteplanner_free.util.storage.reader.CityListReader;
import melvadex.subwayrouteplanner_free.util.storage.reader.FileReader;
import melvadex.subwayrouteplanner_free.view.settings.SettingsScreen;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class CityListHolder extends FileHolder {

    /**
     * The same name is used for the startup read and for saving downloaded bytes, so each save
     * replaces what the next start will load.
     */
    private static final String FILE_NAME = "cities";

    /**
     * Created eagerly, so the file read in the constructor happens when this class is first used.
     */
    private static final CityListHolder sInstance = new CityListHolder();

    /**
     * Stays null until a parse succeeds, and isEmpty depends on that.
     */
    private volatile City[] mCities;
    /**
     * Sent with every request; it stays 0 when no list has been read yet.
     */
    private volatile long mCreationTime;
    /**
     * Set by the first showSelectCityDialog and never cleared; from then on startRequest skips the
     * server.
     */
    private volatile boolean mSelectCityDialogShown = false;

    public static CityListHolder getInstance() {
        return sInstance;
    }

    /**
     * A missing file (FileNotFoundException) or a parse failure is swallowed, leaving the fields
     * at their defaults so that isEmpty is true.
     */
    private CityListHolder() {
        FileInputStream inputStream = null;

        try {
            inputStream = App.getInstance().openFileInput(FILE_NAME);
            read(inputStream);
        } catch (IOException ignored) {
        } finally {
            StreamUtils.safeCloseCloseable(inputStream);
        }
    }

    @Override
    public boolean isEmpty() {
        return mCities == null;
    }

    /**
     * Ids below 1 return null without scanning; otherwise a linear search by id. It expects a list
     * to be held, because the loop reads mCities directly.
     */
    public City getCity(int id) {
        if (id < 1) {
            return null;
        }

        for (City city : mCities) {
            if (city.getId() == id) {
                return city;
            }
        }

        return null;
    }

    /**
     * Returns the held array itself, so callers see the same instance that request may later
     * replace.
     */
    public City[] getCities() {
        return mCities;
    }

    public void requestSelectCityDialog() {
        startRequest();
    }

    @Override
    void startRequest() {
        // Once the selection dialog has been shown, later requests do not contact the server and
        // only reopen that dialog.
        if (mSelectCityDialogShown) {
            showSelectCityDialog();
            return;
        }

        super.startRequest();
    }

    @Override
    void request() {
        Connection connection = null;

        try {
            connection = new Connection("/cities");

            DataOutputStream outputStream = connection.getOutputStream();
            // Request body is a short with the city-list format version, followed by the long
            // creation time of the held list.
            outputStream.writeShort(FileReader.Type.CITY_LIST.getVersion());
            outputStream.writeLong(mCreationTime);

            DataInputStream inputStream = connection.getInputStream();
            byte status = inputStream.readByte();

            // 1: client version is outdated, 2: city list data follows
            if (status == OUTDATED_VERSION_ACTION) {
                throw new OutdatedVersionException();
            } else if (status != UPDATE_REQUIRED_ACTION) {
                throw new UnknownException();
            }

            // An int length prefix sizes the buffer. readFully then blocks until that many bytes
            // arrive, or throws EOFException if the stream ends early.
            byte[] bytes = new byte[inputStream.readInt()];
            inputStream.readFully(bytes);

            // Parsing comes first, so a payload that fails to parse is neither shown nor saved,
            // and the held list stays unchanged.
            read(new ByteArrayInputStream(bytes));
            showSelectCityDialog();

            // A save failure is only printed by save, so the new list stays in memory even if it
            // never reaches the file.
            save(FILE_NAME, bytes);
        } catch (ConnectionException | RequestLimitException | UnknownException | IOException e) {
            // With no list to fall back on, the exception type picks the error dialog. Otherwise
            // the user just gets the selection dialog with the old list.
            if (isEmpty()) {
                String dialog;

                if (e instanceof ConnectionException) {
                    dialog = CONNECTION_ERROR_DIALOG;
                } else if (e instanceof RequestLimitException) {
                    dialog = REQUEST_LIMIT_ERROR_DIALOG;
                } else {
                    dialog = UNKNOWN_ERROR_DIALOG;
                }

                showDialog(dialog);
            } else {
                showSelectCityDialog();
            }
        } catch (OutdatedVersionException e) {
            // Shown whether or not a list is held; buildDialog words it differently for the two
            // cases.
            showDialog(OUTDATED_VERSION_ERROR_DIALOG);
        } finally {
            StreamUtils.safeCloseCloseable(connection);
        }
    }

    /**
     * The fields are assigned only after reader.read() returns, so a parse error leaves the
     * previous list and time in place.
     */
    private void read(InputStream stream) throws IOException {
        CityListReader reader = new CityListReader(stream);
        reader.read();

        mCities = ungroupCities(reader.getCountries());
        mCreationTime = reader.getCreationTime();
    }

    /**
     * Two passes: the first counts cities to size the array, the second copies them in country
     * order. For example, countries with 2 and 3 cities give 5 slots, with the first country's
     * cities at 0–1 and the second's at 2–4.
     */
    private static City[] ungroupCities(Country[] countries) {
        int cityCount = 0;

        for (Country country : countries) {
            cityCount += country.getCities().length;
        }

        City[] cities = new City[cityCount];
        int cityNumber = 0;

        for (int i = 0; i < countries.length; i++) {
            for (City city : countries[i].getCities()) {
                cities[cityNumber] = city;
                cityNumber++;
            }
        }

        return cities;
    }

    /**
     * Marks the dialog as shown before posting, so a startRequest that arrives meanwhile already
     * skips the server.
     */
    private void showSelectCityDialog() {
        if (!mSelectCityDialogShown) {
            mSelectCityDialogShown = true;
        }

        ThreadUtils.postToMain(new Runnable() {
            @Override
            public void run() {
                SettingsScreen.getInstance().showSelectCityDialog();
            }
        });
    }

    /**
     * Every dialog is made non-cancelable. The two waiting dialogs get only a message, while each
     * error dialog gets the downloading title, a message and its actions. Unknown names return
     * false.
     */
    @Override
    public boolean buildDialog(Dialog dialog) {
        dialog.setCancelable(false);

        switch (dialog.getName()) {
            case CHECKING_FOR_UPDATES_WAITING_DIALOG:
                dialog.setMessage(R.string.dialog_message_checking_for_updates);
                break;
            case DOWNLOADING_WAITING_DIALOG:
                dialog.setMessage(R.string.city_list_holder_downloading_dialog_message);
                break;
            default:
                dialog.setTitle(R.string.dialog_title_downloading);

                switch (dialog.getName()) {
                    case CONNECTION_ERROR_DIALOG:
                        dialog.setMessage(R.string.city_list_holder_downloading_error_dialog_message_connection);

                        addRetryDialogAction(dialog);
                        addCloseDialogAction(dialog);
                        break;
                    case REQUEST_LIMIT_ERROR_DIALOG:
                        dialog.setMessage(R.string.city_list_holder_downloading_error_dialog_message_request_limit);

                        addRetryDialogAction(dialog);
                        addCloseDialogAction(dialog);
                        break;
                    case OUTDATED_VERSION_ERROR_DIALOG:
                        // With no list held, the message reports a failed download; with a list,
                        // the title and message describe an update check instead.
                        if (isEmpty()) {
                            dialog.setMessage(R.string.city_list_holder_downloading_error_dialog_message_outdated_version);
                        } else {
                            dialog.setTitle(R.string.dialog_title_checking_for_updates);
                            dialog.setMessage(R.string.city_list_holder_auto_checking_for_city_list_updates_dialog_message_outdated_version);
                        }

                        addUpdateApplicationDialogAction(dialog);
                        addNotNowOrCloseDialogAction(dialog);
                        break;
                    case UNKNOWN_ERROR_DIALOG:
                        dialog.setMessage(R.string.city_list_holder_downloading_error_dialog_message_unknown);

                        addUpdateApplicationDialogAction(dialog);
                        addRetryDialogAction(dialog);
                        addNotNowOrCloseDialogAction(dialog);
                        break;
                    default:
                        return false;
                }
        }

        return true;
    }

    /**
     * With a list held, "not now" reopens the selection dialog. With none, it falls back to the
     * close action, which may add nothing.
     */
    private void addNotNowOrCloseDialogAction(Dialog dialog) {
        if (isEmpty()) {
            addCloseDialogAction(dialog);
        } else {
            dialog.addAction(R.string.flat_button_not_now, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSelectCityDialog();
                }
            });
        }
    }

    /**
     * When CityHolder reports empty, no close action is added, so the non-cancelable dialog keeps
     * only its other actions.
     */
    private static void addCloseDialogAction(final Dialog dialog) {
        if (CityHolder.getInstance().isEmpty()) {
            return;
        }

        dialog.addAction(R.string.flat_button_close, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // forceCancel is needed because buildDialog turned off normal cancelling.
                dialog.forceCancel();
            }
        });
    }

}

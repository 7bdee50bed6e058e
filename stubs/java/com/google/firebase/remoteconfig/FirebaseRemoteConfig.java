/*
 * Stand-in for Firebase Remote Config (not the real one). It keeps the defaults it is given; a
 * fetch reads key=value lines from the file named by the system property "remoteconfig.file",
 * which stands in for the config server, and fails when that is unset or unreadable. activate()
 * makes the fetched values the ones read.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class FirebaseRemoteConfig {
    public static final int LAST_FETCH_STATUS_NO_FETCH_YET = 0;
    public static final int LAST_FETCH_STATUS_SUCCESS = 1;
    public static final int LAST_FETCH_STATUS_FAILURE = 2;

    private static final FirebaseRemoteConfig sInstance = new FirebaseRemoteConfig();

    private final Executor mFetchExecutor = Executors.newSingleThreadExecutor();
    private final Map<String, String> mDefaults = new HashMap<>();
    private volatile Map<String, String> mActivated = new HashMap<>();
    private volatile Map<String, String> mFetched;
    private volatile long mFetchTimeMillis = -1;
    private volatile int mLastFetchStatus = LAST_FETCH_STATUS_NO_FETCH_YET;

    public static FirebaseRemoteConfig getInstance() {
        return sInstance;
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            mDefaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return Tasks.forResult(null);
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(mFetchTimeMillis, mLastFetchStatus);
    }

    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        return Tasks.call(mFetchExecutor, () -> {
            String fileName = System.getProperty("remoteconfig.file");
            Properties values = new Properties();
            try (Reader reader = new FileReader(fileName == null ? "" : fileName)) {
                values.load(reader);
            } catch (IOException e) {
                mLastFetchStatus = LAST_FETCH_STATUS_FAILURE;
                throw e;
            }
            Map<String, String> fetched = new HashMap<>();
            for (String key : values.stringPropertyNames()) fetched.put(key, values.getProperty(key).trim());
            mFetched = fetched;
            mFetchTimeMillis = System.currentTimeMillis();
            mLastFetchStatus = LAST_FETCH_STATUS_SUCCESS;
            return null;
        });
    }

    public Task<Boolean> activate() {
        Map<String, String> fetched = mFetched;
        mFetched = null;
        if (fetched != null) mActivated = fetched;
        return Tasks.forResult(fetched != null);
    }

    /** The activated value, else the default; a key with neither reads as an empty string. */
    public FirebaseRemoteConfigValue getValue(String key) {
        String value = mActivated.get(key);
        if (value == null) value = mDefaults.get(key);
        return new FirebaseRemoteConfigValue(value == null ? "" : value);
    }
}

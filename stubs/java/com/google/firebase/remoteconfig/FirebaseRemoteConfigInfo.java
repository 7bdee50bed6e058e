/*
 * Stand-in for Firebase Remote Config (not the real one). It keeps the defaults it is given; a
 * fetch reads key=value lines from the file named by the system property "remoteconfig.file",
 * which stands in for the config server, and fails when that is unset or unreadable. activate()
 * makes the fetched values the ones read.
 */
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfigInfo {
    private final long mFetchTimeMillis;
    private final int mLastFetchStatus;

    FirebaseRemoteConfigInfo(long fetchTimeMillis, int lastFetchStatus) {
        mFetchTimeMillis = fetchTimeMillis;
        mLastFetchStatus = lastFetchStatus;
    }

    public long getFetchTimeMillis() {
        return mFetchTimeMillis;
    }

    public int getLastFetchStatus() {
        return mLastFetchStatus;
    }
}

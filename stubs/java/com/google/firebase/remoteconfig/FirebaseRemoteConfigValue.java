/*
 * Stand-in for Firebase Remote Config (not the real one). It keeps the defaults it is given; a
 * fetch reads key=value lines from the file named by the system property "remoteconfig.file",
 * which stands in for the config server, and fails when that is unset or unreadable. activate()
 * makes the fetched values the ones read.
 */
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfigValue {
    private final String mValue;

    FirebaseRemoteConfigValue(String value) {
        mValue = value;
    }

    /** Throws NumberFormatException for a value that is not a whole number. */
    public long asLong() {
        return Long.parseLong(mValue);
    }
}

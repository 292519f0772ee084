package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase Remote Config, which is not served here: the settings carry nothing.
 */
public class FirebaseRemoteConfigSettings {
    public static class Builder {
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}

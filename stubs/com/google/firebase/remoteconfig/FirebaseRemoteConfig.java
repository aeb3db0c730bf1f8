/*
 * Stand-in for Firebase Remote Config: a fetch reads the remote values from the Java properties
 * file that the system property firebase.remoteconfig names, and fails, as offline, without it.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private FirebaseRemoteConfigSettings settings;
    private Properties fetched;
    private Properties active = new Properties();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The settings are kept but never read.
     */
    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    /**
     * Ignores cacheExpirationSeconds and always rereads the file, while Firebase reuses a cached
     * fetch younger than that age.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        String path = System.getProperty("firebase.remoteconfig");
        if (path == null) {
            return Tasks.forException(new IOException("firebase.remoteconfig is not set"));
        }
        try (Reader reader = new FileReader(path)) {
            Properties values = new Properties();
            values.load(reader);
            fetched = values;
            return Tasks.forResult(null);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    public String getString(String key) {
        return active.getProperty(key, "");
    }
}

/*
 * Wraps Firebase calls. One callable function returns profile fields as a string map, which is
 * converted into ProfileData. Remote config readers try the prefixed key first, then the plain
 * key, then the given default.
 */
package free.real.instant.likes.utils;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.HttpsCallableResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import free.real.instant.likes.model.ProfileData;

import java.util.HashMap;
import java.util.Map;

public class FirebaseUtils {
    /**
     * Keys with this prefix take priority over the unprefixed keys in both remote config readers.
     */
    private static final String REMOTE_CONFIG_VERSION_CODE_PREFIX = "v6_";

    public static Task<ProfileData> callFunction_getInstagramProfileData(String username) {
        Map<String, Object> data = new HashMap<>();
        data.put("username", username);

        return FirebaseFunctions.getInstance()
                .getHttpsCallable("getInstagramProfileData")
                .call(data)
                .continueWith(new Continuation<HttpsCallableResult, ProfileData>() {
                    @Override
                    public ProfileData then(@NonNull Task<HttpsCallableResult> task) throws Exception {
                        // If the call failed, getResult() throws inside the continuation and the
                        // returned task fails too, so LoginFragment sees the error. The username
                        // is not in the map and is set by the caller.
                        Map<String, String> profileMap = (Map<String, String>) task.getResult().getData();
                        ProfileData profileData = new ProfileData();
                        profileData.setFullname(profileMap.get("fullname"));
                        profileData.setImage(profileMap.get("image"));
                        profileData.setBio(profileMap.get("bio"));
                        profileData.setFollowers(profileMap.get("followers"));
                        profileData.setFollowing(profileMap.get("following"));
                        return profileData;
                    }
                });
    }

    /**
     * Remote config returns "" for unknown keys. If "v6_k" is "1" the result is 1, whatever "k"
     * holds. If "v6_k" is empty and "k" is "abc", parsing throws and the default is returned.
     */
    public static Long getRemoteConfigLong(FirebaseRemoteConfig remoteConfig, String key, Long defaultValue) {
        Long value;
        try {
            String stringValue = remoteConfig.getString(REMOTE_CONFIG_VERSION_CODE_PREFIX + key);
            if ("".equals(stringValue)) {
                stringValue = remoteConfig.getString(key);
                value = "".equals(stringValue) ? defaultValue : Long.parseLong(stringValue);
            } else {
                value = Long.parseLong(stringValue);
            }
        } catch (Exception e) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * Same lookup order as getRemoteConfigLong, but without parsing, so any non-empty value is
     * returned as is.
     */
    public static String getRemoteConfigString(FirebaseRemoteConfig remoteConfig, String key, String defaultValue) {
        String value;
        try {
            String stringValue = remoteConfig.getString(REMOTE_CONFIG_VERSION_CODE_PREFIX + key);
            if ("".equals(stringValue)) {
                stringValue = remoteConfig.getString(key);
                value = "".equals(stringValue) ? defaultValue : stringValue;
            } else {
                value = stringValue;
            }
        } catch (Exception e) {
            value = defaultValue;
        }
        return value;
    }
}

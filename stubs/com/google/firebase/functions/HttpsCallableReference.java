/*
 * Stand-in for the server's function getInstagramProfileData: looks the username up in the JSON
 * file of profiles that the system property firebase.functions.profiles names (an object keyed by
 * username) and returns that profile's fields as strings.
 */
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HttpsCallableReference {
    private final String name;

    HttpsCallableReference(String name) {
        this.name = name;
    }

    /**
     * Makes no network call: only getInstagramProfileData is served, from a local file, and any
     * other name fails as UNAVAILABLE.
     */
    public Task<HttpsCallableResult> call(Object data) {
        if (!"getInstagramProfileData".equals(name)) {
            return Tasks.forException(new FirebaseFunctionsException("No function " + name,
                    FirebaseFunctionsException.Code.UNAVAILABLE, null, null));
        }
        String username = String.valueOf(((Map<?, ?>) data).get("username"));
        JSONObject profile;
        try {
            String path = System.getProperty("firebase.functions.profiles");
            String json = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
            profile = new JSONObject(json).optJSONObject(username);
        } catch (Exception e) {
            return Tasks.forException(new FirebaseFunctionsException("Profiles unavailable",
                    FirebaseFunctionsException.Code.UNAVAILABLE, null, e));
        }
        if (profile == null) {
            return Tasks.forException(new FirebaseFunctionsException("Profile not found",
                    FirebaseFunctionsException.Code.NOT_FOUND, "username: " + username, null));
        }
        Map<String, String> fields = new HashMap<>();
        for (Iterator<String> keys = profile.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Every value becomes a string, while Firebase keeps numbers, booleans and nested
            // objects as such.
            fields.put(key, profile.optString(key));
        }
        return Tasks.forResult(new HttpsCallableResult(fields));
    }
}

/*
 * Helpers for picking a random subset of hashtags from a bundled JSON array asset and for making a
 * short random uppercase code.
 */
package free.real.instant.likes.utils;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

public class CommonUtils {
    public static List<String> getRandomHashtagsFromJson(Activity activity, int quantity) {
        List<String> hashtagsList = new ArrayList<>();
        try {
            InputStream is = activity.getAssets().open("hashtags.json");
            // The stream's available() is taken as the whole file size, and the file is read in a
            // single call.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String json = new String(buffer, "UTF-8");
            JSONArray hashtagsJson = new JSONArray(json);
            for (int i = 0; i < hashtagsJson.length(); i++) {
                hashtagsList.add(hashtagsJson.getString(i));
            }
            Collections.shuffle(hashtagsList);
            // Returns a view of the first quantity shuffled entries; quantity must not exceed the
            // number of hashtags. On an IO or JSON error, whatever was collected so far is
            // returned.
            hashtagsList = hashtagsList.subList(0, quantity);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hashtagsList;
    }

    public static String generateRandomString() {
        // The first five characters of a UUID string are hex digits, e.g. "3f2a9" becomes "3F2A9".
        return UUID.randomUUID().toString().substring(0, 5).toUpperCase();
    }
}

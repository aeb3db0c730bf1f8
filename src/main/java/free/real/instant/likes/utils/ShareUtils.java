/*
 * Holds a static helper that sends the user to this app's store listing.
 */
package free.real.instant.likes.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class ShareUtils {
    /**
     * Opens this app's page in the store app, or the store's web page when no app takes the
     * market link.
     */
    public static void openMarketURL(Activity activity) {
        // Taken from the running app, so each build links to its own listing.
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // Not caught: if no browser takes the https link either, the exception reaches the
            // caller.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}

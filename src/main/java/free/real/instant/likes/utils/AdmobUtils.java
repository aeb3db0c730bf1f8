/*
 * Builds an AdMob request. The network extras get "npa" = "1" only when the remote config value is
 * exactly 1. A missing or unparsable value falls back to 0L and adds no extra.
 */
package free.real.instant.likes.utils;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import free.real.instant.likes.MainActivity;
import free.real.instant.likes.MyConstants;

public class AdmobUtils {
    public static AdRequest buildRequest(MainActivity activity) {
        Bundle extras = new Bundle();
        long admobNpaEnabled = FirebaseUtils.getRemoteConfigLong(activity.getFirebaseRemoteConfig(), MyConstants.FIREBASE_REMOTE_CONFIG_ADMOB_NPA_ENABLED_KEY, 0L);
        if (admobNpaEnabled == 1) {
            extras.putString("npa", "1");
        }
        return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
    }
}

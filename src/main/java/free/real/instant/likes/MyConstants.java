package free.real.instant.likes;

import java.util.concurrent.TimeUnit;

public class MyConstants {

    //region TO CHANGE

    public static boolean SHOW_BANNER = true;
    public static final String PD_DEVELOPER_KEY = "YOUR_PD_DEVELOPER_KEY"; // change to your own api key

    //endregion

    //region FIXED

    public static final boolean DEBUG_SAFE_MODE_ENABLED = false;
    public static final boolean DEBUG_INCENTIVATION_ENABLED = true;

    public static final String PREFS_KEY_RATED = "RATED";
    public static final String PREFS_NAME = "SETTINGS";
    public static final String FIREBASE_REMOTE_CONFIG_SAFE_MODE_ENABLED_KEY = "safeModeEnabled";
    public static final String FIREBASE_REMOTE_CONFIG_INCENTIVATION_ENABLED_KEY = "incentivationEnabled";
    public static final String FIREBASE_REMOTE_CONFIG_ADMOB_NPA_ENABLED_KEY = "admobNpaEnabled";
    public static final String FIREBASE_REMOTE_CONFIG_INCENTIVATION_MSG_KEY = "incentivationMessage";
    public static final String FIREBASE_REMOTE_CONFIG_MAX_FLOW_WAIT_KEY = "maxFlowWaitMs";
    public static final String FIREBASE_REMOTE_CONFIG_MINIMUM_RATING_KEY = "minimumRating";
    public static final long FIREBASE_REMOTE_CONFIG_CACHE_EXPIRATION_SECONDS =
            TimeUnit.MINUTES.toSeconds(12);

    //endregion

}

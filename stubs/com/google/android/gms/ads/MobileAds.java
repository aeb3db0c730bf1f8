/*
 * Stand-in for Google Mobile Ads: no ad service is reached; the ads play as a user who closes them
 * at once. The system property ads.nofill=true stands for no network or no ad to fill: no
 * interstitial then loads.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // New each call; the real SDK keeps one instance.
        return new RewardedVideoAd();
    }
}

/*
 * Stand-in for Google Mobile Ads' rewarded video (see com.google.android.gms.ads.MobileAds):
 * loadAd loads it at once, and show plays it to the end and gives the reward.
 */
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        // Ignores its arguments and never fails; the real ad loads asynchronously and may call
        // onRewardedVideoAdFailedToLoad.
        loaded = true;
        if (listener != null) {
            listener.onRewardedVideoAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (listener != null) {
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
            listener.onRewarded(new RewardItem() {
            });
            listener.onRewardedVideoCompleted();
            listener.onRewardedVideoAdClosed();
        }
    }
}

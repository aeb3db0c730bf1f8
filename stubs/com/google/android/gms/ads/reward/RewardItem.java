/*
 * Stand-in for Google Mobile Ads' reward (see com.google.android.gms.ads.MobileAds).
 */
package com.google.android.gms.ads.reward;

/**
 * The real one has getType and getAmount.
 */
public interface RewardItem {
}

/*
 * Stand-in for Google Mobile Ads' listener (see MobileAds).
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}

/*
 * Stand-in for Google Mobile Ads' banner (see MobileAds): a plain grey box once an ad is requested.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        // Request ignored; the real banner fetches an ad.
        setBackgroundColor(Color.LTGRAY);
    }
}

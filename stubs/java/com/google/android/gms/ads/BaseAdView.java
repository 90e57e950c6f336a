// Small stand-in for the Google Mobile Ads SDK's BaseAdView, written for this project.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import standin.TestAds;

/**
 * A banner ad view. With a network, loadAd shows a test banner at once: a TextView "Test ad".
 */
public class BaseAdView extends FrameLayout {

    public BaseAdView(Context context) {
        super(context);
    }

    public BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        if (TestAds.hasNetwork(getContext())) {
            removeAllViews();
            TextView banner = new TextView(getContext());
            banner.setText("Test ad");
            addView(banner);
        }
    }
}

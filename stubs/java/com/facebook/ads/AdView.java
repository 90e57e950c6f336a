// Small stand-in for the Facebook Audience Network SDK's AdView, written for this project.
package com.facebook.ads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import standin.TestAds;

/**
 * A banner ad view. With a network, loadAd() shows a test banner at once: a TextView with the
 * placement id, as high as the AdSize.
 */
public class AdView extends LinearLayout implements Ad {

    public String placementId;
    public AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void loadAd() {
        if (TestAds.hasNetwork(getContext())) {
            removeAllViews();
            TextView banner = new TextView(getContext());
            banner.setText(placementId);
            int height = Math.round(adSize.height * getResources().getDisplayMetrics().density);
            addView(banner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
    }

    public void destroy() {
        removeAllViews();
    }
}

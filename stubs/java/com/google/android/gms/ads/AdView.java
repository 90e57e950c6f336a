// Small stand-in for the Google Mobile Ads SDK's AdView, written for this project.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The banner ad view used in layouts (com.google.android.gms.ads.AdView); see BaseAdView.
 */
public class AdView extends BaseAdView {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

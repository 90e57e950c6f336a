// Small stand-in for the Facebook Audience Network SDK's NativeAd, written for this project.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import standin.TestAds;

import java.util.List;

/**
 * A native test ad that the app lays out itself. loadAd() succeeds at once when the device has a
 * network (onMediaDownloaded then onAdLoaded, posted on the main thread), and fails otherwise
 * (onError, posted too). Its texts are the placement id, its call to action "Install", its icon
 * and media plain colour drawables.
 */
public class NativeAd implements Ad {

    public Context context;
    public String placementId;
    public NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        TestAds.load(context, () -> {
            // The test media are ready at once.
            listener.onMediaDownloaded(this);
            listener.onAdLoaded(this);
        }, () -> listener.onError(this, new AdError("No network")));
    }

    public String getAdvertiserName() {
        return placementId;
    }

    public String getAdBodyText() {
        return placementId;
    }

    public String getAdSocialContext() {
        return placementId;
    }

    public boolean hasCallToAction() {
        return true;
    }

    public String getAdCallToAction() {
        return "Install";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    /**
     * Puts the test icon and image in their views; a click on any clickable view is reported to
     * the listener.
     */
    public void registerViewForInteraction(View adView, MediaView media, AdIconView icon, List<View> clickableViews) {
        icon.setImageDrawable(new ColorDrawable(Color.LTGRAY));
        media.setImageDrawable(new ColorDrawable(Color.GRAY));
        for (View view : clickableViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(NativeAd.this);
                }
            });
        }
    }
}

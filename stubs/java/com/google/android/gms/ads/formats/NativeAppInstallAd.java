// Small stand-in for the Google Mobile Ads SDK's loaded app-install ad, written for this project.
package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.VideoController;

import java.util.ArrayList;
import java.util.List;

/**
 * A loaded app-install test ad: its ad unit id as headline, "Install" as call to action, plain
 * colour drawables as icon and image, a 4.0 star rating, and a video controller with no video.
 */
public class NativeAppInstallAd {

    /**
     * Told when an AdLoader has loaded an app-install ad.
     */
    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }

    public String headline;
    public String callToAction = "Install";
    public Drawable icon = new ColorDrawable(Color.LTGRAY);
    public List<Drawable> images = new ArrayList<>();
    public Double starRating = 4.0;
    public VideoController videoController = new VideoController();

    public NativeAppInstallAd(String adUnitId) {
        headline = adUnitId;
        images.add(new ColorDrawable(Color.GRAY));
    }

    public String getHeadline() {
        return headline;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public Drawable getIcon() {
        return icon;
    }

    public List<Drawable> getImages() {
        return images;
    }

    public Double getStarRating() {
        return starRating;
    }

    public VideoController getVideoController() {
        return videoController;
    }
}

/*
 * Audience Network native ad listener for the main screen that acts only on a successful load; its
 * other callbacks just log. On load it inflates the ad unit layout into the activity's native ad
 * container and adds the ad choices badge. It then copies the text assets of activity.nativeAd
 * into the layout's fields and registers the layout so the SDK can track impressions and clicks.
 * It reads the ad from the activity field, not the callback argument, so that field must already
 * hold the ad being loaded.
 */
package app.ui.handlers;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltatra.shortdressphotosuit.R;
import com.teltatra.shortdressphotosuit.activity.MainActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class MainNativeAdListener implements NativeAdListener
{
    public final MainActivity activity;

    public MainNativeAdListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onMediaDownloaded(Ad ad)
    {
        // Native ad finished downloading all assets
        Log.e("TAG", "Native ad finished downloading all assets.");
    }

    @Override
    public void onError(Ad ad, AdError adError)
    {
        // Native ad failed to load
        Log.e("TAG", "Native ad failed to load: " + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad)
    {
        Log.d("TAG", "Native ad is loaded and ready to be displayed!");
        activity.nativeAdContainer = activity.findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The layout is inflated with attachToRoot false so its params come from the container,
        // then added explicitly. Each call appends another ad view and never removes an earlier
        // one.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.fb_ad_unit, activity.nativeAdContainer, false);
        activity.nativeAdContainer.addView(adView);

        LinearLayout adChoicesContainer = activity.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(activity, activity.nativeAd, true);
        // Index 0 puts the ad choices icon first in its container.
        adChoicesContainer.addView(adChoicesView, 0);

        AdIconView nativeAdIcon = (AdIconView) adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text
        nativeAdTitle.setText(activity.nativeAd.getAdvertiserName());
        nativeAdBody.setText(activity.nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(activity.nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(activity.nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(activity.nativeAd.getAdCallToAction());
        sponsoredLabel.setText(activity.nativeAd.getSponsoredTranslation());

        // You can use the following to specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button react to taps. The media and icon views are
        // passed separately for the SDK to fill.
        activity.nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    @Override
    public void onAdClicked(Ad ad)
    {
        Log.d("TAG", "Native ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad)
    {
        Log.d("TAG", "Native ad impression logged!");
    }
}

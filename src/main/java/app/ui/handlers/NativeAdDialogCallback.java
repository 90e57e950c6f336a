/*
 * Fills the given dialog's ad slot when a Google app install native ad loads. It inflates the ad
 * layout, lets MainActivity bind the ad's assets into it, then puts it into the dialog's
 * container.
 */
package app.ui.handlers;

import android.app.Dialog;
import android.widget.FrameLayout;

import com.teltatra.shortdressphotosuit.R;
import com.teltatra.shortdressphotosuit.activity.MainActivity;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

public class NativeAdDialogCallback implements NativeAppInstallAd.OnAppInstallAdLoadedListener
{
    public final MainActivity activity;
    public final Dialog dialog;

    public NativeAdDialogCallback(MainActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onAppInstallAdLoaded(NativeAppInstallAd ad)
    {
        FrameLayout container = dialog.findViewById(R.id.native_ad_container);
        NativeAppInstallAdView installAdView = (NativeAppInstallAdView) activity.getLayoutInflater().inflate(R.layout.advance_native_layout, null);
        MainActivity.populateNativeAppInstallAd(activity, ad, installAdView);
        // Clearing first means a later load replaces the shown ad instead of stacking a second one
        // beside it.
        container.removeAllViews();
        container.addView(installAdView);
    }
}

/*
 * Shows a full-screen splash while an AdMob interstitial loads into a static field. After 6000 ms
 * it opens MainActivity, finishes, and shows the interstitial if it has loaded by then.
 * MyAlbumActivity reuses the same static ad on its back navigation, and onDestroy drops the
 * delayed start if the splash goes away first.
 */
package com.teltatra.shortdressphotosuit.activity;

import app.ui.handlers.SplashCallback;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.teltatra.shortdressphotosuit.R;
import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends AppCompatActivity {

    /**
     * Static, so other screens can show it after this activity has finished. It stays null until
     * onCreate runs.
     */
    public static InterstitialAd interstitialAd;

    /** Runs the delayed start of MainActivity; onDestroy drops it if the user left first. */
    public final Handler handler = new Handler();

    // Static entry point used by the ad listener to request a new interstitial
    public static void requestInterstitialAd(SplashActivity activity) {
        // Relies on interstitialAd having been created, as onCreate does before its first call.
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Shows the ad only when it reports loaded. A null field shows nothing.
     */
    public static void showInterstitialIfLoaded() {
        InterstitialAd ad = SplashActivity.interstitialAd;
        if (ad != null) {
            boolean isLoaded = ad.isLoaded();
            if (isLoaded) {
                SplashActivity.interstitialAd.show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // Registers the device ID from resources as a Facebook test device.
        AdSettings.addTestDevice(getResources().getString(R.string.device_id));
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ads_interstitial));
        // The listener is given this activity and is created before the first request is sent.
        interstitialAd.setAdListener(new SplashCallback(this));
        requestInterstitialAd(this);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
                showInterstitialIfLoaded();
            }
        }, 6000);
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending callback and message, so a finished splash does not
        // start MainActivity later.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

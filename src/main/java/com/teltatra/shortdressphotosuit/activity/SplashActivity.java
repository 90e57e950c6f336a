package com.teltatra.shortdressphotosuit.activity;

import app.ui.handlers.SplashCallback;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.Window;
import android.view.WindowManager;

import com.teltatra.shortdressphotosuit.R;
import com.facebook.ads.AdSettings;

import f.h_2;

import p2.mj2;

import q1.e_2;
import q1.j_2;

import u0.y_2;

/**
 * Full-screen splash that starts the interstitial load and opens MainActivity after 6 seconds.
 */
public class SplashActivity extends h_2 {

    /**
     * Static so the delayed runnable and MyAlbumActivity can still reach it after this activity
     * finishes.
     */
    public static j_2 interstitialAd;

    // Static entry point used by the ad listener to request a new interstitial
    public static void requestInterstitialAd(SplashActivity activity) {
        e_2 adRequest = new e_2.a_2().a();
        interstitialAd.a(adRequest);
    }

    /**
     * Shows the ad only when it reports loaded. A null field or a failed remote call shows
     * nothing.
     */
    public static void showInterstitialIfLoaded() {
        j_2 ad = SplashActivity.interstitialAd;
        if (ad != null) {
            mj2 adManager = ad.a;
            boolean isLoaded = false;
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                if (adManager.e != null) {
                    isLoaded = adManager.e.N();
                }
            } catch (RemoteException e) {
                y_2.e("#007 Could not call remote method.", e);
            }
            if (isLoaded) {
                SplashActivity.interstitialAd.a();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        AdSettings.addTestDevice(getResources().getString(R.string.device_id));
        // The unit id and listener are set before the first request.
        interstitialAd = new j_2(this);
        interstitialAd.a(getString(R.string.ads_interstitial));
        interstitialAd.a(new SplashCallback(this));
        requestInterstitialAd(this);

        // After 6000 ms the splash finishes so back never returns to it. The interstitial appears
        // over MainActivity only if it has loaded by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
                showInterstitialIfLoaded();
            }
        }, 6000);
    }
}

/*
 * Runs a photo-editing screen that switches between move/zoom, manual erase, auto erase, restore
 * and background-preview tools. Every button click goes to onClick. For a tool, onClick calls
 * resetToolColors, highlights that tool, shows its option panels and gives eraserView a numeric
 * mode. In move/zoom mode mainLayout holds an ImageTouchListener; the editing modes remove it.
 * Undo and redo move eraserView.currentIndex through eraserView.history, and the done button
 * publishes the final bitmap through static fields and AppState before finishing. A banner and an
 * interstitial ad are created in onCreate and destroyed in onDestroy.
 */
package com.teltatra.shortdressphotosuit.activity;

import app.ui.handlers.EraseLayoutRunnable;
import app.ui.handlers.OffsetSeekListener;
import app.ui.handlers.OffsetSeekListenerAlt;
import app.ui.handlers.RadiusSeekListener;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.teltatra.shortdressphotosuit.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import views.EraserView;
import touch.ImageTouchListener;
import data.AppState;

/**
 * Buttons, labels, seek bars and views are public fields, so the handler objects given this
 * activity can reach them directly.
 */
public class EraseActivity extends AppCompatActivity implements View.OnClickListener {
    public HorizontalScrollView optionsScroll;
    public LinearLayout eraserButton, autoEraserButton, restoreButton, backgroundButton, moveZoomButton, undoButton, redoButton;

    public ImageView eraserIcon, autoEraserIcon, restoreIcon, backgroundIcon, moveZoomIcon;
    public TextView eraserLabel, autoEraserLabel, restoreLabel, backgroundLabel, moveZoomLabel;
    public ImageView bgTransparentIcon, bgWhiteIcon, bgBlackIcon;
    public ImageView backIcon, doneIcon;
    public SeekBar thresholdSeekBar, radiusSeekBar, offsetSeekBar;

    public RelativeLayout mainLayout, backgroundLayout, childLayout;
    public LinearLayout widthContainer, thresholdContainer, bgButtonsContainer;
    public EraserView eraserView; // image being edited
    public EraserView hintView;   // shown only while restoring

    /**
     * Taken from AppState.originalBitmap in onCreate.
     */
    public Bitmap backgroundBitmap;
    public Animation jumpAnimation;
    public com.facebook.ads.AdView adView;

    /**
     * Static, so the edited result outlives this activity. It is set only when the done animation
     * ends, and the same reference is copied to AppState.resultBitmap.
     */
    public static Bitmap editedBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erase);




        // Played on the done icon; the result is saved and the screen finished only when this
        // animation ends.
        jumpAnimation = AnimationUtils.loadAnimation(this, R.anim.jump);
        // The banner is loaded right away and destroyed in onDestroy.
        adView = new com.facebook.ads.AdView(this, getResources().getString(R.string.fb_banner), com.facebook.ads.AdSize.BANNER_HEIGHT_90);
        // Find the Ad Container
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);
        // Request an ad
        adView.loadAd();

        // Started early so the interstitial has time to load before the user taps done.
        loadInterstitialAd();


        backgroundBitmap = AppState.originalBitmap;

        backgroundLayout = findViewById(R.id.rel_background);
        mainLayout = findViewById(R.id.main_rel);
        childLayout = findViewById(R.id.lytchild);
        optionsScroll = findViewById(R.id.lyt_horizontalscroll);
        widthContainer = findViewById(R.id.lyt_widthContainer);
        thresholdContainer = findViewById(R.id.lyt_thresholdcontainer);
        // This is overridden to GONE by the startup block below, unless that block throws before
        // reaching that line.
        thresholdContainer.setVisibility(View.INVISIBLE);
        bgButtonsContainer = findViewById(R.id.lyt_bg_buttons);

        eraserButton = findViewById(R.id.lyt_eraser);
        autoEraserButton = findViewById(R.id.lyt_autoeraser);
        restoreButton = findViewById(R.id.lyt_restore);
        backgroundButton = findViewById(R.id.lyt_background);
        moveZoomButton = findViewById(R.id.lyt_movezoom);
        undoButton = findViewById(R.id.lyt_undo);
        redoButton = findViewById(R.id.lyt_redo);

        eraserIcon = findViewById(R.id.iv_eraser);
        autoEraserIcon = findViewById(R.id.iv_autoeraser);
        restoreIcon = findViewById(R.id.iv_restore);
        backgroundIcon = findViewById(R.id.iv_background);
        moveZoomIcon = findViewById(R.id.iv_movezoom);

        eraserLabel = findViewById(R.id.tv_eraser);
        autoEraserLabel = findViewById(R.id.tv_autoeraser);
        restoreLabel = findViewById(R.id.tv_restore);
        backgroundLabel = findViewById(R.id.tv_background);
        moveZoomLabel = findViewById(R.id.tv_movezoom);

        backIcon = findViewById(R.id.ivback);
        doneIcon = findViewById(R.id.ivdone);
        bgTransparentIcon = findViewById(R.id.iv_bg_trans);
        bgWhiteIcon = findViewById(R.id.iv_bg_white);
        bgBlackIcon = findViewById(R.id.iv_bg_black);

        offsetSeekBar = findViewById(R.id.seekoffset);
        radiusSeekBar = findViewById(R.id.seeksize);
        thresholdSeekBar = findViewById(R.id.seekthreshold);

        // Attach Listeners
        eraserButton.setOnClickListener(this);
        autoEraserButton.setOnClickListener(this);
        restoreButton.setOnClickListener(this);
        backgroundButton.setOnClickListener(this);
        moveZoomButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        doneIcon.setOnClickListener(this);
        bgTransparentIcon.setOnClickListener(this);
        bgWhiteIcon.setOnClickListener(this);
        bgBlackIcon.setOnClickListener(this);

        // Posting defers EraseLayoutRunnable to the main layout's message queue, so it runs after
        // onCreate returns rather than inside it.
        mainLayout.post(new EraseLayoutRunnable(this));

        // Each seek listener gets this activity so it can read and change the activity's public
        // fields.
        radiusSeekBar.setOnSeekBarChangeListener(new RadiusSeekListener(this));
        offsetSeekBar.setOnSeekBarChangeListener(new OffsetSeekListener(this));
        thresholdSeekBar.setOnSeekBarChangeListener(new OffsetSeekListenerAlt(this));

        // Puts the screen in its starting move/zoom state, which matches the movezoom click case.
        // Any exception is printed and the rest of onCreate continues.
        try {
            resetToolColors();
            moveZoomLabel.setTextColor(getResources().getColor(R.color.seleted1));
            childLayout.setVisibility(View.GONE);
            widthContainer.setVisibility(View.GONE);
            thresholdContainer.setVisibility(View.GONE);
            bgButtonsContainer.setVisibility(View.GONE);
            eraserView.setEditing(false);
            ImageTouchListener imageTouchListener = new ImageTouchListener();
            mainLayout.setOnTouchListener(imageTouchListener);
            eraserView.setMODE(0);
            eraserView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Attaches the pan/zoom listener again outside the try block, so mainLayout has it even if
        // the block above threw before its own assignment.
        ImageTouchListener imageTouchListener = new ImageTouchListener();
        mainLayout.setOnTouchListener(imageTouchListener);
    }


    /**
     * Mode numbers used here are 0 for move/zoom, 1 for erase, 2 for auto erase and 4 for restore.
     * Cases that end with break reach the invalidate call at the end; cases that return skip it,
     * and move/zoom invalidates itself.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lyt_eraser:
                resetToolColors();
                eraserLabel.setTextColor(getResources().getColor(R.color.seleted1));
                eraserIcon.setColorFilter(ContextCompat.getColor(this, R.color.seleted1));
                childLayout.setVisibility(View.VISIBLE);
                widthContainer.setVisibility(View.VISIBLE);
                thresholdContainer.setVisibility(View.GONE);
                bgButtonsContainer.setVisibility(View.GONE);
                hintView.setVisibility(View.GONE);

                // Progress is the eraser offset shifted by 300, so an offset of 0 shows as
                // progress 300 and an offset of -50 as 250.
                offsetSeekBar.setProgress(eraserView.getOffset() + 300);
                eraserView.setEditing(true);
                // Removing the layout's touch listener stops touches from panning or zooming while
                // an editing tool is active.
                mainLayout.setOnTouchListener(null);
                eraserView.setMODE(1);
                break;

            case R.id.lyt_autoeraser:
                resetToolColors();
                autoEraserLabel.setTextColor(getResources().getColor(R.color.seleted1));
                autoEraserIcon.setColorFilter(ContextCompat.getColor(this, R.color.seleted1));
                widthContainer.setVisibility(View.GONE);
                childLayout.setVisibility(View.VISIBLE);
                thresholdContainer.setVisibility(View.VISIBLE);
                bgButtonsContainer.setVisibility(View.GONE);
                hintView.setVisibility(View.GONE);

                // The threshold bar is seeded from the same getOffset value with the same +300
                // shift as the offset bar.
                thresholdSeekBar.setProgress(eraserView.getOffset() + 300);
                eraserView.setEditing(true);
                mainLayout.setOnTouchListener(null);
                eraserView.setMODE(2);
                break;

            case R.id.lyt_restore:
                resetToolColors();
                restoreLabel.setTextColor(getResources().getColor(R.color.seleted1));
                restoreIcon.setColorFilter(ContextCompat.getColor(this, R.color.seleted1));
                childLayout.setVisibility(View.VISIBLE);
                widthContainer.setVisibility(View.VISIBLE);
                thresholdContainer.setVisibility(View.GONE);
                bgButtonsContainer.setVisibility(View.GONE);
                // Restore is the only tool that shows hintView; every other tool hides it.
                hintView.setVisibility(View.VISIBLE);

                offsetSeekBar.setProgress(eraserView.getOffset() + 300);
                eraserView.setEditing(true);
                mainLayout.setOnTouchListener(null);
                eraserView.setMODE(4);
                break;


            // Only swaps the visible panels. It leaves the eraser mode and touch listener as they
            // were, so the previous tool stays active underneath.
            case R.id.lyt_background:
                resetToolColors();
                backgroundLabel.setTextColor(getResources().getColor(R.color.seleted1));
                backgroundIcon.setColorFilter(ContextCompat.getColor(this, R.color.seleted1));
                childLayout.setVisibility(View.VISIBLE);
                bgButtonsContainer.setVisibility(View.VISIBLE);
                thresholdContainer.setVisibility(View.GONE);
                widthContainer.setVisibility(View.GONE);
                return;
            // Redo steps forward only while a later history entry exists. Example with history
            // size 3 and currentIndex 1: 1+1 < 3, so the index becomes 2; then 2+1 >= 3 disables
            // redo, and undo is enabled.
            case R.id.lyt_redo:
                resetToolColors();

                final ProgressDialog pd = ProgressDialog.show(EraseActivity.this, "", "Redoing...", true);
                pd.setCancelable(false);

                // The worker thread only posts the history step to the UI thread and then sleeps,
                // so the progress dialog stays up for about half a second.
                new Thread(new Runnable() {
                    public void run() {

                        try {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Log.i("testings", (eraserView.currentIndex + 1 >= eraserView.history.size()) + " Curindx " + eraserView.currentIndex + " " + eraserView.history.size());
                                    if (eraserView.currentIndex + 1 < eraserView.history.size()) {
                                        // The view is reset to baseBitmap before the index moves
                                        // and refreshHistory runs.
                                        eraserView.setImageBitmap(eraserView.baseBitmap);
                                        eraserView.currentIndex++;
                                        eraserView.refreshHistory();
                                        if (eraserView.currentIndex + 1 >= eraserView.history.size()) {
                                            if (eraserView.listener != null)
                                                eraserView.listener.setRedoEnabled(false);
                                        }

                                        if (eraserView.listener != null)
                                            eraserView.listener.setUndoEnabled(true);
                                    }
                                }
                            });
                            Thread.sleep(500);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reached even if the sleep is interrupted, because the catch only prints
                        // the exception.
                        pd.dismiss();
                    }
                }).start();

                return;


            // Undo steps back while currentIndex is at least 0. Example: currentIndex 0 becomes
            // -1, which disables undo and enables redo; at -1 a further undo only resets the image
            // to baseBitmap.
            case R.id.lyt_undo:
                resetToolColors();

                final ProgressDialog pd1 = ProgressDialog.show(EraseActivity.this, "", "Undoing...", true);
                pd1.setCancelable(false);

                new Thread(new Runnable() {
                    public void run() {

                        try {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    eraserView.setImageBitmap(eraserView.baseBitmap);
                                    Log.i("testings", "Performing UNDO Curindx " + eraserView.currentIndex + "  " + eraserView.history.size());
                                    if (eraserView.currentIndex >= 0) {
                                        eraserView.currentIndex--;
                                        eraserView.refreshHistory();
                                        Log.i("testings", " Curindx " + eraserView.currentIndex + "  " + eraserView.history.size());
                                        if (eraserView.currentIndex < 0) {
                                            if (eraserView.listener != null)
                                                eraserView.listener.setUndoEnabled(false);
                                        }

                                        if (eraserView.listener != null)
                                            eraserView.listener.setRedoEnabled(true);
                                    }
                                }
                            });
                            Thread.sleep(500);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        pd1.dismiss();
                    }
                }).start();

                return;

            // Returns to the starting state set up in onCreate, with panels hidden, editing off,
            // mode 0 and the pan/zoom listener restored.
            case R.id.lyt_movezoom:
                resetToolColors();
                moveZoomLabel.setTextColor(getResources().getColor(R.color.seleted1));
                moveZoomIcon.setColorFilter(ContextCompat.getColor(this, R.color.seleted1));
                childLayout.setVisibility(View.GONE);
                widthContainer.setVisibility(View.GONE);
                thresholdContainer.setVisibility(View.GONE);
                bgButtonsContainer.setVisibility(View.GONE);
                hintView.setVisibility(View.GONE);

                eraserView.setEditing(false);
                ImageTouchListener imageTouchListener = new ImageTouchListener();
                mainLayout.setOnTouchListener(imageTouchListener);
                eraserView.setMODE(0);
                eraserView.invalidate();
                return;

            case R.id.ivback:
                resetToolColors();
                hintView.setVisibility(View.GONE);
                onBackPressed();
                return;

            // Each tap replaces the animation's listener, so only the latest one acts when the
            // animation ends.
            case R.id.ivdone:
                doneIcon.startAnimation(jumpAnimation);
                jumpAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Order matters: the final bitmap is stored and marked available in
                        // AppState, then the result code 1 is set before finish. The interstitial,
                        // if already loaded, is shown last.
                        resetToolColors();
                        AppState.hasResultBitmap = true;
                        editedBitmap = eraserView.getFinalBitmap();
                        hintView.setVisibility(View.GONE);

                        AppState.resultBitmap = editedBitmap;
                        setResult(1);
                        finish();
                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                        }
                    }
                });

                return;

            // The three background choices change only the drawable behind the image, not the
            // edited bitmap.
            case R.id.iv_bg_trans:
                backgroundLayout.setBackgroundResource(R.drawable.bg_trans);
                return;

            case R.id.iv_bg_white:
                backgroundLayout.setBackgroundResource(R.drawable.bg_white);
                return;

            case R.id.iv_bg_black:
                backgroundLayout.setBackgroundResource(R.drawable.bg_black);
                return;

            default:
                return;
        }
        eraserView.invalidate();
    }

    /**
     * Static and replaced by every loadInterstitialAd call, so it always refers to the most
     * recently created ad.
     */
    public static InterstitialAd interstitialAd;


    @Override
    public void onBackPressed() {
        // Only delegates, so back leaves without setting a result or saving the edited bitmap.
        super.onBackPressed();

    }

    /**
     * Creates a new interstitial each time. A new one is loaded after each dismissal while this
     * screen stays open; load errors are only logged and not retried.
     */
    public void loadInterstitialAd() {
        // Overwrites the static field, so the earlier instance is no longer referenced from here.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial1));

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("TAG", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("TAG", "Interstitial ad dismissed.");
                // The displayed ad is destroyed before a replacement is requested.
                interstitialAd.destroy();
                // Load the next one automatically while this screen stays open
                if (!isFinishing()) loadInterstitialAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("TAG", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("TAG", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("TAG", "Interstitial ad impression logged!");
            }
        };
        interstitialAd.setAdListener(interstitialAdListener);

        interstitialAd.loadAd();
    }

    /**
     * Paints all five tool labels and icons white. Tool cases call this first and then highlight
     * one tool; undo, redo and back call it without highlighting any.
     */
    public void resetToolColors() {
        eraserLabel.setTextColor(getResources().getColor(R.color.white));
        autoEraserLabel.setTextColor(getResources().getColor(R.color.white));
        restoreLabel.setTextColor(getResources().getColor(R.color.white));
        backgroundLabel.setTextColor(getResources().getColor(R.color.white));
        moveZoomLabel.setTextColor(getResources().getColor(R.color.white));

        eraserIcon.setColorFilter(ContextCompat.getColor(this, R.color.white));
        autoEraserIcon.setColorFilter(ContextCompat.getColor(this, R.color.white));
        restoreIcon.setColorFilter(ContextCompat.getColor(this, R.color.white));
        backgroundIcon.setColorFilter(ContextCompat.getColor(this, R.color.white));
        moveZoomIcon.setColorFilter(ContextCompat.getColor(this, R.color.white));
    }

    // Release the interstitial and the banner
    @Override
    public void onDestroy() {
        // Because the field is static, this destroys whichever interstitial the latest
        // loadInterstitialAd created.
        if (interstitialAd != null)
            interstitialAd.destroy();
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}

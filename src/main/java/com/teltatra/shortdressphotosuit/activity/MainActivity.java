/*
 * Runs the home screen. It shows a three-column grid of photos found in a fixed folder on external
 * storage, and offers two entry points: the suit editor and the saved-album screen. On API 23 and
 * above, both entry points first ask for read and write storage through Dexter, and they act only
 * when every permission is granted. An integer case number picks the action. PhotoList.photos is a
 * static list that MyAlbumActivity also clears and refills, so whichever screen scanned last
 * decides its contents. Ads come from several places: a Facebook interstitial kept in a static
 * field, a Facebook native ad and an AdMob banner loaded in onCreate, and an AdMob app-install ad
 * requested inside the exit dialog.
 */
package com.teltatra.shortdressphotosuit.activity;

import app.ui.handlers.DismissDialogClickListener;
import app.ui.handlers.ExitClickListener;
import app.ui.handlers.MainActivityNoOpCallback;
import app.ui.handlers.MainActivityProgressCallback;
import app.ui.handlers.MainNativeAdListener;
import app.ui.handlers.NativeAdDialogCallback;
import app.ui.handlers.RateAppClickListener;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.MainAlbumAdapter;

import com.teltatra.shortdressphotosuit.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import data.AppState;
import util.PhotoList;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so it outlives this instance. Every loadInterstitialAd call swaps in a fresh ad, and
     * both navigation methods show it only when it reports loaded.
     */
    public static com.facebook.ads.InterstitialAd interstitialAd;
    public Dialog exitDialog;
    public TextView emptyText;
    public Animation startAnimation;
    public ImageView startButton;
    public LinearLayout creationLayout;
    public PhotoList albumScanner;
    public RecyclerView recyclerView;
    public MainAlbumAdapter albumAdapter;
    public NativeAd nativeAd;
    public LinearLayout nativeAdContainer;

    // Static entry point used by listeners to reload the album grid
    public static void refreshAlbumAfterPermission(MainActivity activity) {
        // The activity passed in must already have run onCreate, because loadAlbumList writes to
        // emptyText and recyclerView, which are assigned there.
        activity.loadAlbumList();
    }

    /**
     * This activity stays on the back stack. The interstitial, if ready, is shown after the next
     * screen has been asked to start.
     */
    public void openSuitScreen() {
        startActivity(new Intent(MainActivity.this, SuitActivity.class));
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    public void openMyAlbum() {
        startActivity(new Intent(MainActivity.this, MyAlbumActivity.class));
        // Unlike openSuitScreen, this finishes the home screen. MyAlbumActivity's back handling
        // starts MainActivity again with CLEAR_TOP.
        finish();
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onBackPressed() {

        // A new dialog is built on each back press.
        this.exitDialog = new Dialog(MainActivity.this, R.style.MyDialog1);
        this.exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.exitDialog.setContentView(R.layout.exit_app_dialog);
        // Not cancelable, so the back key and outside touches leave it open. Only the three image
        // buttons act on it.
        this.exitDialog.setCancelable(false);
        LinearLayout adLayout = this.exitDialog.findViewById(R.id.adsize);
        // The network check only decides whether an ad request is sent. The ad slot on the next
        // line is made visible either way.
        boolean isNetworkAvailable = isNetworkAvailable();
        adLayout.setVisibility(View.VISIBLE);
        if (isNetworkAvailable) {
            Dialog dialog = this.exitDialog;
            String adUnitId = getString(R.string.ads_native_advance);
            // The app-install callback is given this dialog. The progress listener below is given
            // only the activity.
            NativeAdDialogCallback appInstallListener = new NativeAdDialogCallback(this, dialog);
            VideoOptions videoOptions = new VideoOptions.Builder().build();
            NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
            MainActivityProgressCallback adListener = new MainActivityProgressCallback(this);
            AdLoader adLoader = new AdLoader.Builder(this, adUnitId)
                    .forAppInstallAd(appInstallListener)
                    .withNativeAdOptions(adOptions)
                    .withAdListener(adListener)
                    .build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }

        ImageView yesBtn = this.exitDialog.findViewById(R.id.btn_yes);
        ImageView noBtn = this.exitDialog.findViewById(R.id.btn_no);
        ((ImageView) this.exitDialog.findViewById(R.id.ivClose)).setOnClickListener(new DismissDialogClickListener(this));
        yesBtn.setOnClickListener(new RateAppClickListener(this));
        noBtn.setOnClickListener(new ExitClickListener(this));
        this.exitDialog.show();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The interstitial request starts first, so it has the longest time to load before a
        // button can show it.
        loadInterstitialAd();

        LinearLayout mBanner = findViewById(R.id.lyt_banner);
        LinearLayout nativeLayout = findViewById(R.id.adsize);
        // Online, the banner row is hidden and the native slot shown; offline, the reverse. The
        // AdMob banner below is still asked to load in both cases.
        if (isNetworkAvailable()) {
            mBanner.setVisibility(View.GONE);
            nativeLayout.setVisibility(View.VISIBLE);
        } else {
            mBanner.setVisibility(View.VISIBLE);
            nativeLayout.setVisibility(View.GONE);
        }

        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);

        // Connectivity is queried again here rather than reused. The Facebook native ad is only
        // created and loaded when a network is present.
        if (isNetworkAvailable()) {
            nativeAdContainer.setVisibility(View.VISIBLE);
            nativeAd = new NativeAd(MainActivity.this, getResources().getString(R.string.fb_native));

            nativeAd.setAdListener(new MainNativeAdListener(this));

            nativeAd.loadAd();

        } else {
            nativeAdContainer.setVisibility(View.GONE);
        }

        AdView mAdView = findViewById(R.id.ads_banner);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        startAnimation = AnimationUtils.loadAnimation(this, R.anim.jump);

        // The PhotoList instance is built with this context before the first scan. The scan itself
        // goes through static members.
        albumScanner = new PhotoList(this);

        startButton = findViewById(R.id.llstart);
        creationLayout = findViewById(R.id.lyt_creation);
        emptyText =  findViewById(R.id.tv_empty);
        recyclerView =  findViewById(R.id.recycler_view);
        startButton.setOnClickListener(this);
        creationLayout.setOnClickListener(this);

        // This sets the adapter before a layout manager exists. RecyclerView accepts that, and
        // lays out once the grid manager below is attached.
        loadAlbumList();

        // The column count of 3 must match the spanCount given to the decoration, which derives
        // each item's column as position % spanCount.
        GridLayoutManager grid = new GridLayoutManager(MainActivity.this,3);
        recyclerView.setLayoutManager(grid);
        // Spacing is 5 dp in pixels; at density 2.0 that is 10 px.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3,
                Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics())), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

    }

    /**
     * caseNo 1 opens the suit screen, 2 opens the album, and 3 rescans the grid. Any other value,
     * or any denied permission, does nothing.
     */
    public void requestStoragePermission(final int caseNo) {

        Dexter.withActivity(MainActivity.this)
                .withPermissions(
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE")
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            if (caseNo == 1)
                                openSuitScreen();
                            else if (caseNo == 2)
                                openMyAlbum();
                            else if (caseNo == 3)
                                refreshAlbumAfterPermission(MainActivity.this);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // No rationale is shown; the request simply continues to the system
                        // dialog.
                        token.continuePermissionRequest();
                    }
                }).check();

    }

    public void loadInterstitialAd() {

        // Each call builds a new ad object and overwrites the static field. The listener below
        // always reaches the current one through that field.
        interstitialAd = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.fb_interstitial1));

        interstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("TAG", "Interstitial ad displayed.");
            }
            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("TAG", "Interstitial ad dismissed.");
                // The shown ad is destroyed, and a replacement is loaded only while this activity
                // is not finishing. So at most one live interstitial follows each dismissal.
                interstitialAd.destroy();
                if (!isFinishing()) loadInterstitialAd();
            }
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }
            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("TAG", "Interstitial ad is loaded and ready to be displayed!");
            }
            @Override
            public void onAdClicked(Ad ad) {
                Log.d("TAG", "Interstitial ad clicked!");
            }
            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("TAG", "Interstitial ad impression logged!");
            }
        });
        interstitialAd.loadAd();
    }

    public final void loadAlbumList() {
        // The list is static and shared, so it is emptied first; otherwise a rescan would append
        // duplicates.
        PhotoList.photos.clear();
        File standardPictureDir = new File(
                Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/Short Dress Photo Suit/");

        PhotoList.scanDirectory(standardPictureDir);

        // The visibility is decided before sorting. Sorting does not change the size, so the
        // outcome is the same.
        if (PhotoList.photos.size() <= 0) {
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        // This sorts by the elements' natural ordering and then reverses, giving descending order.
        // For example, [a, c, b] becomes [a, b, c] and then [c, b, a].
        Collections.sort(PhotoList.photos);
        Collections.reverse(PhotoList.photos);
        // A new adapter is created on every reload and replaces the old one, rather than notifying
        // it of the change.
        albumAdapter = new MainAlbumAdapter(MainActivity.this,PhotoList.photos);
        recyclerView.setAdapter(albumAdapter);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A missing active network gives false. A network that is still connecting counts as
        // available.
        return info != null && info.isConnectedOrConnecting();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.llstart:

                // The listener is attached just after the animation starts. Its callbacks fire on
                // later frames, so onAnimationEnd still reaches it, and each tap replaces the
                // previous listener.
                startButton.startAnimation(startAnimation);
                startAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The shared AppState.sessionAd is cleared before the suit flow begins.
                        AppState.sessionAd = null;
                        // Below API 23, storage permissions are granted at install, so the screen
                        // opens directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestStoragePermission(1);
                        } else {
                            openSuitScreen();
                        }
                    }
                });

                break;

            case R.id.lyt_creation:

                // The album button skips the animation and goes straight to the permission check
                // with case 2.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestStoragePermission(2);
                } else {
                    openMyAlbum();
                }

                break;

        }
    }

    @Override
    public void onDestroy() {
        if (interstitialAd != null) {
            // Only the current static ad is destroyed. Earlier ones were destroyed in
            // onInterstitialDismissed.
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Gives each grid cell offsets so gaps come out even. With includeEdge, the outer edges also
     * get the full spacing.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        public int spanCount;
        public int spacing;
        public boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // Columns repeat every spanCount items: with 3 columns, position 4 is column 1.
            int column = position % spanCount; // item column
            if (includeEdge) {
                // With spacing 10 and 3 columns, left/right come out as 10/3, 7/6 and 4/10 across
                // the three columns. Integer division works left to right, so each inner gap sums
                // to 10 (3+7 and 6+4).
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
                // Only the first row gets a top offset. Every item gets a bottom offset, so rows
                // are separated exactly once.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, the outer sides get 0 and the inner gaps still sum to spacing.
                // Only rows after the first get a top offset.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Fills the app-install layout from the loaded ad.
     */
    public static void populateNativeAppInstallAd(MainActivity mainActivity, NativeAppInstallAd nativeAd, NativeAppInstallAdView adView) {

        String callToAction = null;
        // Video lifecycle events go to a MainActivityNoOpCallback bound to the activity. The same
        // controller is checked below to choose between video and image.
        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new MainActivityNoOpCallback(mainActivity));
        // Each asset view is registered with the ad view first, so the getters below return those
        // same views for filling.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        TextView headlineView = (TextView) adView.getHeadlineView();
        String headline;
        headline = nativeAd.getHeadline();
        headlineView.setText(headline);
        Button callToActionView = (Button) adView.getCallToActionView();
        callToAction = nativeAd.getCallToAction();
        callToActionView.setText(callToAction);
        ((ImageView)adView.getIconView()).setImageDrawable(nativeAd.getIcon());
        MediaView mediaView = (MediaView)adView.findViewById(R.id.appinstall_media);
        ImageView mainImageView = (ImageView)adView.findViewById(R.id.appinstall_image);
        // With video, the MediaView is registered and the still image hidden. Otherwise the first
        // image is shown, which requires the ad to carry at least one image.
        if(vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            mainImageView.setImageDrawable(nativeAd.getImages().get(0));
        }

        // INVISIBLE rather than GONE keeps the rating's space, so the layout does not shift
        // between ads with and without stars.
        if(nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar)adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Bound last, after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd);
    }
}

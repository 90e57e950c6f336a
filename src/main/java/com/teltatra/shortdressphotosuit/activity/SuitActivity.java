/*
 * Runs the dress try-on screen. The user picks a gallery photo, which is decoded into static
 * fields and passed to CropImgActivity. A result photo comes back through AppState and is shown in
 * onResume under a dress overlay chosen from a two-column grid, and it can be mirrored. The done
 * action renders the whole composed frame into a bitmap for PhotoEditActivity. The static bitmap
 * and Uri fields carry data between these activities, so they outlive any single instance of this
 * one. Facebook banner and interstitial ads are created in onCreate and destroyed in onDestroy.
 */
package com.teltatra.shortdressphotosuit.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.DressAdapter;

import com.teltatra.shortdressphotosuit.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import data.AppState;

import java.io.IOException;
import java.util.ArrayList;

import listeners.DressSelectListener;

import touch.ImageTouchListener;

public class SuitActivity extends AppCompatActivity implements DressSelectListener, View.OnClickListener {
    /**
     * Rendering of mainFrameLayout made by CaptureTask. It is written just before
     * PhotoEditActivity is started.
     */
    public static Bitmap capturedBitmap;
    /**
     * Uri of the last gallery item returned with RESULT_OK. A cancelled pick leaves the previous
     * value in place.
     */
    public static Uri imageUri;
    /**
     * Decoded form of imageUri. It is non-null whenever CropImgActivity is started from this
     * screen.
     */
    public static Bitmap pickedBitmap;
    /**
     * Photo currently shown in photoImage. It is copied from AppState.resultBitmap in onResume and
     * cleared by onBackPressed. The done action refuses to capture while it is null.
     */
    public static Bitmap photoBitmap;
    public AdView bannerAdView;
    public TextView titleText;
    public ImageView backImage;
    public ImageView doneImage;
    public DressAdapter dressAdapter;
    /**
     * Drawable ids of the dresses in grid order. onDressSelected uses the adapter position as an
     * index into this list, so the order here must match the adapter's.
     */
    public ArrayList<Integer> dressList;
    public FrameLayout frameLayout;
    public RecyclerView dressRecyclerView;
    public ArrayList<String> stringList;
    public ImageView photoImage;
    public ImageView frameImage;
    public LinearLayout manLayout;
    public LinearLayout suitLayout;
    public LinearLayout flipLayout;
    public LinearLayout suitListLayout;
    /**
     * Tracks the mirror state of photoImage: true while rotationY is at its start value or 360,
     * false while it is 180.
     */
    public boolean isFrontSide = true;
    /**
     * True after the dress toggle opened the list. Only the toggle and onDressSelected change it;
     * other actions hide the list without touching this flag.
     */
    public boolean isSuitListShown = false;

    public FrameLayout mainFrameLayout;
    public Animation jumpAnimation;
    public LinearLayout adsLayout;
    public InterstitialAd interstitialAd;

    @Override
    public void onBackPressed() {
        // These fields are static and outlive this activity, so they are cleared here. A later
        // visit must then receive a new result in onResume before the done check passes.
        photoBitmap = null;
        AppState.resultBitmap = null;
        photoImage.setImageBitmap(null);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img1:

                // Each action closes the dress list first.
                this.suitListLayout.setVisibility(View.GONE);
                this.photoImage.setOnTouchListener(new ImageTouchListener());
                return;
            case R.id.iv_back:
                onBackPressed();
                finish();
                return;
            case R.id.iv_done: {
                this.suitListLayout.setVisibility(View.GONE);
                // The listener is attached right after the start call, and the animation begins
                // only on a later frame, so onAnimationEnd still fires. Each tap replaces the
                // listener on the shared jumpAnimation, so a capture runs at most once per
                // finished animation.
                doneImage.startAnimation(this.jumpAnimation);
                this.jumpAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        if (SuitActivity.photoBitmap == null) {
                            Toast.makeText(SuitActivity.this.getApplicationContext(), "Please select image first", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // INVISIBLE keeps the ad area's space so surrounding views do not
                        // move. onResume sets it back to visible.
                        SuitActivity.this.adsLayout.setVisibility(View.INVISIBLE);
                        // Run on the main thread: views may only be drawn there.
                        new CaptureTask().executeOnExecutor(Runnable::run, new Void[0]);
                    }
                });
                return;
            }
            case R.id.lyt_flip1:
                this.suitListLayout.setVisibility(View.GONE);
                // Example: on a fresh screen the first tap sets 180 and false, and the photo
                // appears mirrored. The second tap sets 360, which looks the same as the start,
                // and true.
                if (SuitActivity.this.isFrontSide) {
                    SuitActivity.this.photoImage.setRotationY(180.0f);
                    SuitActivity.this.isFrontSide = false;
                    return;
                }
                SuitActivity.this.photoImage.setRotationY(360.0f);
                SuitActivity.this.isFrontSide = true;
                return;
            case R.id.lyt_man:
                this.suitListLayout.setVisibility(View.GONE);
                Intent pictureActionIntent = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 1 is the only code that onActivityResult acts on.
                SuitActivity.this.startActivityForResult(pictureActionIntent, 1);
                return;
            case R.id.lyt_suit:
                // The button toggles the list, using the flag rather than the view's visibility to
                // decide.
                if (SuitActivity.this.isSuitListShown) {
                    this.suitListLayout.setVisibility(View.GONE);
                    SuitActivity.this.isSuitListShown = false;
                    return;
                }
                this.suitListLayout.setVisibility(View.VISIBLE);
                SuitActivity.this.isSuitListShown = true;
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suit);
        this.titleText = (TextView) findViewById(R.id.tv_title);
        this.titleText.setText("Select Dress");

        this.loadInterstitialAd();
        // The banner is built in code with the unit id from R.string.fb_banner at the 50dp banner
        // height and then placed in banner_container.
        this.bannerAdView = new AdView(this, this.getResources().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(this.bannerAdView);
        this.bannerAdView.loadAd();

        // Only jumpAnimation is kept; the done action plays it before capturing.
        this.jumpAnimation = AnimationUtils.loadAnimation(this, R.anim.jump);
        AnimationUtils.loadAnimation(this, R.anim.slide_down);
        AnimationUtils.loadAnimation(this, R.anim.slide_up);

        this.frameImage = (ImageView) findViewById(R.id.img_frame);
        this.photoImage = (ImageView) findViewById(R.id.img1);

        this.adsLayout = (LinearLayout) findViewById(R.id.adsview);
        this.manLayout = (LinearLayout) findViewById(R.id.lyt_man);
        this.suitLayout = (LinearLayout) findViewById(R.id.lyt_suit);
        this.suitListLayout = (LinearLayout) findViewById(R.id.lyt_suitslist);
        this.flipLayout = (LinearLayout) findViewById(R.id.lyt_flip1);
        this.backImage = (ImageView) findViewById(R.id.iv_back);
        this.doneImage = (ImageView) findViewById(R.id.iv_done);
        this.frameLayout = (FrameLayout) findViewById(R.id.framelayout);
        this.mainFrameLayout = (FrameLayout) findViewById(R.id.mainframlayout);
        this.dressRecyclerView = (RecyclerView) findViewById(R.id.framelistview);
        this.stringList = new ArrayList<>();
        this.stringList.clear();

        this.dressList = new ArrayList<>();
        this.dressList.add(Integer.valueOf(R.drawable.shortdress1));
        this.dressList.add(Integer.valueOf(R.drawable.shortdress2));
        this.dressList.add(Integer.valueOf(R.drawable.shortdress3));
        this.dressList.add(Integer.valueOf(R.drawable.shortdress4));
        this.dressList.add(Integer.valueOf(R.drawable.shortdress5));
        this.dressList.add(Integer.valueOf(R.drawable.shortdress6));
        this.dressList.add(Integer.valueOf(R.drawable.shortdress7));
        this.dressList.add(Integer.valueOf(R.drawable.shortdress8));
        this.dressList.add(Integer.valueOf(R.drawable.shortdress9));
        this.dressList.add(Integer.valueOf(R.drawable.shortdress10));
        this.dressList.add(Integer.valueOf(R.drawable.shortdress11));
        this.dressList.add(Integer.valueOf(R.drawable.shortdress12));
        this.dressList.add(Integer.valueOf(R.drawable.shortdress13));
        this.dressList.add(Integer.valueOf(R.drawable.shortdress14));
        this.dressList.add(Integer.valueOf(R.drawable.shortdress15));
        this.dressList.add(Integer.valueOf(R.drawable.shortdress16));
        this.dressList.add(Integer.valueOf(R.drawable.shortdress17));
        this.dressList.add(Integer.valueOf(R.drawable.shortdress18));
        this.dressList.add(Integer.valueOf(R.drawable.shortdress19));
        this.dressList.add(Integer.valueOf(R.drawable.shortdress20));
        this.dressList.add(Integer.valueOf(R.drawable.shortdress21));
        this.dressList.add(Integer.valueOf(R.drawable.shortdress22));
        this.dressList.add(Integer.valueOf(R.drawable.shortdress23));
        this.dressList.add(Integer.valueOf(R.drawable.shortdress24));
        // Two columns. The same count is passed to GridSpacingItemDecoration so that its column
        // math matches the layout.
        GridLayoutManager columnLayoutManager3 = new GridLayoutManager(this, 2);
        this.dressRecyclerView.setLayoutManager(columnLayoutManager3);
        // 5dp in pixels: at density 2.0 it becomes 10 px, rounded to the
        // nearest pixel.
        this.dressRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, getResources().getDisplayMetrics())), true));
        this.dressRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The activity is passed as the DressSelectListener, so grid taps arrive in
        // onDressSelected.
        this.dressAdapter = new DressAdapter(this, this.dressList, this);
        this.dressRecyclerView.setAdapter(this.dressAdapter);

        // Every button shares onClick, which branches on the view id.
        this.backImage.setOnClickListener(this);
        this.doneImage.setOnClickListener(this);
        this.manLayout.setOnClickListener(this);
        this.suitLayout.setOnClickListener(this);
        this.suitLayout.setOnClickListener(this);
        this.flipLayout.setOnClickListener(this);

    }

    // Renders the main frame layout into a bitmap and opens the photo editor.
    public class CaptureTask extends AsyncTask<Void, Void, Void> {
        public ProgressDialog progressDialog;

        public CaptureTask() {
        }

        @Override
        public void onPreExecute() {
            // The dialog cannot be dismissed by the user. It stays until onPostExecute dismisses
            // it.
            this.progressDialog = new ProgressDialog(SuitActivity.this);
            this.progressDialog.setMessage("Please wait..");
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            View view = SuitActivity.this.mainFrameLayout;
            // The bitmap has the view's current size. createBitmap rejects a zero width or height,
            // so this relies on mainFrameLayout already being laid out. draw paints whatever the
            // frame shows at this moment, including the dress overlay and the photo's current
            // rotation.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            SuitActivity.capturedBitmap = bitmap;
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            this.progressDialog.dismiss();
            // PhotoEditActivity is started first. The interstitial is then shown only if it has
            // finished loading; otherwise nothing else happens.
            SuitActivity.this.startActivity(new Intent(SuitActivity.this, PhotoEditActivity.class));
            if (SuitActivity.this.interstitialAd != null && SuitActivity.this.interstitialAd.isAdLoaded()) {
                SuitActivity.this.interstitialAd.show();
            }
        }
    }

    @Override
    public void onDressSelected(int postion) {
        // Choosing a dress closes the list and resets the toggle flag, so the next tap on the
        // dress button opens the list again.
        this.suitListLayout.setVisibility(View.GONE);
        this.isSuitListShown = false;
        // The position comes from the adapter and indexes dressList. A position outside 0 to 23
        // would throw IndexOutOfBoundsException.
        this.frameImage.setImageResource(((Integer) this.dressList.get(postion)).intValue());
        SplashActivity.showInterstitialIfLoaded();
    }

    /**
     * Each call replaces interstitialAd with a fresh instance. The dismissed callback releases the
     * shown ad and calls back here, so a new ad starts loading after each one is shown. A load error is only logged and
     * never retried.
     */
    public void loadInterstitialAd() {
        this.interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial1));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("TAG", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback, load the next one
                Log.e("TAG", "Interstitial ad dismissed.");
                // At this point interstitialAd still holds the dismissed instance, because the
                // field is replaced only by the loadInterstitialAd call on the next line.
                interstitialAd.destroy();
                loadInterstitialAd();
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

        // The listener is set before loadAd so that the load callbacks reach it.
        this.interstitialAd.setAdListener(interstitialAdListener);
        this.interstitialAd.loadAd();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("----reeee", requestCode + "::" + resultCode);
        // A cancelled pick leaves imageUri and pickedBitmap unchanged. imageUri
        // is set for any successful result, before the request code is checked.
        if (resultCode == RESULT_OK) {
            imageUri = data.getData();
            if (requestCode == 1) {
                // If the picked image can't be read or decoded, the crop screen is not opened and
                // the user is told.
                try {
                    pickedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                    if (pickedBitmap == null) {
                        throw new IOException("Cannot decode " + imageUri);
                    }
                    Log.e("---uri", SuitActivity.imageUri + "");
                    // This line is reached only when decoding produced a bitmap, so
                    // CropImgActivity is never started with a null pickedBitmap from here.
                    startActivity(new Intent(this, CropImgActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "This image can't be opened", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Each ad object is destroyed before the activity is destroyed.
        if (this.bannerAdView != null) {
            this.bannerAdView.destroy();
        }
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // This undoes the INVISIBLE state set by the done action whenever the activity comes
            // back to the front, for example after PhotoEditActivity.
            this.adsLayout.setVisibility(View.VISIBLE);
            Log.e("----resintenterase", "null");
            // AppState.hasResultBitmap works as a one-shot flag. The result is applied once and
            // the flag is cleared, so later resumes leave photoImage unchanged.
            if (AppState.hasResultBitmap) {
                photoBitmap = AppState.resultBitmap;
                this.photoImage.setImageBitmap(photoBitmap);
                Log.e("----data", "photo set");
                this.photoImage.setOnTouchListener(new ImageTouchListener());
                AppState.hasResultBitmap = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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
            // Example with 2 columns and spacing 10, edges included: column 0 gets left 10 and
            // right 5, and column 1 gets left 5 and right 10. The inner gap is 5 + 5 = 10, the
            // same as the outer edges, so both columns get equal widths.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                // Only the first row gets a top inset, while every row gets a bottom inset. Each
                // row boundary therefore shows one spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges the outer sides get nothing. With 2 columns and spacing 10, column
                // 0 gets left 0 and right 5, and column 1 gets left 5 and right 0.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}

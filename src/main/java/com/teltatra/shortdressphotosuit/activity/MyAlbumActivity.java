/*
 * Shows saved photos from the same external-storage folder as the home screen, in a two-column
 * grid. On API 23 and above, the scan is left to MyAlbumPermissionListener after Dexter's storage
 * check; below that, onCreate scans directly. The empty-state check, the descending sort and the
 * adapter setup that follow in onCreate read the shared static PhotoList.photos as it is when they
 * run. Back, either the key or the on-screen arrow, returns to MainActivity and shows
 * SplashActivity's AdMob interstitial if one has loaded.
 */
package com.teltatra.shortdressphotosuit.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import handlers.MyAlbumPermissionListener;

import adapter.MyAlbumAdapter;

import com.teltatra.shortdressphotosuit.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.karumi.dexter.Dexter;

import util.PhotoList;

import java.io.File;
import java.util.Collections;

public class MyAlbumActivity extends AppCompatActivity {

    public ImageView emptyImage;
    public ImageView backButton;
    public PhotoList albumScanner;
    public RecyclerView recyclerView;
    public MyAlbumAdapter albumAdapter;

    // Static entry point used by listeners to rescan the album folder
    public static void rescanAlbum(MyAlbumActivity activity) {
        activity.scanAlbumFiles();
    }

    /**
     * Only clears and refills the shared list. Unlike MainActivity's loadAlbumList, it does not
     * sort, toggle views or set an adapter; onCreate does that afterwards.
     */
    public final void scanAlbumFiles() {
        PhotoList.photos.clear();
        File standardPictureDir = new File(
                Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/Short Dress Photo Suit/");
        PhotoList.scanDirectory(standardPictureDir);
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, MainActivity.class);
        // CLEAR_TOP plus NEW_TASK brings MainActivity up again, removing anything above an
        // existing instance. This screen then finishes before the ad is shown.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
        SplashActivity.showInterstitialIfLoaded();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycreation);

        AdView mAdView = findViewById(R.id.ads_banner);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        albumScanner = new PhotoList(this);
        emptyImage = findViewById(R.id.noimg);
        backButton = findViewById(R.id.back);
        recyclerView = findViewById(R.id.recycler_view);

        // On API 23 and above, filling PhotoList.photos depends on the permission listener. Below
        // that, storage is granted at install and the scan runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Dexter.withActivity(MyAlbumActivity.this)
                    .withPermissions(
                            "android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE")
                    .withListener(new MyAlbumPermissionListener(MyAlbumActivity.this)).check();
        } else {
            scanAlbumFiles();
        }

        // The two columns must match the decoration's spanCount of 2. With spacing 10, column 0
        // gets left 10 and right 5, and column 1 gets left 5 and right 10.
        GridLayoutManager grid = new GridLayoutManager(MyAlbumActivity.this, 2);
        recyclerView.setLayoutManager(grid);
        recyclerView.addItemDecoration(new AlbumGridSpacingItemDecoration(2,
                Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics())), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The decision rests on the list as it stands now, after the permission path or the direct
        // scan above.
        if (PhotoList.photos.size() <= 0) {
            emptyImage.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyImage.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Descending natural order, the same as on the home screen.
        Collections.sort(PhotoList.photos);
        Collections.reverse(PhotoList.photos);

        albumAdapter = new MyAlbumAdapter(MyAlbumActivity.this, PhotoList.photos);
        recyclerView.setAdapter(albumAdapter);

    }

    /**
     * Uses the same offset arithmetic as MainActivity's grid decoration, here applied to the
     * two-column album grid.
     */
    public class AlbumGridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        public int spanCount;
        public int spacing;
        public boolean includeEdge;

        public AlbumGridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}

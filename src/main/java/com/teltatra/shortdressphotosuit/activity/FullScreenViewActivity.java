/*
 * Shows saved photos in a full-screen, swipeable pager, opening at the index passed in the
 * "position" extra. On Android M and later, storage permissions go through Dexter with a
 * PermissionListener; on older versions the app folder is scanned at once into the shared
 * PhotoList.photos. The list is sorted, reversed and bound to the pager only when it is non-empty.
 */
package com.teltatra.shortdressphotosuit.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.WindowManager.LayoutParams;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import handlers.PermissionListener;

import adapters.PhotoPagerAdapter;

import com.teltatra.shortdressphotosuit.R;
import com.karumi.dexter.Dexter;

import util.PhotoList;

import java.io.File;
import java.util.Collections;

public class FullScreenViewActivity extends AppCompatActivity {
    public PhotoPagerAdapter adapter;
    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_fullscreen_view);
        this.viewPager = findViewById(R.id.pager);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Dexter.withActivity(this).withPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE").withListener(new PermissionListener(this)).check();
        } else {
            loadPhotos();
        }
        int position = getIntent().getIntExtra("position", 0);
        // If the list is still empty at this point, the pager gets no adapter.
        if (PhotoList.photos.size() != 0) {
            Collections.sort(PhotoList.photos);
            Collections.reverse(PhotoList.photos);
            this.adapter = new PhotoPagerAdapter(this, PhotoList.photos);
            this.viewPager.setAdapter(this.adapter);
            this.viewPager.setCurrentItem(position);
        }
    }

    /**
     * Static entry point that rescans the folder for the given activity. It does not rebuild the
     * pager adapter.
     */
    public static void refresh(FullScreenViewActivity fullScreenViewActivity) {
        fullScreenViewActivity.loadPhotos();
    }

    
    public final void loadPhotos() {
        // Clearing first keeps repeated scans from adding duplicate entries to the shared static
        // list.
        PhotoList.photos.clear();
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Short Dress Photo Suit/");
        PhotoList.scanDirectory(file);
    }
}

package com.teltatra.shortdressphotosuit.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.ui.handlers.SharePermissionListener;

import com.teltatra.shortdressphotosuit.R;
import com.karumi.dexter.Dexter;

import data.AppState;

import java.io.File;

/**
 * Shown after a save: the saved picture, a button that shares it through another app, and a
 * button that opens the album once the storage permissions are granted.
 */
public class ShareActivity extends AppCompatActivity {
    public ImageView savedImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        savedImage = findViewById(R.id.saved_image);
        savedImage.setImageBitmap(BitmapFactory.decodeFile(AppState.lastSavedPath));
        findViewById(R.id.share_button).setOnClickListener(v -> share());
        findViewById(R.id.album_button).setOnClickListener(v -> Dexter.withActivity(this)
                .withPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .withListener(new SharePermissionListener(this)).check());
    }

    /**
     * Sends the saved picture through a chooser, as a content Uri the receiving app may read.
     */
    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.teltatra.shortdressphotosuit.fileprovider", new File(AppState.lastSavedPath)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Share"));
    }
}

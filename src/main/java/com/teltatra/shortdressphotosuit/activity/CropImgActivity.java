/*
 * Lets the user trace a cut-out over a picked photo, then passes the cut-out on to EraseActivity.
 * onCreate takes the bitmap from SuitActivity.pickedBitmap and rescales it in 10% steps to fit the
 * screen below the title bar. setupCropView then sizes the crop layout to that bitmap and puts a
 * fresh CropPathView in it. On done, the traced points become a blurred mask that keeps only the
 * source pixels inside the path. A short delayed task then snapshots rootLayout into AppState and
 * opens the next screen. Rotate swaps in a rotated copy of the bitmap, and it and reset both
 * rebuild the crop view.
 */
package com.teltatra.shortdressphotosuit.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.teltatra.shortdressphotosuit.R;

import data.AppState;
import views.CropPathView;

public class CropImgActivity extends AppCompatActivity implements View.OnClickListener {
    public ImageView backButton;

    public RelativeLayout cropLayout;
    public CropPathView cropView;
    public DisplayMetrics displayMetrics;
    public ImageView doneButton;
    public float density;
    public int screenWidth;
    public int screenHeight;
    public TextView titleView;
    public ImageView resultImageView;
    public RelativeLayout rootLayout;
    public LinearLayout rotateButton;
    public LinearLayout resetButton;
    public RelativeLayout closeLayout;
    public ImageView closeButton;
    public ImageView showButton;
    public Bitmap sourceBitmap;
    public int imageWidth;
    public int imageHeight;
    /**
     * Set to 90 on every rotate press, and the rotated result replaces sourceBitmap, so each press
     * turns the current image a further 90 degrees rather than setting an absolute angle.
     */
    public int rotation=0;
    public ProgressDialog savingDialog;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(final View v) {
        // Fixed at true, so the mask always keeps what lies inside the traced path.
        final Boolean boolean_value = true;
        switch (v.getId())
        {
            case R.id.iv_done:
                // Made visible before the empty-points check, so the result area shows even when
                // the crop is refused with the toast.
                rootLayout.setVisibility(View.VISIBLE);
                if (CropPathView.points.size() == 0)
                {
                    Toast.makeText(this, "Please Crop it", Toast.LENGTH_SHORT).show();
                    return;
                }
                new StringBuilder().append("boolean_value").append(v);
                System.out.println("ImageCrop=-=-=-=-=-");
                // Screen-sized, so the scaled source fits inside it. The source is drawn at 0,0,
                // which lines its pixels up with points measured from the crop view's top-left
                // corner, and setupCropView sizes that view's layout to the bitmap.
                final Bitmap localBitmap = Bitmap.createBitmap(this.screenWidth, this.screenHeight, this.sourceBitmap.getConfig());
                final Canvas localCanvas = new Canvas(localBitmap);
                final Paint localPaint = new Paint();
                // A 40 px blur feathers the mask, so the cut-out fades out at its border instead
                // of ending in a hard edge. Paint's default fill style fills the traced polyline
                // as a closed shape.
                localPaint.setMaskFilter(new BlurMaskFilter(40.0F, BlurMaskFilter.Blur.NORMAL));
                localPaint.setAntiAlias(true);
                final Path localPath = new Path();
                int j;
                // The path starts at the first stored crop point and runs through the rest in
                // order. The points are read from the static list on CropPathView.
                localPath.moveTo(CropPathView.points.get(0).x, CropPathView.points.get(0).y);
                for (j = 0; j < CropPathView.points.size(); j ++) {
                    localPath.lineTo(CropPathView.points.get(j).x, CropPathView.points.get(j).y);
                }
                System.out.println(new StringBuilder("points").append(CropPathView.points.size()).toString());
                // The path must be drawn first, because SRC_IN keeps source pixels only where this
                // mask already has alpha, scaled by that alpha.
                localCanvas.drawPath(localPath, localPaint);
                if (boolean_value) {
                    localPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                }else{
                    localPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
                }
                localCanvas.drawBitmap(this.sourceBitmap, 0.0F, 0.0F, localPaint);
                this.resultImageView.setImageBitmap(localBitmap);
                savingDialog= ProgressDialog.show(this, "Please Wait", "Image is saving");

                // The 100 ms delay on the main thread gives the result image time to be laid out
                // and drawn before SaveCropTask snapshots rootLayout.
                new Handler().postDelayed(new SaveCropTask(), 100L);


                break;
            case R.id.closeView:
                closeLayout.setVisibility(View.GONE);
                break;
            case R.id.rotate:
                rotation=90;

                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);

                // Rotating by 90 swaps width and height, so 1000x600 becomes 600x1000, and
                // setupCropView then resizes the crop layout to match.
                sourceBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
                // falls through to rebuild the crop view with the rotated bitmap
            case R.id.reset:
                // Clears the previous result so it doesn't sit over the rebuilt crop view.
                this.resultImageView.setImageBitmap(null);
                setupCropView();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cropview);

        // onCreate calls getWidth on this shared bitmap, so it must be set before this screen
        // starts.
        this.sourceBitmap = SuitActivity.pickedBitmap;

        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageView) findViewById(R.id.iv_back);
        doneButton = (ImageView) findViewById(R.id.iv_done);

        titleView.setText("Cut Photo");

        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        this.cropLayout = (RelativeLayout) findViewById(R.id.crop_it);
        this.resetButton = (LinearLayout) findViewById(R.id.reset);
        this.closeLayout = (RelativeLayout) findViewById(R.id.closeView);
        this.closeButton = (ImageView) findViewById(R.id.CloseView);
        this.showButton = (ImageView) findViewById(R.id.show);
        this.resultImageView = (ImageView) findViewById(R.id.our_image);
        this.rotateButton=(LinearLayout) findViewById(R.id.rotate);
        this.rootLayout = (RelativeLayout) findViewById(R.id.rootRelative);
        // Hidden until done is pressed.
        rootLayout.setVisibility(View.INVISIBLE);
        this.resetButton.setOnClickListener(this);
        this.closeLayout.setOnClickListener(this);
        this.rotateButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        setupCropView();
        imageWidth = sourceBitmap.getWidth();
        imageHeight = sourceBitmap.getHeight();
        this.displayMetrics = getResources().getDisplayMetrics();
        this.screenWidth = this.displayMetrics.widthPixels;
        this.screenHeight = this.displayMetrics.heightPixels;
        this.density = getResources().getDisplayMetrics().density;
        // available area: full width, height minus the title bar
        int startWdth = this.screenWidth - ((int) this.density);
        int startHight = this.screenHeight - ((int) (60.0F * this.density));
        // With those limits, 500x400 grows through 550x440, 605x484 and on to 1069x854. It stops
        // there because 1.1 x 1069 exceeds 1077. Each step truncates to int, so the aspect ratio
        // can drift slightly.
        if ((imageWidth < startWdth) && (imageHeight < startHight))
        {
            // grow the image in 10% steps until it fills the available area
            while (1.1D * imageWidth <= startWdth)
            {
                if (1.1D * imageHeight > startHight) {
                    break;
                }
                // Both sides are checked for the step about to be taken, so the image never
                // grows past the available area.
                imageWidth = ((int)(1.1D * imageWidth));
                imageHeight = ((int)(1.1D * imageHeight));

                new StringBuilder("mImageWidth").append(imageWidth).append("mImageHeight").append(imageHeight);
            }

            this.sourceBitmap = Bitmap.createScaledBitmap(this.sourceBitmap, imageWidth, imageHeight, true);
            new StringBuilder("mImageWidth").append(imageWidth).append("mImageHeight").append(imageHeight);
        }else {
            // shrink the image in 10% steps until it fits the available area
            while ((imageWidth > startWdth) ||(imageHeight > startHight)) {

                imageWidth = ((int)(.9D * imageWidth));
                imageHeight = ((int)(.9D * imageHeight));

                new StringBuilder("mImageWidth").append(imageWidth).append("mImageHeight").append(imageHeight);
            }

            this.sourceBitmap = Bitmap.createScaledBitmap(this.sourceBitmap, imageWidth, imageHeight, true);
            new StringBuilder("mImageWidth").append(imageWidth).append("mImageHeight").append(imageHeight);
        }

    }

    /**
     * Runs on the main thread. rootLayout must already be laid out with a non-zero size, because
     * Bitmap.createBitmap rejects zero width or height.
     */
    public class SaveCropTask implements Runnable {
        @Override
        public void run() {
            Bitmap  b =  Bitmap.createBitmap(rootLayout.getWidth(), rootLayout.getHeight(), Bitmap.Config.ARGB_8888); 
            Canvas c = new Canvas(b); 
            rootLayout.draw(c);
            // The next screen reads this full-view snapshot from the shared AppState field.
            AppState.originalBitmap = b;
            try {
                startActivity(new Intent(CropImgActivity.this, EraseActivity.class));
                CropImgActivity.this.finish();

            } catch (Exception e) {
                e.printStackTrace();
            }
            // These steps run even when starting EraseActivity throws. They reset the crop screen
            // and always close the progress dialog.
            resultImageView.setImageBitmap(null);
            setupCropView();
            savingDialog.dismiss();
        }
    }

    /**
     * Resizes the crop layout to the current sourceBitmap and replaces any existing CropPathView
     * with a new one built on that bitmap. Rotate, reset, onResume and the save task all call it
     * to start the tracing over.
     */
    public final void setupCropView()
    {
        RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)cropLayout.getLayoutParams();
        params.height=sourceBitmap.getHeight();
        params.width=sourceBitmap.getWidth();
        cropLayout.setLayoutParams(params);
        this.cropLayout.removeView(this.cropView);
        this.cropView = new CropPathView(this, sourceBitmap);
        this.cropLayout.addView(this.cropView);

    }
    @Override
    public void onResume() {
        super.onResume();
        // This runs after onCreate's scaling, so the crop view gets the rescaled bitmap. It
        // replaces the view added in onCreate, which used the unscaled one.
        setupCropView();
    }

}

/*
 * Prepares the erase screen once its layout has a size. It fits the background bitmap into the
 * main layout and loads the scaled copy into a fresh eraser view. It then resets the three seek
 * bars and swaps the new views into the layout. It reads and replaces shared fields on
 * EraseActivity, so it must run after backgroundBitmap is set and after mainLayout has been
 * measured. With a zero width or height the scaled size becomes 0, which createScaledBitmap
 * rejects.
 */
package app.ui.handlers;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.teltatra.shortdressphotosuit.R;
import com.teltatra.shortdressphotosuit.activity.EraseActivity;

import views.EraserView;

public class EraseLayoutRunnable implements Runnable
{
    public final EraseActivity activity;

    public EraseLayoutRunnable(EraseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        Bitmap bmp = activity.backgroundBitmap;

        activity.eraserView = new EraserView(activity);
        activity.hintView = new EraserView(activity);

        int wid = activity.mainLayout.getWidth();
        int hei = activity.mainLayout.getHeight();

        float wd = wid;
        float he = hei;
        float bmw = bmp.getWidth();
        float bmh = bmp.getHeight();

        Log.i("testings",wd+"  "+he+"  and  "+bmw+"  "+bmh);

        float rat1 = (float)bmw/bmh;
        float rat2 = (float)bmh/bmw;

        // Fit the bitmap into the layout while keeping its aspect ratio
        float wr = wd, hr = he;
        // Wider than the layout: fit the width, then refit to the height if the result is still
        // too tall. For example, a 2000x1000 bitmap in a 1080x1500 layout becomes 1080x540.
        if (bmw > wd)
        {
            wr = wd ;
            hr = rat2 * wr;

            Log.i("testings","if (wd > wr) "+wd+"  "+hr);

            if (hr > he)
            {
                hr = he;
                wr = rat1 * hr;

                Log.i("testings","  if (he > hr) "+wr+"  "+hr);
            }else
                Log.i("testings"," in else "+wd+"  "+hr);
        }else
        {
            // Taller than the layout only: fit the height first, then refit to the width if
            // needed. For example, 1000x3000 in 1080x1500 gives 500x1500.
            if (bmh > he)
            {
                hr = he;
                wr = rat1 * hr;
                Log.i("testings","  if (he > hr) "+wr+"  "+hr);

                if (wr > wd)
                {
                    wr = wd;
                    hr = rat2 * wr;
                }else
                    Log.i("testings"," in else "+wr+"  "+hr);
            }else
            {
                // The bitmap already fits, yet it is scaled up to the layout. Fit the width when
                // rat1 exceeds 0.75, fit the height when rat2 exceeds 1.5, and otherwise fit the
                // width. A 600x800 bitmap (rat1 0.75, rat2 1.33) takes the last branch and becomes
                // 1080x1440.
                if (rat1 > .75f)
                {
                    wr = wd;
                    hr = rat2 * wr;
                    Log.i("testings"," if (rat1 > .75f) ");

                }else if (rat2 > 1.5f)
                {
                    hr = he;
                    wr = rat1 * hr;
                    Log.i("testings"," if (rat2 > 1.5f) ");

                }else
                {
                    wr = wd;
                    hr = rat2 * wr;
                    Log.i("testings"," in else ");
                }

                // Each fit above sets one side; the other may still overrun the layout.
                if (hr > he)
                {
                    hr = he;
                    wr = rat1 * hr;
                }
                if (wr > wd)
                {
                    wr = wd;
                    hr = rat2 * wr;
                }
            }

        }

        // The int casts truncate, so a side can come out a pixel short of the fitted size.
        Bitmap bmpResized = Bitmap.createScaledBitmap(bmp,(int)wr,(int)hr,false );
        activity.eraserView.setImageBitmap(bmpResized);
        activity.eraserView.setActive(false);
        activity.eraserView.setMODE(0);
        activity.eraserView.invalidate();

        activity.offsetSeekBar.setProgress(400);
        activity.radiusSeekBar.setProgress(18);

        activity.thresholdSeekBar.setProgress(400);
        RelativeLayout r = (RelativeLayout) activity.findViewById(R.id.main_rel_parent);

        RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(
                r.getWidth(), r.getHeight());
        // Clearing the layout and resetting its scale drops earlier views and any zoom. hintView
        // is added first so the eraser view draws above it.
        activity.mainLayout.removeAllViews();
        activity.mainLayout.setScaleX(1);
        activity.mainLayout.setScaleY(1);
        activity.mainLayout.addView(activity.hintView);
        activity.mainLayout.addView(activity.eraserView);
        r.setLayoutParams(l);
        activity.hintView.setMODE(5);
        activity.hintView.setActive(false);
        activity.eraserView.invalidate();
        activity.hintView.setVisibility(View.GONE);

    }
}

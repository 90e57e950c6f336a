/*
 * Dexter callback for the share screen's permission request. Once every requested permission is
 * granted, it moves to the album screen and shows the splash interstitial. Any denial leaves the
 * user on the share screen with nothing done.
 */
package app.ui.handlers;

import android.content.Intent;

import com.teltatra.shortdressphotosuit.activity.MyAlbumActivity;
import com.teltatra.shortdressphotosuit.activity.ShareActivity;
import com.teltatra.shortdressphotosuit.activity.SplashActivity;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

public class SharePermissionListener implements MultiplePermissionsListener
{
    public final ShareActivity activity;

    public SharePermissionListener(ShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report)
    {
        if (report.areAllPermissionsGranted())
        {
            // FLAG_ACTIVITY_CLEAR_TOP reuses an album screen already in the back stack and drops
            // the activities above it.
            activity.startActivity(new Intent(activity, MyAlbumActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            activity.finish();
            SplashActivity.showInterstitialIfLoaded();
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token)
    {
        // Goes straight on to the system prompt without showing an explanation.
        token.continuePermissionRequest();
    }
}

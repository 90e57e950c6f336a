package handlers;

import com.teltatra.shortdressphotosuit.activity.FullScreenViewActivity;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

/**
 * Loads the saved photos into the pager once the storage permissions are granted.
 */
public class PermissionListener implements MultiplePermissionsListener {
    public final FullScreenViewActivity activity;

    public PermissionListener(FullScreenViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        // If any permission is denied, the photo list is left as it is.
        if (report.areAllPermissionsGranted()) {
            FullScreenViewActivity.refresh(activity);
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // Continues straight to the system prompt without showing a rationale.
        token.continuePermissionRequest();
    }
}

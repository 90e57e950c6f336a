// Small stand-in helper for the ad SDK stand-ins, written for this project.
package standin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * What the ad stand-ins share: a load succeeds only when the device reports a network, and its
 * result reaches the listener on the main thread, as the real SDKs deliver theirs.
 */
public class TestAds {

    public static boolean hasNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    /** Posts `loaded` on the main thread when the device has a network now, else `failed`. */
    public static void load(Context context, Runnable loaded, Runnable failed) {
        new Handler(Looper.getMainLooper()).post(hasNetwork(context) ? loaded : failed);
    }
}

// Small stand-in for the Facebook Audience Network SDK's MediaView, written for this project.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a native ad's image; NativeAd.registerViewForInteraction puts the drawable in it.
 */
public class MediaView extends ImageView {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

// Small stand-in for the Facebook Audience Network SDK's AdChoicesView, written for this project.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

/**
 * The AdChoices mark shown next to a native ad: a small plain square.
 */
public class AdChoicesView extends ImageView {

    public NativeAd nativeAd;

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        this.nativeAd = nativeAd;
        setImageDrawable(new ColorDrawable(Color.LTGRAY));
        setContentDescription("AdChoices");
        // 16 dp square; a colour drawable has no size of its own.
        int size = Math.round(16 * getResources().getDisplayMetrics().density);
        setMinimumWidth(size);
        setMinimumHeight(size);
    }
}

// Small stand-in for the Facebook Audience Network SDK's AdSize, written for this project.
package com.facebook.ads;

/**
 * A banner size: full width, and a height in dp.
 */
public class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);
    public static final AdSize BANNER_HEIGHT_90 = new AdSize(90);

    public final int height;

    private AdSize(int height) {
        this.height = height;
    }
}

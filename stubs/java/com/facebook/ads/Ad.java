// Small stand-in for the Facebook Audience Network SDK's Ad, written for this project.
package com.facebook.ads;

/**
 * Any Facebook ad (InterstitialAd, NativeAd, AdView); listeners receive the ad they report on.
 */
public interface Ad {
}

// Stand-in for the Google Mobile Ads SDK, which is not served here: just what this app calls, serving no ads.
package com.google.android.gms.ads;

public class AdSize {

    /**
     * No dimensions here, unlike the SDK's constant.
     */
    public static final AdSize SMART_BANNER = new AdSize();
}

// Stand-in for a second ad network's splash and interstitial ads, which are not rebuilt here:
// there are none to turn off.
package com.startapp.android.publish.adsCommon;

public class StartAppAd {
    public static void disableSplash() {
    }

    public static void disableAutoInterstitial() {
    }
}

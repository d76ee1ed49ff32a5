// Stand-in for the Google Mobile Ads listener: onAdClosed() is told when a shown ad is closed.
package com.google.android.gms.ads;

public class AdListener {

    /** The ad was closed. */
    public void onAdClosed() {
    }
}

// Plain stand-in for the ad service, which is not available here: since no ad ever loads, these
// callbacks are never made.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}

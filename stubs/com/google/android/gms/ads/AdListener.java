// Stand-in for the ad service's listener (com.google.android.gms.ads is served by no registry here).
package com.google.android.gms.ads;

/**
 * Only onAdClosed is kept; the library class has more callbacks.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}

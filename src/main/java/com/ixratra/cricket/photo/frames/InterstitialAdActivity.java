package com.ixratra.cricket.photo.frames;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Base of the screens that show ads: a banner in their layout, and an interstitial that is loaded
 * up front and shown between actions when one is ready.
 */
public class InterstitialAdActivity extends AppCompatActivity {

    public interface AdClosedListener {
        void onAdClosed();
    }

    private InterstitialAd interstitialAd;
    private AdClosedListener adClosedListener;

    private InterstitialAd getInterstitialAd() {
        // Created on first use, so loading starts when a banner is shown or an interstitial is
        // first asked for.
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Load the next one, then run what waited for this one.
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    if (adClosedListener != null) {
                        // Cleared before the call, so a listener that shows another ad keeps its
                        // new listener and is not called twice.
                        AdClosedListener listener = adClosedListener;
                        adClosedListener = null;
                        listener.onAdClosed();
                    }
                }
            });
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
        return interstitialAd;
    }

    public void showBannerAd(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
        // Also starts loading the interstitial, so one may be ready by the first action.
        getInterstitialAd();
    }

    /**
     * Shows the interstitial if one is ready. Returns true only then, and the listener runs when
     * the ad closes; on false the caller goes on at once and the listener never runs.
     */
    public boolean showInterstitialAd(AdClosedListener listener) {
        if (!getInterstitialAd().isLoaded()) {
            return false;
        }
        // Set before show, so the close callback finds it.
        adClosedListener = listener;
        interstitialAd.show();
        return true;
    }

    public boolean showInterstitialAd() {
        return showInterstitialAd(null);
    }
}

/*
 * Fullscreen start screen whose menu buttons hand off to SocialUtils and whose two entry buttons
 * open the frame chooser or the album. The more-apps button and both entry buttons go through the
 * parent's showInterstitialAd: the target runs in the ad's onAdClosed callback, and when the call
 * returns false it runs at once instead.
 */
package com.ixratra.cricket.photo.frames;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.ixratra.cricket.photo.frames.utils.SocialUtils;

public class AppStartActivity extends InterstitialAdActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_app_start);
        getSupportActionBar().hide();

        // Menu
        findViewById(R.id.iv_rate).setOnClickListener(menuClickListener);
        findViewById(R.id.iv_policy).setOnClickListener(menuClickListener);
        findViewById(R.id.iv_share).setOnClickListener(menuClickListener);
        findViewById(R.id.iv_more).setOnClickListener(menuClickListener);

        // Start Now
        findViewById(R.id.iv_start_now).setOnClickListener(startClickListener);

        // My Album
        findViewById(R.id.iv_myalbum).setOnClickListener(startClickListener);
        showBannerAd();
    }

    private void showBannerAd() {
        // findViewById needs the inflated layout, so this must run after setContentView; the
        // adView found here is handed to the parent's showBannerAd.
        super.showBannerAd(findViewById(R.id.adView));
    }

    View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.iv_rate:
                    // Passes this app's own package name as the app to open.
                    SocialUtils.openApp(AppStartActivity.this, getPackageName());
                    break;

                case R.id.iv_policy:
                    SocialUtils.privacyPolicy(AppStartActivity.this);
                    break;
                case R.id.iv_share:
                    SocialUtils.share(AppStartActivity.this);
                    break;
                case R.id.iv_more:
                    // When showInterstitialAd returns false the more-apps page opens directly
                    // below; otherwise it opens from onAdClosed.
                    if (!showInterstitialAd(new AdClosedListener() {
                        @Override
                        public void onAdClosed() {
                            SocialUtils.moreAppsPlayStore(AppStartActivity.this);
                        }
                    }))
                        SocialUtils.moreAppsPlayStore(AppStartActivity.this);
                    break;

            }
        }
    };

    /**
     * Each case repeats the ad-then-open pattern with its own target activity.
     */
    View.OnClickListener startClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.iv_start_now:
                    // ChooseFrameActivity opens from onAdClosed, or at once when
                    // showInterstitialAd returns false.
                    if (!showInterstitialAd(new AdClosedListener() {
                        @Override
                        public void onAdClosed() {
                            startActivity(new Intent(AppStartActivity.this, ChooseFrameActivity.class));
                        }
                    }))
                        startActivity(new Intent(AppStartActivity.this, ChooseFrameActivity.class));
                    break;

                // Same pattern, opening GalleryActivity.
                case R.id.iv_myalbum:

                    if (!showInterstitialAd(new AdClosedListener() {
                        @Override
                        public void onAdClosed() {
                            startActivity(new Intent(AppStartActivity.this, GalleryActivity.class));
                        }
                    }))
                        startActivity(new Intent(AppStartActivity.this, GalleryActivity.class));
                    break;
            }
        }
    };

}

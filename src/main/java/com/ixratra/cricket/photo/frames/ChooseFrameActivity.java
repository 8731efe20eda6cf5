/*
 * Lets the user pick a portrait, landscape or profile frame, shows an interstitial when one is
 * available, then opens a single-image picker. Results come back to onActivityResult twice: first
 * the picked image goes to a square cropper. Then the cropped file's path launches the editor
 * chosen by frameType, and this screen finishes. frameType is set by the tile tap and read only
 * when the crop result arrives.
 */
package com.ixratra.cricket.photo.frames;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ReturnMode;
import com.esafirm.imagepicker.model.Image;
import com.google.android.gms.ads.AdView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.ixratra.cricket.photo.frames.utils.ImageFilePath;

import java.io.File;

public class ChooseFrameActivity extends InterstitialAdActivity {


    /**
     * Frame choices stored in frameType; the tile handler sets one before the picker opens.
     */
    public static final int SCREEN_PORTRATI = 1;
    public static final int SCREEN_LANDSCAPE = 2;
    public static final int SCREEN_PROFILE = 3;
    /**
     * Chosen frame, read by getIntent once the crop returns; it holds 0 until a tile is tapped.
     */
    int frameType;


    /**
     * Opens the picker in folder view for a single image; the choice returns through
     * onActivityResult.
     */
    private void galleryClick() {
        ImagePicker.create(this)
                .returnMode(ReturnMode.ALL)          // set whether pick and / or camera action should return immediate result or not.
                .folderMode(true)              // folder mode
                .single()                        // single mode
                .start();
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_portrait:
                    frameType = SCREEN_PORTRATI;
                    // The picker opens after the
                    // ad closes, or at once if none was shown.
                    if (!showInterstitialAd(new AdClosedListener() {
                        @Override
                        public void onAdClosed() {
                            galleryClick();
                        }
                    })) {
                        galleryClick();
                    }

                    break;
                case R.id.iv_landscape:
                    frameType = SCREEN_LANDSCAPE;
                    if (!showInterstitialAd(new AdClosedListener() {
                        @Override
                        public void onAdClosed() {
                            galleryClick();
                        }
                    })) {
                        galleryClick();
                    }

                    break;
                case R.id.iv_profile:
                    frameType = SCREEN_PROFILE;
                    if (!showInterstitialAd(new AdClosedListener() {
                        @Override
                        public void onAdClosed() {
                            galleryClick();
                        }
                    })) {
                        galleryClick();
                    }

                    break;
            }
        }
    };

    /**
     * Portrait and landscape both open MainActivityC and differ only in the extra_portrait flag,
     * true or false. Any other frameType, including 0, opens ProfileActivity with the flag false.
     * Every intent carries the cropped path as extra_image_path.
     */
    private Intent getIntent(String path) {
        Intent intent;
        if (frameType == SCREEN_PORTRATI) {
            intent = new Intent(ChooseFrameActivity.this, MainActivityC.class);
            intent.putExtra("extra_portrait", true);

        } else if (frameType == SCREEN_LANDSCAPE) {
            intent = new Intent(ChooseFrameActivity.this, MainActivityC.class);
            intent.putExtra("extra_portrait", false);

        } else {
            intent = new Intent(ChooseFrameActivity.this, ProfileActivity.class);
            intent.putExtra("extra_portrait", false);

        }
        intent.putExtra("extra_image_path", path);

        return intent;
    }

    /**
     * Looks up the layout's ad view and passes it to the inherited loader, so it must follow
     * setContentView.
     */
    private void showBannerAd() {
        AdView adView = findViewById(R.id.adView);
        showBannerAd(adView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            // A successful crop turns its URI into a file path, starts the chosen editor and
            // finishes. A crop error shows a toast with its message, and other codes leave this
            // screen open.
            if (resultCode == RESULT_OK) {
                startActivity(getIntent(ImageFilePath.getPath(this, result.getUri())));
                finish();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                Toast.makeText(this, "Could not crop the photo: " + error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        // When ImagePicker.shouldHandle accepts the result, the first picked image is sent on to
        // cropping.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            // Get the first picked image
            Image image = ImagePicker.getFirstImageOrNull(data);
            String imagePath = image.getPath();
            startCropActivity(imagePath);
        }
    }

    /**
     * Each time an ad closes the method runs again, and the screen exits through
     * super.onBackPressed only when showInterstitialAd returns false.
     */
    @Override
    public void onBackPressed() {
        if (!showInterstitialAd(new AdClosedListener() {
            @Override
            public void onAdClosed() {
                onBackPressed();
            }
        })) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes full screen before setContentView, then wires all three tiles to the shared click
        // handler.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_choose_frame);
        findViewById(R.id.iv_portrait).setOnClickListener(clickListener);
        findViewById(R.id.iv_landscape).setOnClickListener(clickListener);
        findViewById(R.id.iv_profile).setOnClickListener(clickListener);

        showBannerAd();
    }


    public void startCropActivity(String path) {
        // Crops to a fixed 1:1 ratio; the result returns under
        // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(Uri.fromFile(new File(path)))
                .setAspectRatio(1, 1)
                .start(this);
    }
}

/*
 * Lets the user choose photo blending or shape blending, shows an interstitial when one is
 * available, then opens a single-image picker. onActivityResult handles two returns in turn: first
 * the picked image is sent to a square cropper. Then the cropped result opens BlenderActivity or
 * BlendingShapeActivity with its file path, and this screen finishes. blendType carries the choice
 * across both external screens.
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

public class ChooseBlenderActivity extends InterstitialAdActivity {


    public static final int PHOTO_BLENDER = 1;
    public static final int SHAPE_BLENDER = 2;
    /**
     * Bundle key under which blendType is saved and restored.
     */
    private static final String BLEND_TYPE = "blend_type";
    /**
     * Set before the picker opens and read in the crop result to pick the target screen; kept
     * across recreation under BLEND_TYPE.
     */
    int blendType;


    /**
     * Opens the picker in folder view for one image; its result comes back through
     * onActivityResult.
     */
    private void galleryClick() {
        ImagePicker.create(this)
                .returnMode(ReturnMode.ALL)          // set whether pick and / or camera action should return immediate result or not.
                .folderMode(true)              // folder mode
                .single()                        // single mode
                .start();
    }

    /**
     * Each tile records its blend type before the ad, so the choice is already set when the
     * picker's result arrives.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_photo_blender:

                    blendType = PHOTO_BLENDER;
                    if (!showInterstitialAd(new AdClosedListener() {
                        @Override
                        public void onAdClosed() {
                            galleryClick();
                        }
                    })) {
                        galleryClick();
                    }

                    break;
                case R.id.iv_shape_blender:
                    blendType = SHAPE_BLENDER;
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
     * Overload that takes the cropped file path. PHOTO_BLENDER goes to BlenderActivity under its
     * EXTRA_BLEND_IMAGE_PATH key. Any other value, including 0 before a choice, goes to
     * BlendingShapeActivity under the literal key image_path.
     */
    private Intent getIntent(String path) {
        Intent intent;
        String extraKey;
        if (blendType == PHOTO_BLENDER) {
            intent = new Intent(ChooseBlenderActivity.this, BlenderActivity.class);
            extraKey = BlenderActivity.EXTRA_BLEND_IMAGE_PATH;
        } else {
            intent = new Intent(ChooseBlenderActivity.this, BlendingShapeActivity.class);
            extraKey = "image_path";
        }
        intent.putExtra(extraKey, path);

        return intent;
    }

    private void showBannerAd() {
        AdView adView = findViewById(R.id.adView);
        showBannerAd(adView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful crop turns its URI into a file path and hands off, and an error shows a
        // toast. Any other result code, such as a cancel, leaves the user on this screen.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                startActivity(getIntent(ImageFilePath.getPath(this, result.getUri())));
                finish();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                Toast.makeText(this, "Could not crop the photo: " + error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        // ImagePicker.shouldHandle decides whether this result belongs to the picker; if so, the
        // first picked image goes on to the cropper.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            // Get the first picked image
            Image image = ImagePicker.getFirstImageOrNull(data);
            String imagePath = image.getPath();
            startCropActivity(imagePath);
        }
    }

    /**
     * After an ad closes the method calls itself, so the screen exits through super.onBackPressed
     * only once showInterstitialAd returns false.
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
        if (savedInstanceState != null) {
            // Restores the choice when the activity is recreated, e.g. while the picker or cropper
            // is in front.
            blendType = savedInstanceState.getInt(BLEND_TYPE);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_choose_blender);
        findViewById(R.id.iv_photo_blender).setOnClickListener(clickListener);
        findViewById(R.id.iv_shape_blender).setOnClickListener(clickListener);

        showBannerAd();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(BLEND_TYPE, blendType);
    }

    public void startCropActivity(String path) {
        // The 1:1 aspect ratio makes every crop square.
        CropImage.activity(Uri.fromFile(new File(path)))
                .setAspectRatio(1, 1)
                .start(this);
    }
}

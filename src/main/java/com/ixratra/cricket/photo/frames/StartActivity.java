/*
 * Home screen that sends menu taps either straight to other screens or through an image pick, and
 * sometimes a crop, into an effect editor. An effect tap stores the chosen effect in imgSelectType
 * before opening the picker. onActivityResult reads that field later to choose the editor, so it
 * must be set before galleryClick runs. Picked images go straight to the editor unless the type is
 * BLENDER; then they go through the cropper first, and the cropped file reaches the editor in a
 * second onActivityResult call. A back press shows an interstitial ad when one is shown, then a
 * rate-or-exit dialog.
 */
package com.ixratra.cricket.photo.frames;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ReturnMode;
import com.theartofdev.edmodo.cropper.CropImage;
import com.ixratra.cricket.photo.frames.utils.ImageFilePath;
import com.ixratra.cricket.photo.frames.utils.SocialUtils;

import java.io.File;

public class StartActivity extends InterstitialAdActivity {

    /**
     * Values for imgSelectType; getEditorIntent maps each to its editor screen, and any value outside
     * BLENDER, BLUR, MIRROR and SPLASH falls through to SnapActivity.
     */
    public static final int BLENDER = 0;
    public static final int BLUR = 1;
    public static final int MIRROR = 2;
    public static final int SNAP = 3;
    public static final int SPLASH = 4;
    /**
     * Effect chosen by the last menu tap, set before the picker opens and read after the picker or
     * cropper returns; onCreate starts it at BLUR.
     */
    public int imgSelectType;
    /**
     * One listener shared by every menu view, dispatched on view id: effect entries set
     * imgSelectType and then open the picker, while the other entries open a screen or an external
     * page directly.
     */
    View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.ll_my_work:
                    startActivity(new Intent(StartActivity.this, GalleryActivity.class));
                    break;

                case R.id.ll_start:
                    startActivity(new Intent(StartActivity.this, ChooseFrameActivity.class));
                    break;
                case R.id.ll_blur_effect:
                    imgSelectType = BLUR;
                    galleryClick();
                    break;
                case R.id.ll_magic_effect:
                    imgSelectType = MIRROR;
                    galleryClick();
                    break;
                case R.id.ll_snap_effect:
                    imgSelectType = SNAP;
                    galleryClick();
                    break;
                case R.id.ll_splash_effect:
                    imgSelectType = SPLASH;
                    galleryClick();
                    break;

                // Blending sets the type but opens a chooser screen here rather than the picker.
                case R.id.ll_photo_blending:
                    imgSelectType = BLENDER;
                    startActivity(new Intent(StartActivity.this, ChooseBlenderActivity.class));
                    break;

                case R.id.iv_more:
                    SocialUtils.moreAppsPlayStore(StartActivity.this);
                    break;
                case R.id.tv_privacy_policy:
                    SocialUtils.privacyPolicy(StartActivity.this);
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // Default so that a picker result arriving with no earlier effect tap still maps to the
        // blur editor.
        imgSelectType = BLUR;
        getSupportActionBar().hide();
        showBannerAd(findViewById(R.id.adView));

        TextView textView = findViewById(R.id.tv_privacy_policy);
        // OR-ing keeps the existing paint flags and only adds underlining.
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textView.setOnClickListener(menuClickListener);

        findViewById(R.id.ll_my_work).setOnClickListener(menuClickListener);
        findViewById(R.id.ll_start).setOnClickListener(menuClickListener);
        findViewById(R.id.ll_blur_effect).setOnClickListener(menuClickListener);
        findViewById(R.id.ll_magic_effect).setOnClickListener(menuClickListener);
        findViewById(R.id.ll_snap_effect).setOnClickListener(menuClickListener);
        findViewById(R.id.ll_splash_effect).setOnClickListener(menuClickListener);
        findViewById(R.id.ll_photo_blending).setOnClickListener(menuClickListener);
        findViewById(R.id.iv_more).setOnClickListener(menuClickListener);
    }
    /**
     * Opens the picker for a single image, browsing by folder; its result comes back to
     * onActivityResult, where ImagePicker.shouldHandle recognizes it.
     */
    private void galleryClick() {
        ImagePicker.create(this)
                .returnMode(ReturnMode.ALL)
                .folderMode(true) // folder mode
                .single() // single mode
                .start();
    }

    /**
     * Picks the editor screen for imgSelectType and passes path under the extra key that editor
     * reads. For example, MIRROR targets MirrorActivity with path under EXTRA_MIRROR_IMAGE_PATH,
     * while SNAP or any unknown value takes the last branch with the key snap_image_path.
     */
    private Intent getEditorIntent(String path) {
        Intent intent;
        String extra = "";
        if (imgSelectType == BLENDER) {
            intent = new Intent(StartActivity.this, BlenderActivity.class);
            extra = BlenderActivity.EXTRA_BLEND_IMAGE_PATH;
        } else if (imgSelectType == BLUR) {
            intent = new Intent(StartActivity.this, BlurSqureActivity.class);
            extra = BlurSqureActivity.EXTRA_BLUR_IMAGE_PATH;
        } else if (imgSelectType == MIRROR) {
            intent = new Intent(StartActivity.this, MirrorActivity.class);
            extra = MirrorActivity.EXTRA_MIRROR_IMAGE_PATH;
        } else if (imgSelectType == SPLASH) {
            intent = new Intent(StartActivity.this, SplashEffectActivity.class);
            extra = "image_path";
        } else {

            intent = new Intent(StartActivity.this, SnapActivity.class);
            extra = "snap_image_path";

        }
        intent.putExtra(extra, path);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Within this class the cropper is started only for BLENDER images, so a successful crop
        // goes on to BlenderActivity through getEditorIntent. A cancelled crop matches neither
        // result code and does nothing.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                String path = ImageFilePath.getPath(this, resultUri);
                startActivity(getEditorIntent(path));
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                Toast.makeText(this, "Could not crop the photo: " + error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
        // Checked on its own rather than with else; shouldHandle is what tells picker results
        // apart from crop results. The picker runs in single mode, so the first image is the only
        // one.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            String path = ImagePicker.getFirstImageOrNull(data).getPath();
            // Blender images go through the cropper first, and the cropped file comes back to the
            // crop branch above.
            if (imgSelectType == BLENDER) {
                startCropActivity(path);
            } else {
                startActivity(getEditorIntent(path));
            }

        }
    }

    /**
     * Exit calls the superclass back handling directly, which skips this class's override so the
     * ad and dialog are not shown again. Not Now only closes the dialog, and Rate opens this app's
     * own package through SocialUtils.
     */
    private void showRateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.ic_launcher_round);
        builder.setTitle("Rate Us With 5 Stars");
        builder.setMessage("If you enjoy our app you can support our work by rating on the market.\nIt won't take more than a minute\nThanks");
        builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                StartActivity.super.onBackPressed();
            }
        });
        builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNeutralButton("Rate", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SocialUtils.openApp(StartActivity.this, getPackageName());
            }
        });

        builder.create().show();
    }

    /**
     * Starts the cropper on the file at path; its result comes back to onActivityResult under
     * CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    public void startCropActivity(String path) {
        CropImage.activity(Uri.fromFile(new File(path)))
                .start(this);
    }

    @Override
    public void onBackPressed() {
        // showInterstitialAd returning false means no ad was shown, so the dialog opens at once;
        // otherwise it opens from the ad's close callback.
        if (!showInterstitialAd(new AdClosedListener() {
            @Override
            public void onAdClosed() {

                showRateDialog();
            }
        })) {

            showRateDialog();
        }
    }
}

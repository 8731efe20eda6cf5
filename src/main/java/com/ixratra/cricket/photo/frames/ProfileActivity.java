/*
 * Runs a photo-frame editor. The user's photo lives in iconsContainer as a view that renders it.
 * An empty twin of that view sits in iconsOverlay, takes the touches and forwards them to the
 * photo. mainPic shows a frame drawable, and stickers and text stickers are added to the overlay
 * as StickerView instances. Frame choices, sticker choices, gallery picks, camera shots and crops
 * all return through onActivityResult, which sends new images through startCropActivity and then
 * actionOnCropComplete. Shared state is selectedView and frameImage for the photo, mCurrentView
 * for the sticker in edit mode, and the changes flag that decides whether leaving asks for
 * confirmation.
 */
package com.ixratra.cricket.photo.frames;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ReturnMode;
import com.esafirm.imagepicker.model.Image;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.ixratra.cricket.photo.frames.collageviews.MultiTouchListener;
import com.ixratra.cricket.photo.frames.collageviews.SelectionListener;
import com.ixratra.cricket.photo.frames.dialog.TextDialog;
import com.ixratra.cricket.photo.frames.listeners.TextDoneListener;
import com.ixratra.cricket.photo.frames.permissions.DangerousPermissions;
import com.ixratra.cricket.photo.frames.utils.DialogUtils;
import com.ixratra.cricket.photo.frames.utils.Effects;
import com.ixratra.cricket.photo.frames.utils.FileUtils;
import com.ixratra.cricket.photo.frames.utils.Global;
import com.ixratra.cricket.photo.frames.utils.ImageFilePath;
import com.ixratra.cricket.photo.frames.utils.ShortSeekBar;
import com.ixratra.cricket.photo.frames.utils.TransparentRect;
import com.ixratra.cricket.photo.frames.utils.ViewState;
import com.ixratra.cricket.photo.frames.utils.ViewUtil;
import com.ixratra.cricket.photo.frames.views.StickerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Calls showBannerAd and showInterstitialAd without a qualifier, so they come from
 * InterstitialAdActivity; saving and cropping both wait on the interstitial before continuing.
 */
public class ProfileActivity extends InterstitialAdActivity {
    /**
     * Path of the first photo, decoded in onCreate and placed through addIcon.
     */
    public static final String EXTRA_IMAGE_PATH = "extra_image_path";
    public static final String EXTRA_PORTRAIT = "extra_portrait";
    /**
     * Extra read from the FramesActivity result to get the frame drawable id for mainPic.
     */
    public static final String EXTRA_IMAGE_ID = "image_id";
    public static final String EXTRA_IMAGE_FILL_ID = "image_fill_id";
    /**
     * Flip modes understood by flipImage; any other value makes it return null.
     */
    private static final int FLIP_VERTICAL = 1;
    private static final int FLIP_HORIZONTAL = 2;
    /**
     * Starting fade for blended stickers. It is a slider position, which getBlending turns into a
     * blur radius from the bitmap size, not a pixel count.
     */
    public static final int BLENDING_DEFAULT = 50;
    /**
     * Starting Paint alpha for blended stickers, about half of the 0 to 255 alpha range the
     * opacity slider writes directly.
     */
    public static final int OPACITY_DEFAULT = 127;
    /**
     * Values for galleryImageType, which decide whether a cropped image replaces the photo or
     * becomes a sticker, and whether the crop is forced square.
     */
    public static final int GALLERY_IMAGE_FRAMES = 0;
    public static final int GALLERY_IMAGE_STICKERS = 1;
    /**
     * Request codes passed to startActivityForResult and told apart in onActivityResult; crop and
     * ImagePicker results use the libraries' own codes.
     */
    public static final int REQUEST_ICON_ID = 1;
    public static final int REQUEST_BACKGROUND_ID = 2;
    public static final int REQUEST_PICK_PIC_ID = 9;
    public static final int REQUEST_TAKE_PICTURE_ID = 10;
    public static final int REQUEST_CROP_PICTURE_ID = 11;
    /**
     * Values written into ViewState.selectionState by selectView and deselectView.
     */
    public static final boolean SELECTION = true;
    public static final boolean UNSELECTION = false;
    /**
     * Overlay twin of the photo. addIcon and selectView set it, and deselectView leaves it set.
     * Only deleteImageView and deleteSelectedView clear it, so a non-null value means a photo
     * exists, not that it is highlighted.
     */
    View selectedView = null;
    /**
     * Kept so onDestroy can cancel a save that is still running and close its dialog.
     */
    CreateBitmaptTask bitmapTask;
    ImageButton nextButton;
    ImageButton stickersButton;
    ImageButton effectsButton;
    ImageButton textButton;
    ImageView mainPic;
    ImageButton galleryButton;
    /**
     * Photo view inside iconsContainer, or null when there is none. Effects, opacity and the
     * replace-instead-of-add path in addIcon all depend on it.
     */
    ImageView frameImage;
    RelativeLayout iconsContainer;
    RelativeLayout iconsOverlay;
    /**
     * One listener instance serves both sticker sliders and is retargeted by setPaint whenever a
     * sticker enters edit mode.
     */
    StickerSeekBarChangeInterface stickerSeekBarListener;
    LinearLayout stickerSeekBarLayout;
    SeekBar stickerOpacitySeekBar;
    SeekBar stickerFadingSeekBar;
    LinearLayout frameOpacityLayout;
    /**
     * Set only by calculateTransparentRectSize.
     */
    public TransparentRect transparentRect;
    LinearLayout effectsScroll;
    /**
     * File handed to the camera app. onActivityResult checks that it exists to learn whether a
     * picture was written.
     */
    File cameraFile;
    /**
     * Stacking list of stickers; onTop moves an entry to the end and onDeleteClick removes it.
     */
    private ArrayList<View> mViews = new ArrayList<>();
    /**
     * Tells onRequestPermissionsResult whether to resume the camera or the gallery once storage
     * access is granted.
     */
    private boolean mCamera;
    /**
     * Sticker currently in edit mode. setCurrentEdit and onEdit keep at most one sticker in edit
     * mode.
     */
    private StickerView mCurrentView;
    /**
     * Chosen before a gallery pick and read again when the crop returns, since the pick, crop and
     * ad steps are separate activity round trips.
     */
    private int galleryImageType;
    private boolean portrait;
    /**
     * Dirty flag: set by edits, cleared when a save starts or when the user agrees to discard.
     * onBackPressed reads it.
     */
    public boolean changes;
    /**
     * Scales slider progress by 0.01 into view alpha. For example, progress 50 gives alpha 0.5.
     * deleteImageView puts the slider back at 100, so a new photo starts at full opacity.
     */
    ShortSeekBar frameOpacityListener = new ShortSeekBar() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (frameImage != null) {
                frameImage.setAlpha(progress * .01f);
                changes = true;
            }
        }
    };
    View.OnClickListener galleryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ibGallery:
                    // The gallery button toggles. With no photo it picks one; once a photo exists
                    // it deletes it, which matches onCreate and addIcon switching the icon to the
                    // delete drawable.
                    if (selectedView == null) {
                        galleryImageType = GALLERY_IMAGE_FRAMES;
                        if (DangerousPermissions.isRWPermissionsGranted(ProfileActivity.this)) {
                            galleryClick();
                        } else {
                            // Storage permission is asked first, and mCamera false makes the
                            // permission callback resume galleryClick rather than the camera.
                            mCamera = false;
                            DangerousPermissions.requestRWPermission(ProfileActivity.this);
                        }
                    } else {
                        // Removing the photo leaves nothing for effects to act on, so the effects
                        // strip is hidden too.
                        deleteImageView();
                        effectsScroll.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };
    View.OnClickListener toolbarClickListener = new View.OnClickListener() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onClick(View v) {
            boolean effectsShow = false;
            switch (v.getId()) {
                case R.id.ibFrames:
                    Intent frameIntent = new Intent(ProfileActivity.this, FramesActivity.class);
                    frameIntent.putExtra("extra_mode", getFramesMode());
                    startActivityForResult(frameIntent, REQUEST_BACKGROUND_ID);
                    overridePendingTransition(0, 0);
                    break;
                case R.id.ibStickers:
                    Intent stickerIntent = new Intent(ProfileActivity.this, IconActivity.class);
                    stickerIntent.putExtra("mode", 0);
                    startActivityForResult(stickerIntent, REQUEST_ICON_ID);
                    overridePendingTransition(0, 0);
                    break;
                case R.id.ibEffects:
                    // Opening the strip needs a photo to act on; closing it is always allowed even
                    // if the photo is gone.
                    effectsShow = effectsScroll.getVisibility() == View.VISIBLE;
                    if (!effectsShow && frameImage == null) {
                        Toast.makeText(ProfileActivity.this, "No view is added!", Toast.LENGTH_LONG).show();
                        return;
                    }
                    effectsScroll.setVisibility(effectsShow ? View.GONE : View.VISIBLE);
                    // Showing or hiding effects ends photo selection and sticker editing, so their
                    // borders and sliders do not overlap the strip.
                    if (selectedView != null) {
                        deselectCurrentView();
                    }
                    unEditSticker();

                    break;
                case R.id.ibNext:
                    // A fresh task is made for each save because an AsyncTask instance can be
                    // executed only once.
                    bitmapTask = new CreateBitmaptTask();
                    bitmapTask.execute();
                    // The dirty flag clears as soon as the save starts, not when the file is
                    // written.
                    changes = false;
                    break;
                case R.id.iv_effect_cross:
                    effectsScroll.setVisibility(View.GONE);
                    break;
            }
        }
    };
    View.OnClickListener textClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.ibText:
                    // Opens the text editor with no starting text or typeface; a returned bitmap
                    // becomes a new text sticker, and a null one only shows a toast.
                    new TextDialog(ProfileActivity.this).setLandscape(false, null, null)
                            .setTextDoneListener(new TextDoneListener() {
                                @Override
                                public void onTextDone(final Bitmap bitmap, String textEditable, Typeface typeface) {
                                    if (bitmap != null) {
                                        addTextStickerView(bitmap, textEditable, typeface);
                                        changes = true;
                                    } else {
                                        Toast.makeText(ProfileActivity.this, "Bitmap is null", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }).show();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra this defaults to false and the requested orientation is left as it
        // was.
        portrait = getIntent().getBooleanExtra(EXTRA_PORTRAIT, false);
        if (portrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The no-title feature must be requested before setContentView, otherwise the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_profile);
        galleryButton = findViewById(R.id.ibGallery);

        effectsScroll = findViewById(R.id.effects_scroll);
        getSupportActionBar().hide();
        showBannerAd(findViewById(R.id.adView));
        iconsContainer = findViewById(R.id.rlIconsContainer);
        iconsOverlay = findViewById(R.id.rlIconsContainerOverLay);
        // A touch on the empty photo area or the root ends photo selection and sticker editing.
        // Returning false leaves the event unconsumed.
        iconsContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                deselectCurrentView();
                unEditSticker();
                return false;
            }
        });
        findViewById(R.id.rl_root).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                deselectCurrentView();
                unEditSticker();
                return false;
            }
        });


        mainPic = findViewById(R.id.ivMainPic);
        // Starts on a random frame from the mode's list rather than a fixed one.
        int resId = getImageResId();
        String imagePath = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        mainPic.setImageResource(resId);

        stickersButton = findViewById(R.id.ibStickers);
        effectsButton = findViewById(R.id.ibEffects);
        nextButton = findViewById(R.id.ibNext);
        findViewById(R.id.ibFrames).setOnClickListener(toolbarClickListener);
        findViewById(R.id.iv_effect_cross).setOnClickListener(toolbarClickListener);
        stickersButton.setOnClickListener(toolbarClickListener);
        effectsButton.setOnClickListener(toolbarClickListener);
        nextButton.setOnClickListener(toolbarClickListener);
        textButton = findViewById(R.id.ibText);
        textButton.setOnClickListener(textClickListener);
        findViewById(R.id.ibGallery).setOnClickListener(galleryClickListener);


        SeekBar frameOpacitySeekBar = findViewById(R.id.sbFrameOpacity);
        frameOpacitySeekBar.setOnSeekBarChangeListener(frameOpacityListener);
        frameOpacityLayout = findViewById(R.id.ll_frame_opacity_seekbar);


        // Gives the listener a throwaway Paint and no sticker so the sliders have a target before
        // any sticker is edited; stickerTag stays unset until a sticker calls setPaint.
        stickerSeekBarListener = new StickerSeekBarChangeInterface();
        stickerSeekBarListener.setPaint(new Paint(), null);
        stickerSeekBarLayout = findViewById(R.id.ll_sticker_seekbar);
        stickerOpacitySeekBar = findViewById(R.id.sbStickerOpacity);
        stickerFadingSeekBar = findViewById(R.id.sbStickerFadding);
        stickerOpacitySeekBar.setOnSeekBarChangeListener(stickerSeekBarListener);
        stickerFadingSeekBar.setOnSeekBarChangeListener(stickerSeekBarListener);
        // BitmapFactory.decodeFile returns null when the file cannot be decoded, and addIcon then
        // adds the photo views with no image.
        addIcon(BitmapFactory.decodeFile(imagePath));
        // A photo view now exists, so the gallery button shows its delete state.
        galleryButton.setImageResource(R.drawable.bm_delete_frame);
        // Tints each effect button with its own effect so the strip previews the results.
        initEffectsScroll();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a save that is still running and dismisses its dialog so neither outlives the
        // activity.
        if (bitmapTask != null && bitmapTask.getStatus() == AsyncTask.Status.RUNNING) {
            bitmapTask.cancel(true);
            bitmapTask.progressDialog.dismiss();
        }
    }

    /**
     * Returns a random entry, any of them, from the frame list of getFramesMode().
     */
    private int getImageResId() {
        // Random.nextInt(size) picks an index from 0 to size minus 1; an empty list makes nextInt
        // throw IllegalArgumentException.
        List<Integer> list = FramesActivity.getFrames(getFramesMode());
        int random = (new Random()).nextInt(list.size());
        return list.get(random);
    }

    /**
     * The FramesActivity mode whose frames this editor offers: the profile frames here.
     */
    protected int getFramesMode() {
        return FramesActivity.MODE_PROFILE;
    }


    /**
     * Runs after a crop, possibly delayed by an interstitial. A frame crop replaces or creates the
     * photo; a sticker crop is shrunk if needed and added with default blending.
     */
    private void actionOnCropComplete(Bitmap bitmap) {
        switch (galleryImageType) {
            case GALLERY_IMAGE_FRAMES:
                addIcon(bitmap);
                galleryButton.setImageResource(R.drawable.bm_delete_frame);

                break;
            case GALLERY_IMAGE_STICKERS:

                // Large stickers are limited to 200 dp on their longer side, keeping the aspect
                // ratio. At density 2, an 800×400 px bitmap is 400×200 dp, so maxWidth is 400 px,
                // the ratio is 0.5 and the result is 400×200 px. A 400×800 bitmap becomes 200×400
                // px.
                float density = this.getResources().getDisplayMetrics().density;
                float widthdp = bitmap.getWidth() / density;
                float heightdp = bitmap.getHeight() / density;
                if (widthdp > 200 || heightdp > 200) {
                    int maxWidth = (int) (200 * density);
                    if (widthdp > heightdp) {
                        float percentage = heightdp / widthdp;
                        bitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, (int) (maxWidth * percentage), true);
                    } else {
                        float percentage = widthdp / heightdp;
                        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (maxWidth * percentage), maxWidth, true);
                    }
                }


                addStickerView(bitmap, true);
                break;
        }
    }

    /**
     * Places a photo. If one already exists, only its bitmap is swapped, keeping position, opacity
     * and touch wiring. Otherwise it builds the photo view and its overlay twin and selects the
     * twin.
     */
    public void addIcon(Bitmap bitmap) {
        // Relies on child 0 of iconsContainer being the photo view.
        if (frameImage != null) {
            ((ImageView) iconsContainer.getChildAt(0)).setImageBitmap(bitmap);

            return;
        }

        // underView renders the photo with center crop. fillView has no image and is only a touch
        // and selection target on the overlay.
        final ImageView underView = new ImageView(this);
        underView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final ImageView fillView = new ImageView(this);
        underView.setImageBitmap(bitmap);
        underView.setTag(new ViewState(bitmap, SELECTION, false, null));
        // fillView's ViewState points at underView, which is how flip, bringToFront and both
        // delete methods reach the photo from selectedView.
        fillView.setTag(new ViewState(bitmap, SELECTION, false, underView));
        // Selects before the views are attached. This clears any previous selection and shows the
        // opacity slider.
        selectView(fillView);
        final MultiTouchListener touchListener = new MultiTouchListener();
        underView.setOnTouchListener(touchListener);
        // Touches on the overlay twin select it and are replayed to underView's own
        // MultiTouchListener, so dragging or pinching the twin moves the photo.
        fillView.setOnTouchListener(new MultiTouchListener().setSelectionListener(new SelectionListener() {
            @Override
            public void onDown(View view) {
                selectView(view);
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchListener.onTouch(underView, event);
                // Returning false does not consume the event after it has been forwarded.
                return false;
            }
        }));

        selectedView = fillView;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        iconsContainer.addView(underView, params);
        iconsOverlay.addView(fillView, params);
        // Takes the current slider value so a new photo matches what the opacity slider shows.
        underView.setAlpha(getFrameOpacity() * .01f);
        frameImage = underView;
        changes = true;
    }

    /**
     * Reads the frame opacity slider directly; its progress is the percentage that addIcon
     * multiplies by 0.01.
     */
    private int getFrameOpacity() {
        SeekBar sbFrame = findViewById(R.id.sbFrameOpacity);
        return sbFrame.getProgress();
    }

    /**
     * Deselects the previous view first so only one red border shows. It then marks this view's
     * tag, shows the opacity slider and ends any sticker edit, so photo and sticker controls never
     * show together.
     */
    private void selectView(View view) {
        deselectCurrentView();
        view.setBackgroundResource(R.drawable.bg_rec_red);
        ((ViewState) view.getTag()).selectionState = SELECTION;
        selectedView = view;
        setllFrameOpacitySeekbarVisibility(true);
        unEditSticker();
        effectsScroll.setVisibility(View.GONE);
    }


    /**
     * Needs only selectedView to be non-null, not the selection flag. It removes both views,
     * clears frameImage, turns the button back into a picker and hides the slider.
     */
    public void deleteImageView() {
        if (selectedView != null) {
            ViewState vs = (ViewState) selectedView.getTag();
            iconsContainer.removeView(vs.underView);
            iconsOverlay.removeView(selectedView);
            selectedView = null;
            galleryButton.setImageResource(R.drawable.gallery_presed);
            frameImage = null;

            setllFrameOpacitySeekbarVisibility(false);
            SeekBar sbFrame = findViewById(R.id.sbFrameOpacity);
            // Resets opacity to 100 so the next addIcon starts fully opaque.
            sbFrame.setProgress(100);
        } else {
            ViewUtil.showSnackbar(this, "No view is added!");
        }

    }

    public void setllFrameOpacitySeekbarVisibility(boolean show) {
        frameOpacityLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    /**
     * Scans every pixel for the box around the fully transparent ones, in pixel coordinates. The
     * cost is width×height getPixel calls.
     */
    public void calculateTransparentRectSize(Bitmap image) {
        int imgHeight = image.getHeight();
        int imgWidth = image.getWidth();

        int smallY = imgHeight;
        int bottomGap = smallY;
        int smallX = imgWidth;
        int rightGap = smallX;

        // Find the bounds of the fully transparent pixels
        for (int i = 0; i < imgWidth; i++) {
            for (int j = 0; j < imgHeight; j++) {
                // getPixel returns packed ARGB, so only pixels whose four channels are all zero
                // count.
                if (image.getPixel(i, j) == 0) {
                    if (i < smallX) {
                        smallX = i;
                    }
                    if (imgWidth - i < rightGap) {
                        rightGap = imgWidth - i;
                    }
                    if (j < smallY) {
                        smallY = j;
                    }
                    if (imgHeight - j < bottomGap) {
                        bottomGap = imgHeight - j;
                    }
                }
            }
        }
        // Example: in a 100×80 image with zero pixels in columns 20 to 79 and rows 10 to 59,
        // smallX is 20, rightGap is 21, smallY is 10 and bottomGap is 21. That gives width 59 and
        // height 49. With no zero pixels, both gaps stay at the full size and width becomes minus
        // imgWidth.
        int width = imgWidth - smallX - rightGap;
        int height = imgHeight - smallY - bottomGap;
        Log.e("let,top,width,height", smallX + "," + smallY + "," + width + "," + height);

        transparentRect = new TransparentRect(smallX, smallY, width, height);


    }

    /**
     * Mirrors the selected photo left to right, or restores it, and needs the selection flag set.
     */
    public void flip() {
        if (isViewSelected()) {
            ViewState vs = (ViewState) selectedView.getTag();
            Bitmap original = vs.bitmap;
            ImageView underView = vs.underView;
            // The mirror is always rebuilt from the ViewState's stored bitmap rather than the
            // displayed one, so repeated flips alternate between two states and never stack.
            if (!vs.flipState)
                underView.setImageBitmap(flipImage(original, FLIP_HORIZONTAL));
            else
                underView.setImageBitmap(original);
            vs.flipState = !vs.flipState;
        } else
            ViewUtil.showSnackbar(this, "No view is selected!");

    }

    /**
     * Rotates about the origin. createBitmap shifts the result back into view and enlarges it to
     * fit, so a 90-degree turn of a 200×100 bitmap gives 100×200, and filtering smooths angles
     * that are not right angles.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }


    /**
     * A negative scale on one axis mirrors along it. createBitmap with the matrix translates the
     * result back to positive coordinates at the same size.
     */
    public Bitmap flipImage(Bitmap bitmap, int type) {
        Matrix matrix = new Matrix();
        if (type == FLIP_VERTICAL) {
            matrix.preScale(1.0f, -1.0f);
        } else if (type == FLIP_HORIZONTAL) {
            matrix.preScale(-1.0f, 1.0f);
        } else {
            return null;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * True only when a view exists and its tag is marked selected; a deselected but still present
     * photo returns false.
     */
    public boolean isViewSelected() {
        if (selectedView != null) {
            ViewState vs = (ViewState) selectedView.getTag();
            return vs.selectionState;
        } else
            return false;
    }

    /**
     * Unlike deleteImageView, this requires the selection flag and leaves frameImage, the gallery
     * icon and the opacity slider unchanged.
     */
    public void deleteSelectedView() {
        if (isViewSelected()) {
            ViewState vs = (ViewState) selectedView.getTag();
            iconsContainer.removeView(vs.underView);
            iconsOverlay.removeView(selectedView);
            selectedView = null;
        } else {
            ViewUtil.showSnackbar(this, "No view is selected!");
        }

    }


    public void deselectCurrentView() {
        deselectView(selectedView);
    }

    /**
     * Clears the border and the tag flag but keeps selectedView, so the photo can still be deleted
     * or reselected. A null view does nothing.
     */
    public void deselectView(View view) {
        if (view != null) {
            view.setBackgroundResource(R.drawable.bg_rec_transparent);
            ((ViewState) view.getTag()).selectionState = UNSELECTION;
            setllFrameOpacitySeekbarVisibility(false);
        }

    }

    /**
     * Raises both the twin and the photo within their own parents, keeping them in step relative
     * to stickers on the overlay.
     */
    public void bringToFront() {
        if (isViewSelected()) {
            ViewState vs = (ViewState) selectedView.getTag();
            selectedView.bringToFront();
            vs.underView.bringToFront();
        } else {
            ViewUtil.showSnackbar(this, "No view is selected!");
        }

    }


    /**
     * Confirms leaving with unsaved edits. Yes clears changes before calling onBackPressed, so the
     * second call goes to the superclass instead of reopening this dialog.
     */
    public void moveBackDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Save Changes");
        builder.setMessage("Are you sure you want to move back without saving changes?\nYour changes will be lost");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                changes = false;
                onBackPressed();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Each effect button's tag must be a numeric string from 0 to 22. A non-numeric tag makes
     * parseInt throw, and an index outside that range applies nothing. Nothing happens when there
     * is no photo.
     */
    public void effectClick(View view) {
        int index = Integer.parseInt((String) view.getTag());
        if (frameImage == null) {
            return;
        }
        if (index == 0) {
            Effects.applyEffectNone(frameImage);
        }
        if (index == 1) {
            Effects.applyEffect1(frameImage);
        }
        if (index == 2) {
            Effects.applyEffect2(frameImage);
        }
        if (index == 3) {
            Effects.applyEffect3(frameImage);
        }
        if (index == 4) {
            Effects.applyEffect4(frameImage);
        }
        if (index == 5) {
            Effects.applyEffect5(frameImage);
        }
        if (index == 6) {
            Effects.applyEffect6(frameImage);
        }
        if (index == 7) {
            Effects.applyEffect7(frameImage);
        }
        if (index == 8) {
            Effects.applyEffect8(frameImage);
        }
        if (index == 9) {
            Effects.applyEffect9(frameImage);
        }
        if (index == 10) {
            Effects.applyEffect10(frameImage);
        }
        if (index == 11) {
            Effects.applyEffect11(frameImage);
        }
        if (index == 12) {
            Effects.applyEffect12(frameImage);
        }
        if (index == 13) {
            Effects.applyEffect13(frameImage);
        }
        if (index == 14) {
            Effects.applyEffect14(frameImage);
        }
        if (index == 15) {
            Effects.applyEffect15(frameImage);
        }
        if (index == 16) {
            Effects.applyEffect16(frameImage);
        }
        if (index == 17) {
            Effects.applyEffect17(frameImage);
        }
        if (index == 18) {
            Effects.applyEffect18(frameImage);
        }
        if (index == 19) {
            Effects.applyEffect19(frameImage);
        }
        if (index == 20) {
            Effects.applyEffect20(frameImage);
        }
        if (index == 21) {
            Effects.applyEffect21(frameImage);
        }
        if (index == 22) {
            Effects.applyEffect22(frameImage);
        }

    }

    /**
     * Button ids are off by one from effect numbers: effect1 shows the no-effect preview and
     * effectN shows effect N minus 1, matching the tag indexes effectClick reads.
     */
    private void initEffectsScroll() {

        Effects.applyEffectNone((ImageButton) findViewById(R.id.effect1));
        Effects.applyEffect1((ImageButton) findViewById(R.id.effect2));
        Effects.applyEffect2((ImageButton) findViewById(R.id.effect3));
        Effects.applyEffect3((ImageButton) findViewById(R.id.effect4));
        Effects.applyEffect4((ImageButton) findViewById(R.id.effect5));
        Effects.applyEffect5((ImageButton) findViewById(R.id.effect6));
        Effects.applyEffect6((ImageButton) findViewById(R.id.effect7));
        Effects.applyEffect7((ImageButton) findViewById(R.id.effect8));
        Effects.applyEffect8((ImageButton) findViewById(R.id.effect9));
        Effects.applyEffect9((ImageButton) findViewById(R.id.effect10));
        Effects.applyEffect10((ImageButton) findViewById(R.id.effect11));
        Effects.applyEffect11((ImageButton) findViewById(R.id.effect12));
        Effects.applyEffect12((ImageButton) findViewById(R.id.effect13));
        Effects.applyEffect13((ImageButton) findViewById(R.id.effect14));
        Effects.applyEffect14((ImageButton) findViewById(R.id.effect15));
        Effects.applyEffect15((ImageButton) findViewById(R.id.effect16));
        Effects.applyEffect16((ImageButton) findViewById(R.id.effect17));
        Effects.applyEffect17((ImageButton) findViewById(R.id.effect18));
        Effects.applyEffect18((ImageButton) findViewById(R.id.effect19));
        Effects.applyEffect19((ImageButton) findViewById(R.id.effect20));
        Effects.applyEffect20((ImageButton) findViewById(R.id.effect21));
        Effects.applyEffect21((ImageButton) findViewById(R.id.effect22));
        Effects.applyEffect22((ImageButton) findViewById(R.id.effect23));


    }

    /**
     * Saves the composition: a progress dialog on the UI thread, rendering and writing in the
     * background, then a media scan, an optional ad and the save prompt.
     */
    private class CreateBitmaptTask extends AsyncTask<Void, Void, String> {
        Dialog progressDialog;

        @Override
        protected String doInBackground(Void... voids) {
            // Runs off the UI thread; the returned file name is what onPostExecute scans.
            return generateBitmap();
        }

        @Override
        protected void onPostExecute(String fileName) {
            super.onPostExecute(fileName);
            progressDialog.dismiss();
            FileUtils.scanFile(ProfileActivity.this, fileName);
            // When showInterstitialAd returns false the prompt appears at once; otherwise the ad's
            // close callback shows it.
            if (!showInterstitialAd(new AdClosedListener() {
                @Override
                public void onAdClosed() {
                    saveDialog();
                }
            })) {
                saveDialog();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Selection borders and sticker edit handles are cleared before rendering so they do
            // not end up in the saved image.
            deselectCurrentView();
            unEditSticker();
            progressDialog = DialogUtils.getProgressDialog(ProfileActivity.this);
            progressDialog.show();
        }
    }

    /**
     * Renders rl_content at its current on-screen size into a new bitmap, stores it in
     * Global.bitmap, writes it to the gallery directory and returns what saveBitmapToLocal
     * reports.
     */
    private String generateBitmap() {
        RelativeLayout rlHolder = findViewById(R.id.rl_content);
        Bitmap bmOverlay;
        try {
            // If a full 32-bit buffer cannot be allocated, this retries at 16 bits per pixel,
            // which has no alpha and half the memory.
            bmOverlay = Bitmap.createBitmap(rlHolder.getWidth(), rlHolder.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bmOverlay = Bitmap.createBitmap(rlHolder.getWidth(), rlHolder.getHeight(), Bitmap.Config.RGB_565);
        }
        Canvas canvas = new Canvas(bmOverlay);
        // Drawing goes through ViewUtil.drawOnUiThread rather than rlHolder.draw, since this
        // method is called from doInBackground.
        ViewUtil.drawOnUiThread(this, rlHolder, canvas);
        Global.bitmap = bmOverlay;

        return FileUtils.saveBitmapToLocal(DirType.GALLERY, bmOverlay, this);
    }


    /**
     * Cannot be dismissed without a choice. No leaves through onBackPressed, and because changes
     * was cleared when saving began, that leaves directly.
     */
    public void saveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Image Saved Successfully!");
        builder.setMessage("Do You Want To See Your Creations?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(ProfileActivity.this, GalleryActivity.class);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onBackPressed();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Reserves a unique temp path for the camera and passes it as EXTRA_OUTPUT; the result is
     * handled under REQUEST_TAKE_PICTURE_ID.
     */
    private void cameraClick() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            cameraFile = FileUtils.getInstance(this).createTempFile(DirType.CAMERA, "TEMP_", ".jpg");
            // The placeholder is deleted so the file exists again only if the camera writes it,
            // which is the test onActivityResult uses.
            cameraFile.delete();
        } catch (Exception e) {
            Toast.makeText(this, "Please check SD card!", Toast.LENGTH_LONG).show();
            return;
        }


        Uri uri;
        // From API 24, handing a file URI to another app throws, so a FileProvider content URI
        // with read and write grants is used. Its authority must match the provider declared for
        // this package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", cameraFile);
        } else {
            uri = Uri.fromFile(cameraFile);
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_TAKE_PICTURE_ID);
    }

    /**
     * Opens the picker for one image; the result is handled by the ImagePicker.shouldHandle branch
     * of onActivityResult and then cropped.
     */
    private void galleryClick() {
        ImagePicker.create(this)
                .returnMode(ReturnMode.ALL) // set whether pick action or camera action should return immediate result or not. Only works in single mode for image picker
                .folderMode(true) // folder mode
                .single() // single mode
                .start(); // start image picker activity with request code
    }

    /**
     * Grows a view from nothing to full size about its centre over 500 ms after the given delay.
     * fillAfter keeps the final scale when it ends.
     */
    public ScaleAnimation scaleUpAnimation(int delay) {
        ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        animation.setStartOffset(delay);
        return animation;

    }

    /**
     * Copies the view's current drawing at its laid-out size. A view with zero width or height
     * makes createBitmap throw.
     */
    public Bitmap screenShot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }


    /**
     * Sends one image file to a specific app package as ACTION_SEND, using a content URI from API
     * 24 and a file URI before that.
     */
    public void shareFile(Context context, String appPackageName, String pathToImage) {

        File imageFileToShare = new File(pathToImage);
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri photoURI = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", imageFileToShare);
                Intent i = ShareCompat.IntentBuilder.from((Activity) context)
                        .setStream(photoURI)
                        .getIntent()
                        .setData(photoURI);
                // The read grant lets the receiving app open the content URI.
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.setType("image/*");
                i.setPackage(appPackageName);
               context.startActivity(i);
            }else {
                Uri uri = Uri.parse("file://" + imageFileToShare.getAbsolutePath());
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.setType("image/*");
                shareIntent.setPackage(appPackageName);
                context.startActivity(shareIntent);
            }

        } catch (Exception e) {
            // Any failure deletes the file and, for three known package names, shows a snackbar
            // naming the missing app; other packages fail silently.
            imageFileToShare.delete();
            if (appPackageName.equals("com.facebook.katana"))
                ViewUtil.showSnackbar(this, "Could Not Find Facebook APP!");
            else if (appPackageName.equals("com.twitter.android"))
                ViewUtil.showSnackbar(this, "Could Not Find Twitter APP!");
            else if (appPackageName.equals("com.instagram.android"))
                ViewUtil.showSnackbar(this, "Could Not Find Instagram APP!");
        }
    }

    /**
     * Handles both sticker sliders for whichever sticker setPaint last targeted: fading re-blurs
     * the sticker's stored bitmap, and opacity sets its paint alpha.
     */
    public class StickerSeekBarChangeInterface extends ShortSeekBar {
        Paint paint;
        StickerView stickerView;
        StickerTag stickerTag;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Skips programmatic changes, such as the setProgress calls in onEditChange, so
            // loading a sticker's values does not re-blend it.
            if (!fromUser) {
                return;
            }
            // While dragging, setBlendingProgress returns a new bitmap only at progress 1 and
            // multiples of 10, and null otherwise, which limits how often the blur is recomputed.
            if (seekBar.getId() == R.id.sbStickerFadding) {
                // Blending always starts from the tag's stored bitmap rather than the displayed
                // one, so fades replace each other instead of compounding.
                Bitmap blendingBitmap = setBlendingProgress(stickerTag.getBitmap(), progress, false);
                if (blendingBitmap != null) {
                    stickerView.setSameBitmap(blendingBitmap);
                    stickerTag.setBlending(progress);
                    Log.e("blending", String.valueOf(progress));
                }
            } else {
                // Progress goes straight into Paint alpha, so this slider's scale is the 0 to 255
                // alpha range.
                if (paint != null)
                    paint.setAlpha(progress);
                if (stickerView != null) {
                    stickerView.invalidate();
                }
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            super.onStopTrackingTouch(seekBar);
            // On release the fade is forced at the exact final value, covering positions the
            // throttle skipped during the drag.
            if (seekBar.getId() == R.id.sbStickerFadding) {
                Bitmap blendingBitmap = setBlendingProgress(stickerTag.getBitmap(), seekBar.getProgress(), true);
                if (blendingBitmap != null) {
                    stickerView.setSameBitmap(blendingBitmap);
                    stickerView.invalidate();
                }
                stickerTag.setBlending(seekBar.getProgress());
            }

        }

        /**
         * Retargets both sliders. A null sticker leaves stickerTag as it was, which is null at
         * startup.
         */
        public void setPaint(Paint paint, StickerView stickerView) {
            this.paint = paint;
            this.stickerView = stickerView;
            if (stickerView != null) {
                stickerTag = (StickerTag) stickerView.getTag();
            }

        }
    }

    /**
     * Adds an image sticker on the overlay and puts it in edit mode. With applyBlending, as for
     * cropped gallery images, it starts blurred at BLENDING_DEFAULT and at half alpha. Library
     * stickers are added as they are.
     */
    private void addStickerView(final Bitmap bitmap, boolean applyBlending) {
        final StickerView sticker = new StickerView(this);
        // The tag keeps the unblended bitmap so later fades can start from the original.
        final StickerTag stickerTag = new StickerTag(bitmap, false, "", null);
        Bitmap bmp = bitmap;
        if (applyBlending) {
            bmp = setBlendingProgress(bitmap, BLENDING_DEFAULT, true);
            stickerTag.setBlending(BLENDING_DEFAULT);
            sticker.getAlphaPaint().setAlpha(OPACITY_DEFAULT);
        }
        sticker.setBitmap(bmp);
        sticker.setTag(stickerTag);
        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Removing the sticker also hides the sliders, which may have been pointing at it.
                mViews.remove(sticker);
                iconsOverlay.removeView(sticker);
                stickerSeekBarLayout.setVisibility(View.GONE);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // Moves edit mode from the current sticker to the tapped one so only one shows
                // handles.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                // Moves the sticker to the end of mViews; if it is already last, nothing changes.
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerView sticker = (StickerView) mViews.remove(position);
                mViews.add(mViews.size(), sticker);
            }

            @Override
            public void onClick(StickerView stickerView) {

            }

            @Override
            public void onEditChange(StickerView sticker, Paint paint, boolean editing) {
                // Entering edit mode loads this sticker's alpha and blending into the sliders and
                // targets the listener at it. It also deselects the photo and hides effects so
                // their controls do not show at the same time.
                stickerSeekBarLayout.setVisibility(editing ? View.VISIBLE : View.GONE);
                if (editing) {
                    stickerSeekBarListener.setPaint(paint, sticker);
                    stickerOpacitySeekBar.setProgress(paint.getAlpha());
                    Log.e("alpha", String.valueOf(paint.getAlpha()));
                    StickerTag stickerTag = (StickerTag) sticker.getTag();
                    stickerFadingSeekBar.setProgress(stickerTag.getBlending());
                    deselectCurrentView();
                    effectsScroll.setVisibility(View.GONE);
                }
            }
        });

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        iconsOverlay.addView(sticker, params);
        // New stickers go to the end of the stacking list and take over edit mode from any
        // previous sticker.
        mViews.add(sticker);

        setCurrentEdit(sticker);
    }

    /**
     * Same as addStickerView except that nothing is blended and the tag keeps the text and
     * typeface, so a tap can reopen the editor with them.
     */
    private void addTextStickerView(final Bitmap bitmap, String text, Typeface typeface) {
        final StickerView sticker = new StickerView(this);
        sticker.setTag(new StickerTag(bitmap, true, text, typeface));
        sticker.setBitmap(bitmap);
        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(sticker);
                iconsOverlay.removeView(sticker);
                stickerSeekBarLayout.setVisibility(View.GONE);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerView sticker = (StickerView) mViews.remove(position);
                mViews.add(mViews.size(), sticker);
            }

            @Override
            public void onClick(final StickerView stickerView) {
                // Reopens the text editor prefilled from the tag. A new bitmap replaces both the
                // image and the tag, so text, typeface and bitmap stay together.
                StickerTag tag = (StickerTag) stickerView.getTag();
                new TextDialog(ProfileActivity.this).setLandscape(false, tag.getText(), tag.getTypeface())
                        .setTextDoneListener(new TextDoneListener() {
                            @Override
                            public void onTextDone(final Bitmap bitmap, String textEditable, Typeface typeface) {
                                if (bitmap != null) {
                                    stickerView.setBitmap(bitmap);
                                    stickerView.setTag(new StickerTag(bitmap, true, textEditable, typeface));
                                    changes = true;
                                } else {
                                    Toast.makeText(ProfileActivity.this, "Bitmap is null", Toast.LENGTH_LONG).show();
                                }
                            }
                        }).show();
            }

            @Override
            public void onEditChange(StickerView sticker, Paint paint, boolean editing) {
                stickerSeekBarLayout.setVisibility(editing ? View.VISIBLE : View.GONE);
                if (editing) {
                    stickerSeekBarListener.setPaint(paint, sticker);
                    stickerOpacitySeekBar.setProgress(paint.getAlpha());
                    StickerTag stickerTag = (StickerTag) sticker.getTag();
                    stickerFadingSeekBar.setProgress(stickerTag.getBlending());
                    deselectCurrentView();
                    effectsScroll.setVisibility(View.GONE);
                }
            }
        });

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        iconsOverlay.addView(sticker, params);
        mViews.add(sticker);

        setCurrentEdit(sticker);
    }

    /**
     * Fades a bitmap's edges. It fills a rectangle inset by radius with a blurred paint, then
     * draws the bitmap with SRC_IN so only pixels under that soft mask remain. The output keeps
     * the source size and config.
     */
    public Bitmap blend(Bitmap bitmap, int radius) {
        Bitmap output = Bitmap.createBitmap(
                bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());

        Canvas c = new Canvas(output);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));

        Path path = new Path();
        // The rectangle runs from radius to size minus radius on each axis; on a 300×200 bitmap
        // with radius 20 it spans 20..280 by 20..180 before the blur softens it.
        path.moveTo(radius, radius);
        path.lineTo(c.getWidth() - radius, radius);
        path.lineTo(c.getWidth() - radius, c.getHeight() - radius);
        path.lineTo(radius, c.getHeight() - radius);
        path.lineTo(radius, radius);
        path.close();
        c.drawPath(path, paint);

        // SRC_IN keeps the bitmap only where the blurred rectangle left alpha, scaled by that
        // alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        c.drawBitmap(bitmap, 0, 0, paint);

        return output;
    }

    /**
     * Progress 0 is treated as 1. It returns a blended bitmap at progress 1, at any multiple of 10
     * or when forced, and null otherwise; callers must handle the null.
     */
    private Bitmap setBlendingProgress(Bitmap bitmap, int progress, boolean force) {
        if (progress == 0) {
            progress = 1;
        }
        if (progress % 10 == 0 || progress == 1 || force) {
            int blending = getBlending(bitmap, progress);
            // A computed radius of 0 is raised to 1, since small bitmaps at low progress round
            // down to 0.
            Log.e("blending", (blending == 0 ? 1 : blending) + ":" + progress + "w:h" + bitmap.getWidth() + "," + bitmap.getHeight());
            return blend(bitmap, blending == 0 ? 1 : blending);
        }
        return null;

    }

    /**
     * The radius scales with the shorter side. For a 600×900 bitmap at progress 50, 600 / 300 × 50
     * gives 100. For a 120×120 bitmap at progress 1, 0.4 truncates to 0.
     */
    private int getBlending(Bitmap bitmap, int progress) {
        if (progress == 0)
            return 1;
        int shorterSide = bitmap.getWidth() < bitmap.getHeight() ? bitmap.getWidth() : bitmap.getHeight();
        return (int) ((shorterSide / 300.0f) * progress);
    }

    /**
     * Reads only the image header through inJustDecodeBounds. It returns true only when width is
     * strictly greater than height; square images, unreadable files and any exception give false.
     */
    private boolean isLandscape(String path) {
        final File imageFile = new File(path);
        try {
            // Decode image size
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            FileInputStream stream = new FileInputStream(imageFile);
            BitmapFactory.decodeStream(stream, null, options);
            stream.close();

            if (options.outWidth > options.outHeight) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    public static InputStream open(String path, Context context) throws IOException {
        URI uri = URI.create(path);
        if (uri.getScheme().equals("file") && uri.getPath().startsWith("/android_asset/")) {
            String uriAsset = uri.getPath().replace("/android_asset/", "");
            return context.getAssets().open(uriAsset);
        }

        return uri.toURL().openStream();
    }


    /**
     * Routes every result: library sticker choice, frame choice, and then a chain for gallery,
     * camera, ImagePicker and crop results. Everything except crop ends in startCropActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onActivityResult", requestCode + ":" + resultCode);
        if (requestCode == REQUEST_ICON_ID && resultCode == Activity.RESULT_OK) {
            String path = data.getStringExtra("image_path");
            // An empty path from the sticker chooser means pick a gallery image to use as a
            // sticker, so galleryImageType switches before the picker opens.
            if (path.isEmpty()) {
                galleryImageType = GALLERY_IMAGE_STICKERS;
                galleryClick();
            } else {
                InputStream stream;
                try {
                    stream = open(path, this);
                    addStickerView(BitmapFactory.decodeStream(stream), false);
                    stream.close();
                    changes = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


        } else if (requestCode == REQUEST_BACKGROUND_ID && resultCode == Activity.RESULT_OK) {
            // Shows the chosen frame drawable, falling back to a fixed drawable if the extra is
            // missing.
            int id = data.getIntExtra(EXTRA_IMAGE_ID, R.drawable.lnadscape_frame_1);
            mainPic.setImageResource(id);
            if (selectedView != null) {
                deselectCurrentView();
            }
        } else {
            // Stays empty unless one of the branches below finds a path; each unmatched or empty
            // case returns before cropping.
            String realPath = "";
            if (requestCode == REQUEST_PICK_PIC_ID && resultCode == RESULT_OK) {
                if (data == null) {
                    Toast.makeText(this, "No Picture Selected", Toast.LENGTH_SHORT).show();
                    return;
                }
                realPath = ImageFilePath.getPath(this, data.getData());

            } else if (requestCode == REQUEST_TAKE_PICTURE_ID) {
                // No file means the camera was cancelled or wrote nothing.
                if (cameraFile == null || !cameraFile.exists()) {
                    return;
                }
                realPath = cameraFile.getAbsolutePath();
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                // The crop is decoded from its result URI. actionOnCropComplete runs after the
                // interstitial closes, or at once if none was shown.
                CropImageView.CropResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    final Bitmap bitmap = BitmapFactory.decodeFile(ImageFilePath.getPath(this, result.getUri()));
                    if (!showInterstitialAd(new AdClosedListener() {
                        @Override
                        public void onAdClosed() {
                            actionOnCropComplete(bitmap);
                        }
                    })) {
                        actionOnCropComplete(bitmap);
                    }

                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                    Toast.makeText(this, "Could not crop the photo: " + error.getMessage(), Toast.LENGTH_LONG).show();
                }
                return;
            }
            else if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
                // Takes the single image from the picker result as a file path for cropping.
                Image image = ImagePicker.getFirstImageOrNull(data);
                realPath = image.getPath();
            } else {
                return;
            }
            startCropActivity(realPath);

        }

    }

    /**
     * Frame photos are cropped to a 1:1 square; stickers keep a free aspect ratio. Both results
     * return under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    public void startCropActivity(String filePath) {
        CropImage.ActivityBuilder builder;
        if (galleryImageType == GALLERY_IMAGE_FRAMES) {
            builder = CropImage.activity(Uri.fromFile(new File(filePath)))
                    .setAspectRatio(1, 1);
        } else {
            builder = CropImage.activity(Uri.fromFile(new File(filePath)));

        }
        builder.start(ProfileActivity.this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // The storage request; once granted, it resumes the action that asked for it.
            case DangerousPermissions.CALLBACK_RW_PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Resumes whichever action asked for permission, as recorded in mCamera.
                    if (mCamera) {
                        cameraClick();
                    } else {
                        galleryClick();
                    }

                } else {
                    Toast.makeText(ProfileActivity.this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
                }
                return;
            }

        }
    }

    /**
     * With unsaved changes, asks first; moveBackDialog clears the flag before calling back here.
     */
    @Override
    public void onBackPressed() {

        if (changes) {
            moveBackDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Composites three layers at the passepartout's size. The image is drawn first, then the
     * passepartout with XOR, so only pixels where exactly one of them is opaque remain. The frame
     * is drawn last on top with normal blending.
     */
    public Bitmap processBg(Bitmap imageSource, Bitmap passepartoutSource, Bitmap frame) {
        Bitmap image = Bitmap.createScaledBitmap(imageSource, imageSource.getWidth(), imageSource.getHeight(),true);
        Bitmap passepartout = Bitmap.createScaledBitmap(passepartoutSource, passepartoutSource.getWidth(), passepartoutSource.getHeight(),true);
        Bitmap output = Bitmap.createBitmap(passepartout.getWidth(), passepartout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));


        canvas.drawBitmap(image, 0, 0, null);
        canvas.drawBitmap(passepartout, 0, 0, paint);
        paint.setXfermode(null);
        canvas.drawBitmap(frame, 0, 0, null);

        return output;
    }

    /**
     * Takes edit mode from the previous sticker before giving it to the new one, so only one shows
     * handles.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Ends sticker editing and hides the sticker sliders; with no current sticker it does nothing.
     */
    private void unEditSticker() {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
            stickerSeekBarLayout.setVisibility(View.GONE);
        }
    }


}

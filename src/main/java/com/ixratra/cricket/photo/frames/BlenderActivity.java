/*
 * Lets the user layer photos as movable stickers over a background picture, fade their edges and
 * tint them, then save the composed screen as an image. onCreate wires up the toolbar, the seek
 * bars and the effect and background strips, then adds the image named in the launching intent as
 * the first sticker. A new image goes through the image picker, then the cropper, and
 * onActivityResult routes the crop by galleryType: a shape crop opens another activity, a
 * background crop replaces the background, and any other crop becomes a sticker. mCurrentView is
 * the shared selection that the toolbar, the seek bar listener and the effect clicks act on.
 * Saving runs an AsyncTask that draws the content layout into a bitmap, writes it to the gallery
 * and then asks whether to open the gallery.
 */
package com.ixratra.cricket.photo.frames;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ReturnMode;
import com.esafirm.imagepicker.model.Image;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.ixratra.cricket.photo.frames.utils.DialogUtils;
import com.ixratra.cricket.photo.frames.utils.Effects;
import com.ixratra.cricket.photo.frames.utils.FileUtils;
import com.ixratra.cricket.photo.frames.utils.Global;
import com.ixratra.cricket.photo.frames.utils.ImageFilePath;
import com.ixratra.cricket.photo.frames.utils.ShortSeekBar;
import com.ixratra.cricket.photo.frames.utils.ViewUtil;
import com.ixratra.cricket.photo.frames.views.StickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BlenderActivity extends InterstitialAdActivity {


    private static final int IMAGE_DIMEN = 320;      // sticker dimension in dp
    /**
     * Intent extra key for the file path of the image that becomes the first sticker in onCreate.
     */
    public static String EXTRA_BLEND_IMAGE_PATH = "blend_image_path";
    /**
     * The sticker the toolbar, seek bars and effects act on; it stays null until the first sticker
     * is added, and the blending and effects buttons check for that.
     */
    private StickerView mCurrentView;
    /**
     * Stickers in stacking order, with the most recently brought-to-top one last; onTop reorders
     * this list and onDeleteClick removes from it.
     */
    private ArrayList<View> mViews = new ArrayList<>();


    RelativeLayout overlayContainer;
    ImageView bgImage;

    ImageButton galleryButton;
    ImageButton blendingButton;
    ImageButton effectsButton;
    ImageButton backgroundsButton;
    LinearLayout stickerSeekBarLayout;
    SeekBar fadingSeekBar;
    SeekBar opacitySeekBar;
    /**
     * Single listener shared by both seek bars; it tells them apart by view id and holds the paint
     * and sticker currently being edited.
     */
    StickerSeekBarChangeInterface seekBarListener;
    /**
     * Initial fading value for a new sticker, passed through setBlendingProgress with forceUpdate
     * so the first render is not skipped.
     */
    public static final int BLENDING_DEFAULT = 50;
    public static final int OPACITY_DEFAULT = 127;            // 0 - 255

    public static final int GALLERY_IMAGE = 0;
    public static final int GALLERY_BG = 1;
    public static final int GALLERY_SHAPE = 2;
    /**
     * Records what the pending picker or crop is for; it must be set before galleryClick because
     * it is read again only when the results come back.
     */
    private int galleryType;
    HorizontalScrollView backgroundsScroll;
    HorizontalScrollView effectsScroll;
    /**
     * Background drawable ids, indexed by the numeric tag parsed in bgClick and by child position
     * minus one in initBgs.
     */
    private List<Integer> bgLists = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Crop results arrive here after startCropActivity; picker results are handled in the
        // branch below and lead back into the cropper.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {

                // The image path is read before the branch because a shape crop passes only the
                // path on, while the other cases decode it into a bitmap.
                String imagePath = ImageFilePath.getPath(this, result.getUri());
                if (galleryType == GALLERY_SHAPE) {
                    Intent intent = new Intent(this, BlendingShapeActivity.class);
                    intent.putExtra("image_path", imagePath);
                    startActivity(intent);
                } else {
                    final Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                    // showInterstitialAd returns whether an interstitial ad will be shown. When it returns true,
                    // the sticker is added only after the ad closes; when it returns false, the
                    // sticker is added immediately, so the bitmap is used exactly once either way.
                    boolean adAvailable = showInterstitialAd(new AdClosedListener() {
                        @Override
                        public void onAdClosed() {
                            actionOnCropComplete(bitmap);
                        }
                    });
                    if (!adAvailable) {
                        actionOnCropComplete(bitmap);
                    }
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                Toast.makeText(this, "Could not crop the photo: " + error.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            // Picker results start a crop whose aspect ratio depends on galleryType, so the final
            // result reaches the crop branch above.
            Image image = ImagePicker.getFirstImageOrNull(data);
            startCropActivity(image.getPath());
        }
    }

    /**
     * Puts a cropped bitmap on screen: a background crop replaces the background image as is, and
     * anything else becomes a new sticker, scaled down first if needed.
     */
    private void actionOnCropComplete(Bitmap bitmap) {
        if (galleryType == GALLERY_BG) {
            bgImage.setImageBitmap(bitmap);
        } else {
            float density = getResources().getDisplayMetrics().density;
            float imageWidthInDp = bitmap.getWidth() / density;
            float imageHeightInDp = bitmap.getHeight() / density;
            // Only images larger than IMAGE_DIMEN dp on some side are scaled; the longer side
            // becomes IMAGE_DIMEN dp and the other keeps the aspect ratio. For example, at density
            // 2 a 1000x500 px bitmap is 500x250 dp, so maxDimenInPixel is 640 and the height
            // becomes 250/500*640 = 320, giving 640x320 px.
            if (imageWidthInDp > IMAGE_DIMEN || imageHeightInDp > IMAGE_DIMEN) {
                int maxDimenInPixel = (int) (IMAGE_DIMEN * density);
                if (imageWidthInDp > imageHeightInDp) {
                    int imageHeightScaled = (int) (imageHeightInDp / imageWidthInDp * maxDimenInPixel);
                    bitmap = Bitmap.createScaledBitmap(bitmap, maxDimenInPixel, imageHeightScaled, true);
                } else {
                    int imageWidthScaled = (int) (imageWidthInDp / imageHeightInDp * maxDimenInPixel);
                    bitmap = Bitmap.createScaledBitmap(bitmap, imageWidthScaled, maxDimenInPixel, true);
                }
            }

            addStickerView(bitmap);
        }
    }

    /**
     * Creates a sticker view over the whole container, gives it the default fading and opacity,
     * wires its callbacks and makes it the current selection.
     */
    private void addStickerView(Bitmap bitmap) {
        final StickerView stickerView = new StickerView(this);
        // The tag is built from the bitmap before blending, so it keeps the unfaded source; every
        // later fading change is computed from this source rather than from an already faded copy.
        final StickerTag tag = new StickerTag(bitmap, false, "", null);
        bitmap = setBlendingProgress(bitmap, BlenderActivity.BLENDING_DEFAULT, true);
        tag.setBlending(BlenderActivity.BLENDING_DEFAULT);

        // The alpha paint starts at half opacity, and onEditChange later copies its alpha onto the
        // opacity seek bar.
        stickerView.getAlphaPaint().setAlpha(BlenderActivity.OPACITY_DEFAULT);
        stickerView.setBitmap(bitmap);

        stickerView.setTag(tag);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // The sticker leaves edit mode and is removed from both the list and the
                // container, and the seek and effect panels are hidden.
                stickerView.setInEdit(false);
                mViews.remove(stickerView);
                overlayContainer.removeView(stickerView);

                stickerSeekBarLayout.setVisibility(View.GONE);
                effectsScroll.setVisibility(View.GONE);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // Moves the edit selection to the touched sticker; mCurrentView is already set
                // here because addStickerView sets it for the first sticker.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onEditChange(StickerView stickerView, Paint paint, boolean canEdit) {
                // Re-syncs the shared seek bars to the sticker being edited; setProgress calls
                // reach onProgressChanged with fromUser false, which returns at once, so syncing
                // does not re-blend the bitmap or change the alpha.
                stickerSeekBarLayout.setVisibility(canEdit ? View.VISIBLE : View.GONE);
                if (canEdit) {
                    seekBarListener.setPaint(paint, stickerView);
                    opacitySeekBar.setProgress(paint.getAlpha());
                    Log.e("alpha", String.valueOf(paint.getAlpha()));
                    StickerTag tag = (StickerTag) stickerView.getTag();
                    fadingSeekBar.setProgress(tag.getBlending());
                    backgroundsScroll.setVisibility(View.GONE);
                } else {
                    effectsScroll.setVisibility(View.GONE);
                    stickerSeekBarLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onTop(StickerView stickerView) {
                // Moves the sticker to the end of mViews; if it is already last, nothing changes.
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerView stickerTemp = (StickerView) mViews.remove(position);
                mViews.add(mViews.size(), stickerTemp);
            }

            @Override
            public void onClick(StickerView stickerView) {

            }
        });


        // Every sticker fills the container, so each sticker view handles its own placement and
        // touches within that full area.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        overlayContainer.addView(stickerView, layoutParams);
        mViews.add(stickerView);
        // Adding a sticker also selects it, taking the previous one out of edit mode.
        setCurrentEdit(stickerView);
    }

    /**
     * Keeps at most one sticker in edit mode: the old selection is cleared before the new one is
     * set.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (this.mCurrentView != null) {
            this.mCurrentView.setInEdit(false);
        }
        this.mCurrentView = stickerView;
        this.mCurrentView.setInEdit(true);
    }

    /**
     * Deselects the current sticker but keeps it as mCurrentView, so the blending and effects
     * buttons then answer "select the sticker first".
     */
    private void unEditSticker() {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
            stickerSeekBarLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Handles the bottom toolbar; the blending, effects and backgrounds panels toggle their own
     * visibility and hide the other two, so at most one is open after a click.
     */
    View.OnClickListener toolbarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int id = v.getId();

            switch (id) {
                case R.id.ibGallery:
                    galleryType = GALLERY_IMAGE;
                    galleryClick();
                    break;
                case R.id.ibBlending:
                    // Blending and effects both need a sticker that exists and is in edit mode,
                    // since both act on mCurrentView.
                    if (mCurrentView == null) {
                        Toast.makeText(BlenderActivity.this, "Please add the sticker first!", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (!mCurrentView.isInEdit()) {
                        Toast.makeText(BlenderActivity.this, "Please select the sticker first!", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    stickerSeekBarLayout.setVisibility(stickerSeekBarLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    effectsScroll.setVisibility(View.GONE);

                    backgroundsScroll.setVisibility(View.GONE);
                    break;
                case R.id.ibEffects:
                    if (mCurrentView == null) {
                        Toast.makeText(BlenderActivity.this, "Please add the sticker first!", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (!mCurrentView.isInEdit()) {
                        Toast.makeText(BlenderActivity.this, "Please select the sticker first!", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    stickerSeekBarLayout.setVisibility(View.GONE);

                    effectsScroll.setVisibility(effectsScroll.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

                    backgroundsScroll.setVisibility(View.GONE);
                    break;

                case R.id.ibBackgrounds:
                    // Opening or closing backgrounds also deselects the sticker, because
                    // background choices do not act on a sticker.
                    backgroundsScroll.setVisibility(backgroundsScroll.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

                    effectsScroll.setVisibility(View.GONE);
                    stickerSeekBarLayout.setVisibility(View.GONE);
                    unEditSticker();
                    break;

                // Shape blending picks an image that is cropped square and handed to
                // BlendingShapeActivity instead of becoming a sticker.
                case R.id.ibShapeBlend:
                    galleryType = GALLERY_SHAPE;
                    galleryClick();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blender);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Photo Blending");

        bgLists = createBgs();
        effectsScroll = findViewById(R.id.effects_scroll);
        backgroundsScroll = findViewById(R.id.bg_scroll);
        bgImage = findViewById(R.id.ivBgPic);
        overlayContainer = findViewById(R.id.rlBlendingContainerOverLay);
        // Any touch on the overlay container closes the sticker panels and deselects the sticker;
        // returning false leaves the event unconsumed.
        overlayContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                stickerSeekBarLayout.setVisibility(View.GONE);
                effectsScroll.setVisibility(View.GONE);
                unEditSticker();
                return false;
            }
        });

        galleryButton = findViewById(R.id.ibGallery);
        blendingButton = findViewById(R.id.ibBlending);
        effectsButton = findViewById(R.id.ibEffects);
        backgroundsButton = findViewById(R.id.ibBackgrounds);
        stickerSeekBarLayout = findViewById(R.id.ll_sticker_seekbar);
        opacitySeekBar = findViewById(R.id.sbStickerOpacity);
        fadingSeekBar = findViewById(R.id.sbStickerFadding);

        findViewById(R.id.ibGallery).setOnClickListener(toolbarClickListener);
        findViewById(R.id.ibBlending).setOnClickListener(toolbarClickListener);
        findViewById(R.id.ibBackgrounds).setOnClickListener(toolbarClickListener);
        findViewById(R.id.ibEffects).setOnClickListener(toolbarClickListener);
        findViewById(R.id.ibShapeBlend).setOnClickListener(toolbarClickListener);


        // The listener gets a throwaway paint and no sticker so the opacity branch has a paint
        // before any sticker is selected; the real paint arrives through onEditChange.
        seekBarListener = new StickerSeekBarChangeInterface();
        seekBarListener.setPaint(new Paint(), null);
        opacitySeekBar.setOnSeekBarChangeListener(seekBarListener);
        fadingSeekBar.setOnSeekBarChangeListener(seekBarListener);

        initEffectsScroll();
        initBgs();
        // The background starts as the first entry of bgLists.
        bgImage.setImageResource(R.drawable.bg_1);

        String blendingImagePath = getIntent().getStringExtra(EXTRA_BLEND_IMAGE_PATH);
        // galleryType is set to the image type so actionOnCropComplete adds the intent's image as
        // a sticker rather than as the background.
        galleryType = GALLERY_IMAGE;
        actionOnCropComplete(BitmapFactory.decodeFile(blendingImagePath));
    }

    /**
     * Gives each of the 23 effect buttons a preview of its effect; button effectN shows effect
     * N-1, and effect1 shows no effect.
     */
    private void initEffectsScroll() {
        ImageButton effect1 = findViewById(R.id.effect1);
        ImageButton effect2 = findViewById(R.id.effect2);
        ImageButton effect3 = findViewById(R.id.effect3);
        ImageButton effect4 = findViewById(R.id.effect4);
        ImageButton effect5 = findViewById(R.id.effect5);
        ImageButton effect6 = findViewById(R.id.effect6);
        ImageButton effect7 = findViewById(R.id.effect7);
        ImageButton effect8 = findViewById(R.id.effect8);
        ImageButton effect9 = findViewById(R.id.effect9);
        ImageButton effect10 = findViewById(R.id.effect10);
        ImageButton effect11 = findViewById(R.id.effect11);
        ImageButton effect12 = findViewById(R.id.effect12);
        ImageButton effect13 = findViewById(R.id.effect13);
        ImageButton effect14 = findViewById(R.id.effect14);
        ImageButton effect15 = findViewById(R.id.effect15);
        ImageButton effect16 = findViewById(R.id.effect16);
        ImageButton effect17 = findViewById(R.id.effect17);
        ImageButton effect18 = findViewById(R.id.effect18);
        ImageButton effect19 = findViewById(R.id.effect19);
        ImageButton effect20 = findViewById(R.id.effect20);
        ImageButton effect21 = findViewById(R.id.effect21);
        ImageButton effect22 = findViewById(R.id.effect22);
        ImageButton effect23 = findViewById(R.id.effect23);

        Effects.applyEffectNone(effect1);
        Effects.applyEffect1(effect2);
        Effects.applyEffect2(effect3);
        Effects.applyEffect3(effect4);
        Effects.applyEffect4(effect5);
        Effects.applyEffect5(effect6);
        Effects.applyEffect6(effect7);
        Effects.applyEffect7(effect8);
        Effects.applyEffect8(effect9);
        Effects.applyEffect9(effect10);
        Effects.applyEffect10(effect11);
        Effects.applyEffect11(effect12);
        Effects.applyEffect12(effect13);
        Effects.applyEffect13(effect14);
        Effects.applyEffect14(effect15);
        Effects.applyEffect15(effect16);
        Effects.applyEffect16(effect17);
        Effects.applyEffect17(effect18);
        Effects.applyEffect18(effect19);
        Effects.applyEffect19(effect20);
        Effects.applyEffect20(effect21);
        Effects.applyEffect21(effect22);
        Effects.applyEffect22(effect23);

    }


    /**
     * Captures and saves the composition off the main thread, with a progress dialog shown from
     * onPreExecute until onPostExecute.
     */
    private class CreateBitmaptTask extends AsyncTask<Void, Void, String> {
        Dialog progressDialog;

        @Override
        protected String doInBackground(Void... voids) {
            return generateBitmap();
        }

        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);
            // The dialog is dismissed before the media scan and the ad so the saved file can
            // appear in gallery apps, and the save prompt follows the same ad-or-immediate pattern
            // as sticker adding.
            progressDialog.dismiss();
            FileUtils.scanFile(BlenderActivity.this, path);
            boolean adAvailable = showInterstitialAd(new AdClosedListener() {
                @Override
                public void onAdClosed() {
                    saveDialog();
                }
            });
            if (!adAvailable) {
                saveDialog();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The sticker is taken out of edit mode before the capture starts, so none is in edit
            // mode when the layout is drawn.
            unEditSticker();
            progressDialog = DialogUtils.getProgressDialog(BlenderActivity.this);
            progressDialog.show();
        }
    }

    /**
     * Draws the rl_content layout into a new bitmap of the same size, keeps that bitmap in
     * Global.bitmap and returns the path where FileUtils saved it in the gallery directory.
     */
    private String generateBitmap() {
        RelativeLayout relativeLayout = findViewById(R.id.rl_content);
        Bitmap bitmap;
        try {
            // If the 4-byte-per-pixel ARGB_8888 bitmap cannot be allocated, the 2-byte RGB_565
            // format is tried, which halves the memory but drops transparency; a second failure is
            // not caught.
            bitmap = Bitmap.createBitmap(relativeLayout.getWidth(), relativeLayout.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmap = Bitmap.createBitmap(relativeLayout.getWidth(), relativeLayout.getHeight(), Bitmap.Config.RGB_565);
        }

        Canvas canvas = new Canvas(bitmap);
        ViewUtil.drawOnUiThread(this, relativeLayout, canvas);
        Global.bitmap = bitmap;
        return FileUtils.saveBitmapToLocal(DirType.GALLERY, bitmap, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    CreateBitmaptTask saveTask;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A save still running when the activity is destroyed is cancelled and its dialog
        // dismissed; a task that is pending or finished is left alone.
        if (saveTask != null && saveTask.getStatus() == AsyncTask.Status.RUNNING) {
            saveTask.cancel(true);
            saveTask.progressDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.action_done:
                // Each tap on done starts a new task and replaces the saveTask reference, and
                // onDestroy checks only the latest one.
                saveTask = new CreateBitmaptTask();
                saveTask.execute();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks whether to open the gallery after saving; it cannot be dismissed without a choice, and
     * "No" leaves through onBackPressed.
     */
    public void saveDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Image Saved Successfully!");
        builder.setMessage("Do You Want To See Your Creations?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivity(new Intent(BlenderActivity.this, GalleryActivity.class));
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
     * Opens the picker for one image; what happens to it depends on galleryType at the time the
     * result arrives.
     */
    private void galleryClick() {
        ImagePicker.create(this)
                .returnMode(ReturnMode.ALL) // set whether pick and/or camera action should return immediate result or not.
                .folderMode(true)
                .single()
                .start();
    }

    public void startCropActivity(String imagePath) {

        // Background crops are fixed to 480:800, shape crops to 1:1, and sticker crops have no
        // fixed ratio.
        CropImage.ActivityBuilder activity = galleryType == GALLERY_BG ? CropImage.activity(Uri.fromFile(new File(imagePath)))
                .setAspectRatio(480, 800) :
                galleryType == GALLERY_SHAPE ?      // set 1:1 ratio for blending shape selection
                        CropImage.activity(Uri.fromFile(new File(imagePath)))
                                .setAspectRatio(1, 1) :
                        CropImage.activity(Uri.fromFile(new File(imagePath)));

        activity.start(this);
    }

    /**
     * Fifteen background drawables; list position is the index used by bgClick and, offset by one,
     * by initBgs.
     */
    private List<Integer> createBgs() {
        List<Integer> bgLists = new ArrayList<>();
        bgLists.add(R.drawable.bg_1);
        bgLists.add(R.drawable.bg_2);
        bgLists.add(R.drawable.bg_3);
        bgLists.add(R.drawable.bg_4);
        bgLists.add(R.drawable.bg_5);
        bgLists.add(R.drawable.bg_6);
        bgLists.add(R.drawable.bg_7);
        bgLists.add(R.drawable.bg_8);
        bgLists.add(R.drawable.bg_9);
        bgLists.add(R.drawable.bg_10);
        bgLists.add(R.drawable.bg_11);
        bgLists.add(R.drawable.bg_12);
        bgLists.add(R.drawable.bg_13);
        bgLists.add(R.drawable.bg_14);
        bgLists.add(R.drawable.bg_15);
        return bgLists;
    }

    private void initBgs() {
        LinearLayout llBgs = findViewById(R.id.ll_bgs);
        // Child 0 of the strip is skipped and child i gets bgLists entry i-1, so the strip may
        // hold at most 16 children before get() goes past the 15 entries.
        for (int i = 1; i < llBgs.getChildCount(); i++) {
            ImageButton ibBg = (ImageButton) llBgs.getChildAt(i);
            Picasso.get().load(bgLists.get(i - 1)).fit().into(ibBg);
        }
    }


    /**
     * The clicked view's tag must be a numeric string from 0 to 14, used as an index into bgLists.
     */
    public void bgClick(View view) {
        int index = Integer.parseInt((String) view.getTag());
        bgImage.setImageResource(bgLists.get(index));
    }

    /**
     * Starts a picker whose crop, at 480:800, ends up as the background image.
     */
    public void bgGallaryClick(View view) {
        galleryType = GALLERY_BG;
        galleryClick();
    }


    /**
     * Method to blend image at canvas with borders mask
     */
    public Bitmap blend(Bitmap bitmap, int radius) {
        // The overlay uses the source's size and config; the source is only read, so the sticker's
        // original in StickerTag stays unfaded.
        Bitmap overlay = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(overlay);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        BlurMaskFilter blurFilter = new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL);
        paint.setMaskFilter(blurFilter);
        Path path = new Path();
        // The mask is a rectangle inset by radius on every side and blurred by the same radius;
        // for a 640x320 bitmap with radius 10 it runs from (10,10) to (630,310), so the blur fades
        // to nothing near the image edges.
        path.moveTo(radius, radius);
        path.lineTo(canvas.getWidth() - radius, radius);
        path.lineTo(canvas.getWidth() - radius, canvas.getHeight() - radius);
        path.lineTo(radius, canvas.getHeight() - radius);
        path.lineTo(radius, radius);
        path.close();
        canvas.drawPath(path, paint);
        // SRC_IN keeps the bitmap only where the mask has coverage, scaled by the mask's alpha,
        // which gives opaque centre pixels and faded borders.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(bitmap, 0, 0, paint);

        return overlay;
    }

    /**
     * Handle click event of effect buttons
     */
    public void effectClick(View view) {
        if (mCurrentView == null) {
            return;
        }
        // The button tag picks the effect: 0 clears it, 1 to 22 apply the matching effect, and any
        // other number only redraws.
        int tag = Integer.parseInt((String) view.getTag());
        // Effects change the sticker's own alpha paint in place, which is why invalidate alone is
        // enough to show them.
        Paint paint = mCurrentView.getAlphaPaint();
        if (tag == 0) {
            Effects.applyEffectNone(paint);
        } else if (tag == 1) {
            Effects.applyEffect1(paint);
        } else if (tag == 2) {
            Effects.applyEffect2(paint);
        } else if (tag == 3) {
            Effects.applyEffect3(paint);
        } else if (tag == 4) {
            Effects.applyEffect4(paint);
        } else if (tag == 5) {
            Effects.applyEffect5(paint);
        } else if (tag == 6) {
            Effects.applyEffect6(paint);
        } else if (tag == 7) {
            Effects.applyEffect7(paint);
        } else if (tag == 8) {
            Effects.applyEffect8(paint);
        } else if (tag == 9) {
            Effects.applyEffect9(paint);
        } else if (tag == 10) {
            Effects.applyEffect10(paint);
        } else if (tag == 11) {
            Effects.applyEffect11(paint);
        } else if (tag == 12) {
            Effects.applyEffect12(paint);
        } else if (tag == 13) {
            Effects.applyEffect13(paint);
        } else if (tag == 14) {
            Effects.applyEffect14(paint);
        } else if (tag == 15) {
            Effects.applyEffect15(paint);
        } else if (tag == 16) {
            Effects.applyEffect16(paint);
        } else if (tag == 17) {
            Effects.applyEffect17(paint);
        } else if (tag == 18) {
            Effects.applyEffect18(paint);
        } else if (tag == 19) {
            Effects.applyEffect19(paint);
        } else if (tag == 20) {
            Effects.applyEffect20(paint);
        } else if (tag == 21) {
            Effects.applyEffect21(paint);
        } else if (tag == 22) {
            Effects.applyEffect22(paint);
        }
        mCurrentView.invalidate();
    }

    /**
     * Routes the two sticker seek bars: the fading bar re-blends the tag's source bitmap, and the
     * opacity bar sets the paint alpha directly.
     */
    public class StickerSeekBarChangeInterface extends ShortSeekBar {

        StickerTag stickerTag;
        Paint paint;
        StickerView stickerView;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Programmatic setProgress calls from onEditChange are ignored here, so only user
            // drags change the sticker.
            if (!fromUser) {
                return;
            }
            if (seekBar.getId() == R.id.sbStickerFadding) {
                Bitmap srcBMP = stickerTag.getBitmap();
                // While dragging, setBlendingProgress returns null except at multiples of 10 and
                // at 0 or 1, so the costly blur is redone only in steps; the tag's blending value
                // changes only when a bitmap was produced.
                Bitmap bitmap = setBlendingProgress(srcBMP, progress, false);
                if (bitmap != null) {
                    stickerView.setSameBitmap(bitmap);
                    stickerTag.setBlending(progress);
                    Log.e("blending", String.valueOf(progress));
                }
            } else {
                if (null != paint) {
                    // Progress is used as the alpha directly, matching the 0 to 255 range of
                    // OPACITY_DEFAULT.
                    paint.setAlpha(progress);
                }
                if (null != stickerView) {
                    stickerView.invalidate();
                }
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            super.onStopTrackingTouch(seekBar);
            // On release the fading bar forces a blend at the exact final value, so an in-between
            // value such as 37, skipped while dragging, is still applied.
            if (seekBar.getId() == R.id.sbStickerFadding) {
                Bitmap srcBMP = stickerTag.getBitmap();
                int blending = seekBar.getProgress();
                Bitmap bitmap = setBlendingProgress(srcBMP, blending, true);
                if (bitmap != null) {
                    stickerView.setSameBitmap(bitmap);
                    stickerView.invalidate();
                }
                stickerTag.setBlending(blending);
            }
        }

        /**
         * Points the listener at the paint and sticker being edited; a null sticker keeps the
         * previous stickerTag.
         */
        public void setPaint(Paint paint, StickerView stickerView) {
            this.paint = paint;
            this.stickerView = stickerView;
            if (stickerView != null) {
                this.stickerTag = (StickerTag) stickerView.getTag();
            }
        }
    }

    /**
     * Returns a faded copy of srcBMP, or null when a drag value is skipped; zero is treated as 1,
     * and the radius is at least 1 because the inset blur mask needs a positive radius.
     */
    private Bitmap setBlendingProgress(Bitmap srcBMP, int blending, boolean forceUpdate) {
        if (blending == 0) {
            blending = 1;
        }
        if (blending % 10 != 0 && blending != 1 && !forceUpdate) {
            return null;
        }

        // For example, with a 640x320 source and blending 50 the radius is 320/300*50 = 53; with a
        // 200 px short side and blending 1 it is 0, which is raised to 1 here.
        int radius = getBlurRadius(srcBMP, blending);
        if (radius == 0) {
            radius = 1;
        }
        Log.e("blending", radius + ":" + blending + "w:h" + srcBMP.getWidth() + "," + srcBMP.getHeight());
        return blend(srcBMP, radius);
    }

    /**
     * Scales the radius linearly with the shorter side and the blending value, truncating toward
     * zero; zero blending returns 1 directly.
     */
    private int getBlurRadius(Bitmap srcBMP, int blending) {
        if (0 == blending) {
            return 1;
        }

        // scale the blur radius with the shorter side of the sticker
        int shortSideLength = srcBMP.getWidth() < srcBMP.getHeight() ? srcBMP.getWidth() : srcBMP.getHeight();

        return (int) (shortSideLength / 300.f * blending);
    }
}

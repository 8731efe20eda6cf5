/*
 * Shows one decoded photo inside a choice of collage layouts, fills each layout's masked image
 * slots with it, and saves the composed collage to the gallery. When the main TouchImageView moves
 * or gets an effect, its drawing cache is copied into as many PorterShapeImageView slots as the
 * current layout uses. mCurrentPosition selects both the layout in SNAPS and the slot count in the
 * touch listener, so the two must stay in step. Layout switches and effect taps share actionCount,
 * which paces interstitial ads. Saving runs in an AsyncTask and ends in a dialog that offers the
 * gallery.
 */
package com.ixratra.cricket.photo.frames;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdView;
import com.ixratra.cricket.photo.frames.custom.TouchImageView;
import com.ixratra.cricket.photo.frames.snap.mask.PorterShapeImageView;
import com.ixratra.cricket.photo.frames.utils.DialogUtils;
import com.ixratra.cricket.photo.frames.utils.Effects;
import com.ixratra.cricket.photo.frames.utils.FileUtils;
import com.ixratra.cricket.photo.frames.utils.ViewUtil;

public class SnapActivity extends InterstitialAdActivity {

    /**
     * Intent extra holding a file path, decoded once in onCreate into sourceBitmap.
     */
    public static final String EXTRA_SNAP_IMAGE_PATH = "snap_image_path";
    TouchImageView mainImageView;
    RelativeLayout snapLayout;
    HorizontalScrollView effectsScroll, mirrorScroll;
    PorterShapeImageView image1, image2, image3, image4, image5, image6, image7, image8, image9, image10;
    Bitmap sourceBitmap;
    RelativeLayout snapContainer;
    /**
     * Most recent save task, kept so onDestroy can cancel it and close its progress dialog.
     */
    SaveBitmaptTask saveTask;
    /**
     * Index into SNAPS of the layout on screen; the default 0 matches the initSnape(0) call in
     * onCreate.
     */
    private int mCurrentPosition;

    /**
     * Counts layout inflations and effect taps; it is only read by displayAdsOnAction.
     */
    private int actionCount = 0;

    // Every fifth action tries to show an interstitial; if none was shown, retry on the next action
    private void displayAdsOnAction() {
        // The && short-circuits, so showInterstitialAd runs only on multiples of five. For
        // example, at count 5 a failed ad drops the count to 4, and the next action brings it back
        // to 5 and tries again. A shown ad leaves it at 5, so the next try comes at 10.
        if ((actionCount % 5 == 0) && (!showInterstitialAd())) {
            actionCount--;
        }
    }

    /**
     * Mirrors the main view into the masked slots. It is attached to each newly inflated
     * mainTouchView and also called directly after an effect is applied.
     */
    TouchImageView.OnTouchImageViewListener touchListener = new TouchImageView.OnTouchImageViewListener() {

        @Override
        public void onMove() {
            // The cache holds what the main view shows, including its pan, zoom and colour filter.
            // It can be null, for example before layout, and then nothing is updated.
            mainImageView.setDrawingCacheEnabled(true);
            Bitmap b1 = mainImageView.getDrawingCache();
            if (b1 == null)
                return;
            b1 = Bitmap.createBitmap(b1);

            // image1 and image2 are set with no null check, so every layout reached here must
            // declare iv_Image1 and iv_Image2.
            image1.setImageBitmap(b1);
            image2.setImageBitmap(b1);

            // Each branch fills image3 and up to the number of slots its layout uses. For example,
            // positions 0–2 fill five slots, position 5 fills ten, positions 13 and 18 fill three,
            // and position 8 stops after the first two.
            if (mCurrentPosition == 0 || mCurrentPosition == 1
                    || mCurrentPosition == 2) {
                image3.setImageBitmap(b1);
                image4.setImageBitmap(b1);
                image5.setImageBitmap(b1);
            } else if (mCurrentPosition == 3 || mCurrentPosition == 4) {
                image3.setImageBitmap(b1);
                image4.setImageBitmap(b1);
                image5.setImageBitmap(b1);
                image6.setImageBitmap(b1);

            } else if (mCurrentPosition == 5) {
                image3.setImageBitmap(b1);
                image4.setImageBitmap(b1);
                image5.setImageBitmap(b1);
                image6.setImageBitmap(b1);
                image7.setImageBitmap(b1);
                image8.setImageBitmap(b1);
                image9.setImageBitmap(b1);
                image10.setImageBitmap(b1);

            } else if (mCurrentPosition == 6) {

                image3.setImageBitmap(b1);
                image4.setImageBitmap(b1);
                image5.setImageBitmap(b1);
                image6.setImageBitmap(b1);

            } else if (mCurrentPosition == 7) {

                image3.setImageBitmap(b1);
                image4.setImageBitmap(b1);
                image5.setImageBitmap(b1);

            } else if (mCurrentPosition == 8) {
                return;


            } else if (mCurrentPosition == 9 || mCurrentPosition == 10 || mCurrentPosition == 11||mCurrentPosition==12) {
                image3.setImageBitmap(b1);
                image4.setImageBitmap(b1);
                image5.setImageBitmap(b1);
                image6.setImageBitmap(b1);


            } else if (mCurrentPosition == 13) {

                image3.setImageBitmap(b1);


            } else if (mCurrentPosition == 14) {

                image3.setImageBitmap(b1);
                image4.setImageBitmap(b1);
                image5.setImageBitmap(b1);

            } else if (mCurrentPosition == 15) {
                image3.setImageBitmap(b1);
                image4.setImageBitmap(b1);
                image5.setImageBitmap(b1);
                image6.setImageBitmap(b1);
                image7.setImageBitmap(b1);

            } else if (mCurrentPosition == 16 || mCurrentPosition == 17) {
                image3.setImageBitmap(b1);
                image4.setImageBitmap(b1);
                image5.setImageBitmap(b1);
                image6.setImageBitmap(b1);

            } else if (mCurrentPosition == 18) {
                image3.setImageBitmap(b1);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // snapContainer and snapLayout are both bound to snap_container. The collage inflated into
        // snapLayout is therefore what generateBitmap later renders.
        setContentView(R.layout.activity_snap);
        snapContainer = findViewById(R.id.snap_container);
        showBannerAd();
        effectsScroll = findViewById(R.id.effects_scroll);
        mirrorScroll = findViewById(R.id.mirror_scroll);
        snapLayout = findViewById(R.id.snap_container);
        getSupportActionBar().hide();
        // BitmapFactory.decodeFile returns null if the path cannot be decoded, and that null is
        // what every slot then receives.
        sourceBitmap = BitmapFactory.decodeFile(getIntent().getStringExtra(EXTRA_SNAP_IMAGE_PATH));
        // Effect previews are prepared before the first collage inflation, which also counts as
        // the first action and sets actionCount to 1.
        initEffectsScroll();

        initSnape(0);

    }

    /**
     * Opening one scroller hides the other, so at most one of mirrorScroll and effectsScroll is
     * visible. Tapping the same button again closes its scroller. Each save tap starts a new task
     * and replaces the saveTask reference.
     */
    public void onbottomlayot(View v) {
        switch (v.getId()) {
            case R.id.snapbtn_layout:
                effectsScroll.setVisibility(View.GONE);
                mirrorScroll.setVisibility(mirrorScroll.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.effectbtn_layout:
                mirrorScroll.setVisibility(View.GONE);
                effectsScroll.setVisibility(effectsScroll.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.savebtn_layout:
                saveTask = new SaveBitmaptTask();
                saveTask.execute();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The activity is left first, and then an interstitial is requested.
        super.onBackPressed();
        showInterstitialAd();
    }

    public void showBannerAd() {
        AdView adView = findViewById(R.id.adView);
        showBannerAd(adView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a task that is still running is cancelled. Its progress dialog is dismissed here
        // because onPostExecute, which normally dismisses it, does not run after a cancel.
        if (saveTask != null && saveTask.getStatus() == AsyncTask.Status.RUNNING) {
            saveTask.cancel(true);
            saveTask.progressDialog.dismiss();
        }
    }

    /**
     * The view tag must be a numeric string from 0 to 18. Otherwise parseInt throws
     * NumberFormatException, or SNAPS[position] throws ArrayIndexOutOfBoundsException.
     */
    public void snapClick(View v) {
        int position = Integer.parseInt((String) v.getTag());
        // initSnape runs twice per tap, once before and once after mCurrentPosition is updated, so
        // each layout tap adds 2 to actionCount.
        initSnape(position);
        mCurrentPosition = position;
        initSnape(position);
    }

    /**
     * Tags 0 to 22 map to applyEffectNone and applyEffect1 through applyEffect22. Any other tag
     * applies nothing, but it still refreshes the slots and counts as an action.
     */
    public void effectClick(View v) {
        int position = Integer.parseInt((String) v.getTag());

        if (position == 0) {
            Effects.applyEffectNone(mainImageView);
        } else if (position == 1) {
            Effects.applyEffect1(mainImageView);
        } else if (position == 2) {
            Effects.applyEffect2(mainImageView);
        } else if (position == 3) {
            Effects.applyEffect3(mainImageView);
        } else if (position == 4) {
            Effects.applyEffect4(mainImageView);
        } else if (position == 5) {
            Effects.applyEffect5(mainImageView);
        } else if (position == 6) {
            Effects.applyEffect6(mainImageView);
        } else if (position == 7) {
            Effects.applyEffect7(mainImageView);
        } else if (position == 8) {
            Effects.applyEffect8(mainImageView);
        } else if (position == 9) {
            Effects.applyEffect9(mainImageView);
        } else if (position == 10) {
            Effects.applyEffect10(mainImageView);
        } else if (position == 11) {
            Effects.applyEffect11(mainImageView);
        } else if (position == 12) {
            Effects.applyEffect12(mainImageView);
        } else if (position == 13) {
            Effects.applyEffect13(mainImageView);
        } else if (position == 14) {
            Effects.applyEffect14(mainImageView);
        } else if (position == 15) {
            Effects.applyEffect15(mainImageView);
        } else if (position == 16) {
            Effects.applyEffect16(mainImageView);
        } else if (position == 17) {
            Effects.applyEffect17(mainImageView);
        } else if (position == 18) {
            Effects.applyEffect18(mainImageView);
        } else if (position == 19) {
            Effects.applyEffect19(mainImageView);
        } else if (position == 20) {
            Effects.applyEffect20(mainImageView);
        } else if (position == 21) {
            Effects.applyEffect21(mainImageView);
        } else if (position == 22) {
            Effects.applyEffect22(mainImageView);
        }
        // The effect changes only mainImageView. Calling onMove copies the new look into the
        // masked slots.
        touchListener.onMove();

        actionCount++;
        displayAdsOnAction();

    }

    /**
     * Each preview button is shifted by one against its effect number. effect1 shows no effect,
     * and effectN shows applyEffect(N-1); for example, effect5 shows applyEffect4.
     */
    private void initEffectsScroll() {
        ImageButton ef1 = findViewById(R.id.effect1);
        Effects.applyEffectNone(ef1);
        ImageButton ef2 = findViewById(R.id.effect2);
        Effects.applyEffect1(ef2);
        ImageButton ef3 = findViewById(R.id.effect3);
        Effects.applyEffect2(ef3);
        ImageButton ef4 = findViewById(R.id.effect4);
        Effects.applyEffect3(ef4);
        ImageButton ef5 = findViewById(R.id.effect5);
        Effects.applyEffect4(ef5);
        ImageButton ef6 = findViewById(R.id.effect6);
        Effects.applyEffect5(ef6);
        ImageButton ef7 = findViewById(R.id.effect7);
        Effects.applyEffect6(ef7);
        ImageButton ef8 = findViewById(R.id.effect8);
        Effects.applyEffect7(ef8);
        ImageButton ef9 = findViewById(R.id.effect9);
        Effects.applyEffect8(ef9);
        ImageButton ef10 = findViewById(R.id.effect10);
        Effects.applyEffect9(ef10);

        ImageButton ef11 = findViewById(R.id.effect11);
        Effects.applyEffect10(ef11);

        ImageButton ef12 = findViewById(R.id.effect12);
        Effects.applyEffect11(ef12);

        ImageButton ef13 = findViewById(R.id.effect13);
        Effects.applyEffect12(ef13);

        ImageButton ef14 = findViewById(R.id.effect14);
        Effects.applyEffect13(ef14);
        ImageButton ef15 = findViewById(R.id.effect15);
        Effects.applyEffect14(ef15);
        ImageButton ef16 = findViewById(R.id.effect16);
        Effects.applyEffect15(ef16);
        ImageButton ef17 = findViewById(R.id.effect17);
        Effects.applyEffect16(ef17);
        ImageButton ef18 = findViewById(R.id.effect18);
        Effects.applyEffect17(ef18);
        ImageButton ef19 = findViewById(R.id.effect19);
        Effects.applyEffect18(ef19);
        ImageButton ef20 = findViewById(R.id.effect20);
        Effects.applyEffect19(ef20);
        ImageButton ef21 = findViewById(R.id.effect21);
        Effects.applyEffect20(ef21);
        ImageButton ef22 = findViewById(R.id.effect22);
        Effects.applyEffect21(ef22);

        ImageButton ef23 = findViewById(R.id.effect23);
        Effects.applyEffect22(ef23);


    }

    /**
     * There are 19 layouts, so valid positions are 0 to 18, the same range the touch listener
     * branches on.
     */
    public static final int[] SNAPS = {R.layout.collage_1, R.layout.collage_2,
            R.layout.collage_3, R.layout.collage_4,
            R.layout.collage_5, R.layout.collage_6,
            R.layout.collage_7,R.layout.collage_8,R.layout.collage_9,
            R.layout.collage_10, R.layout.collage_11, R.layout.collage_12, R.layout.collage_13,
            R.layout.collage_14, R.layout.collage_15, R.layout.collage_16, R.layout.collage_17, R.layout.collage_18, R.layout.collage_19};

    private void initSnape(int position) {
        // The previous collage is discarded, and every view field is looked up again in the new
        // one. IDs absent from a layout leave their field null, which is why the slot assignments
        // below check for null.
        snapLayout.removeAllViews();
        LayoutInflater.from(this).inflate(SNAPS[position], snapLayout, true);
        mainImageView = snapLayout.findViewById(R.id.mainTouchView);
        image1 = snapLayout.findViewById(R.id.iv_Image1);
        image2 = snapLayout.findViewById(R.id.iv_Image2);
        image3 = snapLayout.findViewById(R.id.iv_Image3);
        image4 = snapLayout.findViewById(R.id.iv_Image4);
        image5 = snapLayout.findViewById(R.id.iv_Image5);
        image6 = snapLayout.findViewById(R.id.iv_Image6);
        image7 = snapLayout.findViewById(R.id.iv_Image7);
        image8 = snapLayout.findViewById(R.id.iv_Image8);
        image9 = snapLayout.findViewById(R.id.iv_Image9);
        image10 = snapLayout.findViewById(R.id.iv_Image10);

        // mainTouchView has no null check, so every layout in SNAPS must contain it.
        mainImageView.setImageBitmap(sourceBitmap);

        if (image1 != null)
            image1.setImageBitmap(sourceBitmap);
        if (image2 != null)
            image2.setImageBitmap(sourceBitmap);
        if (image3 != null)
            image3.setImageBitmap(sourceBitmap);
        if (image4 != null)
            image4.setImageBitmap(sourceBitmap);
        if (image5 != null)
            image5.setImageBitmap(sourceBitmap);
        if (image6 != null)
            image6.setImageBitmap(sourceBitmap);
        if (image7 != null)
            image7.setImageBitmap(sourceBitmap);
        if (image8 != null)
            image8.setImageBitmap(sourceBitmap);
        if (image9 != null)
            image9.setImageBitmap(sourceBitmap);
        if (image10 != null)
            image10.setImageBitmap(sourceBitmap);

        mainImageView.post(new Runnable() {

            @Override
            public void run() {
            }
        });

        // The listener must be attached again because the view that had it was removed with the
        // old layout.
        mainImageView.setOnTouchImageViewListener(touchListener);

        actionCount++;
        displayAdsOnAction();

    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and show and close the progress dialog.
     * generateBitmap runs in doInBackground.
     */
    private class SaveBitmaptTask extends AsyncTask<Void, Void, String> {

        Dialog progressDialog;

        @Override
        protected String doInBackground(Void... params) {

            return generateBitmap();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

             progressDialog = DialogUtils.getProgressDialog(SnapActivity.this);
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);
            // The file at the returned path is scanned so it shows up in media listings. The user
            // is then asked whether to open the gallery, and an interstitial is requested.
            FileUtils.scanFile(SnapActivity.this, path);
            progressDialog.dismiss();
            saveDialog();
            showInterstitialAd();

        }
    }

    private String generateBitmap() {
        Bitmap bmp = null;
        try {
            // The bitmap takes the container's current size, so the container must already be laid
            // out with a non-zero width and height. ARGB_8888 uses 4 bytes per pixel; for
            // 1080×1080 that is 4,665,600 bytes. The RGB_565 fallback uses 2 bytes per pixel,
            // 2,332,800 bytes, but drops transparency.
            bmp = Bitmap.createBitmap(snapContainer.getWidth(),
                    snapContainer.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bmp = Bitmap.createBitmap(snapContainer.getWidth(),
                    snapContainer.getHeight(), Bitmap.Config.RGB_565);
        }

        Canvas canvas = new Canvas(bmp);
        // The container's drawing onto the canvas is handed to ViewUtil.drawOnUiThread instead of
        // being done on this background thread, and only then is the bitmap written out.
        ViewUtil.drawOnUiThread(this, snapContainer, canvas);
        return FileUtils.saveBitmapToLocal(DirType.GALLERY, bmp,
                SnapActivity.this);
    }

    public void saveDialog() {
        // The dialog is not cancelable, so one of the two buttons must be chosen. "Yes" opens
        // GalleryActivity and closes this screen. "No" goes through onBackPressed, which leaves
        // the activity and requests another interstitial.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(SnapActivity.this);
        alertDialog.setCancelable(false);
        alertDialog.setTitle("Image Saved Successfully!");
        alertDialog.setMessage("Do You Want To See Your Creations?");
        alertDialog.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startActivity(new Intent(SnapActivity.this, GalleryActivity.class));
                        finish();
                    }
                });
        alertDialog.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onBackPressed();
                    }
                });
        alertDialog.create().show();
    }
}

/*
 * Takes a photo path from the launching intent and shows the photo in colour, in grayscale, and
 * inside a movable splash shape that reveals the colour image through a mask. Shape and overlay
 * image paths are read from two asset folders and paired by index. They are split into a simple
 * row and a complex row of thumbnails, each drawn by a Picasso Transformation that composites the
 * photo into its shape. Tapping a thumbnail loads that shape into iv_move, and refreshShape copies
 * the drawing caches of rl_move and the colour image into the mask view; dragging repeats that
 * copy. Saving runs an AsyncTask that renders splash_container to a bitmap, stores it, and then
 * offers to open the gallery. Every fourth shape pick shows an interstitial ad.
 */
package com.ixratra.cricket.photo.frames;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.ixratra.cricket.photo.frames.collageviews.BlenderMultiTouchListener;
import com.ixratra.cricket.photo.frames.collageviews.MultiTouchListener;
import com.ixratra.cricket.photo.frames.collageviews.SelectionListener;
import com.ixratra.cricket.photo.frames.snap.mask.PorterShapeImageView;
import com.ixratra.cricket.photo.frames.utils.DialogUtils;
import com.ixratra.cricket.photo.frames.utils.Effects;
import com.ixratra.cricket.photo.frames.utils.FileUtils;
import com.ixratra.cricket.photo.frames.utils.ViewUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SplashEffectActivity extends InterstitialAdActivity {


    /**
     * Intent extra key; its value must be a file path that BitmapFactory.decodeFile and Picasso's
     * file Uri can both read.
     */
    public static final String EXTRA_IMAGE_PATH = "image_path";
    String imagePath;
    ImageView grayImageView;

    /**
     * Gets its shape from rl_move's drawing cache and its image from the colour view's drawing
     * cache, both set in refreshShape and in the drag callback.
     */
    PorterShapeImageView shapeMaskView;

    private ImageView iv_origional;
    RelativeLayout splashContainer;

    /**
     * iv_move shows the chosen shape bitmap and is dragged by the blender listener;
     * iv_move_overlay shows the matching overlay art.
     */
    private ImageView iv_move, iv_move_overlay;

    private RelativeLayout rl_move;
    /**
     * Full shape and overlay path lists, paired by index; onCreate replaces both with the asset
     * listings and then fills the simple and complex pairs from them.
     */
    private List<String> splashListItem = new ArrayList<>();
    private List<String> splashOverlayListItem = new ArrayList<>();
    private List<String> simpleSplashListItem = new ArrayList<>();
    private List<String> simpleSplashOverlayItem = new ArrayList<>();
    private List<String> complexSplashListItem = new ArrayList<>();
    private List<String> complexSplashOverlayItem = new ArrayList<>();
    /**
     * Shape names (asset file names without folder or ".png") that go to the simple row; every
     * other shape goes to the complex row.
     */
    private List<String> simpleSplashIndex = Arrays.asList("a_1", "a_2", "a_3", "a_4", "a_5", "a_6", "a_7",
            "a_9", "a_17", "a_19", "a_20", "a_21", "a_22", "a_24");
    Bitmap originalBitmap;
    /**
     * Kept in a field so onDestroy can cancel a save that is still running.
     */
    SaveBitmaptTask saveTask;

    /**
     * Counts thumbnail taps across both rows; the 4th, 8th, 12th and later taps show an
     * interstitial.
     */
    private int shapeCount = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling with interrupt stops onPostExecute from running, so the dialog it would have
        // dismissed is closed here instead.
        if (saveTask != null && saveTask.getStatus() == AsyncTask.Status.RUNNING) {
            saveTask.cancel(true);
            saveTask.progressDialog.dismiss();
        }
    }

    /**
     * onPreExecute shows a progress dialog on the UI thread, doInBackground renders and stores the
     * container, and onPostExecute passes the returned path to FileUtils.scanFile, closes the
     * dialog, asks whether to open the gallery and shows an interstitial.
     */
    private class SaveBitmaptTask extends AsyncTask<Void, Void, String> {

        Dialog progressDialog;

        @Override
        protected String doInBackground(Void... params) {
            return generateBitmap();
        }

        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);
            FileUtils.scanFile(SplashEffectActivity.this, path);
            progressDialog.dismiss();
            saveDialog();
            showInterstitialAd();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = DialogUtils.getProgressDialog(SplashEffectActivity.this);
            progressDialog.show();
        }
    }

    /**
     * Draws the source into a new ARGB_8888 bitmap of the same size through a paint set up by
     * Effects.applyGrayScaleEffect, leaving the source bitmap unchanged.
     */
    private Bitmap createGrayscaleBitmap(Bitmap bitmap) {
        Bitmap grayscaleBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(grayscaleBitmap);
        Paint paint = new Paint();
        Effects.applyGrayScaleEffect(paint);
        c.drawBitmap(bitmap, 0, 0, paint);

        return grayscaleBitmap;
    }

    private List<String> createIconList(String path) {
        return FileUtils.getAssetItems(this, path);
    }

    /**
     * Builds one row item per simple shape. The loop index i selects both the overlay path and the
     * transformation's overlay, so simpleSplashListItem and simpleSplashOverlayItem must stay the
     * same length and aligned.
     */
    private void initSimpleShapes() {
        LinearLayout container = findViewById(R.id.ll_simple_scroll);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < simpleSplashListItem.size(); i++) {
            final String path = simpleSplashListItem.get(i);
            final String overPath = simpleSplashOverlayItem.get(i);
            View view = inflater.inflate(R.layout.item_splash_scroll, container, false);
            ImageView iv_gray = view.findViewById(R.id.iv_gray);
            ImageView iv_shape = view.findViewById(R.id.iv_shape);

            // The thumbnail is the shape asset with the photo composited into it by
            // SimpleSplashTransformation(i); NO_CACHE makes Picasso skip its memory cache for this
            // request.
            Picasso.get()
                    .load(Uri.parse(path))
                    .fit()
                    .transform(new SimpleSplashTransformation(i))
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .error(R.drawable.ic_place_holder)
                    .placeholder(R.drawable.ic_place_holder).into(iv_shape);

            // The clickable background of each item is the full photo file, passed to
            // Effects.applyGrayScaleEffect below.
            Picasso.get()
                    .load(Uri.fromFile(new File(imagePath)))
                    .fit()
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .error(R.drawable.ic_place_holder)
                    .placeholder(R.drawable.ic_place_holder).into(iv_gray);

            Effects.applyGrayScaleEffect(iv_gray);

            container.addView(view);
            iv_gray.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A failed open or decode only prints the stack trace; the overlay below still
                    // loads, so the overlay can change even when the shape stays the same.
                    InputStream ims = null;
                    try {
                        ims = open(path, SplashEffectActivity.this);
                        Bitmap bitmap = BitmapFactory.decodeStream(ims);
                        ims.close();

                        iv_move.setImageBitmap(bitmap);
                        refreshShape();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Picasso.get().load(Uri.parse(overPath))
                            .fit()
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .error(R.drawable.ic_place_holder)
                            .placeholder(R.drawable.ic_place_holder).into(iv_move_overlay);

                    // Counted even when the shape failed to load.
                    shapeCount++;
                    if (shapeCount % 4 == 0) showInterstitialAd();
                }
            });
        }
    }

    /**
     * Same item building as the simple row, but index i refers to the complex lists and
     * ComplexSplashTransformation.
     */
    private void initComplexShapes() {
        LinearLayout container = findViewById(R.id.ll_complex_scroll);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < complexSplashListItem.size(); i++) {
            final String path = complexSplashListItem.get(i);
            final String overPath = complexSplashOverlayItem.get(i);
            View view = inflater.inflate(R.layout.item_splash_scroll, container, false);
            ImageView iv_gray = view.findViewById(R.id.iv_gray);
            ImageView iv_shape = view.findViewById(R.id.iv_shape);

            Picasso.get()
                    .load(Uri.parse(path))
                    .fit()
                    .transform(new ComplexSplashTransformation(i))
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .error(R.drawable.ic_place_holder)
                    .placeholder(R.drawable.ic_place_holder).into(iv_shape);

            Picasso.get()
                    .load(Uri.fromFile(new File(imagePath)))
                    .fit()
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .error(R.drawable.ic_place_holder)
                    .placeholder(R.drawable.ic_place_holder).into(iv_gray);

            Effects.applyGrayScaleEffect(iv_gray);

            container.addView(view);
            iv_gray.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputStream ims = null;
                    try {
                        ims = open(path, SplashEffectActivity.this);
                        Bitmap bitmap = BitmapFactory.decodeStream(ims);
                        ims.close();

                        iv_move.setImageBitmap(bitmap);
                        refreshShape();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Picasso.get().load(Uri.parse(overPath))
                            .fit()
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .error(R.drawable.ic_place_holder)
                            .placeholder(R.drawable.ic_place_holder).into(iv_move_overlay);
                    shapeCount++;
                    if (shapeCount % 4 == 0) showInterstitialAd();
                }
            });
        }
    }

    /**
     * Needs drawing cache enabled on rl_move and iv_origional and both views laid out, because
     * Bitmap.createBitmap reads the cache bitmaps directly; onCreate enables the caches and only
     * calls this through post.
     */
    private void refreshShape() {
        Bitmap s = Bitmap.createBitmap(rl_move.getDrawingCache());
        Bitmap og = Bitmap.createBitmap(iv_origional.getDrawingCache());
        shapeMaskView.setSiShape(new BitmapDrawable(getResources(), s));
        shapeMaskView.setImageBitmap(og);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_effect);

        splashContainer = findViewById(R.id.splash_container);
        rl_move = findViewById(R.id.rl_move);
        iv_move = findViewById(R.id.iv_move);
        iv_move_overlay = findViewById(R.id.iv_move_overlay);
        iv_origional = findViewById(R.id.iv_origional);

        imagePath = getIntent().getStringExtra(EXTRA_IMAGE_PATH);

        grayImageView = findViewById(R.id.iv_gray);
        shapeMaskView = findViewById(R.id.iv_shape_mask);


        // imagePath must name a decodable image, since createGrayscaleBitmap reads the decoded
        // bitmap's width and height directly.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        originalBitmap = bitmap;
        iv_origional.setImageBitmap(bitmap);

        Bitmap grayscaleBitmap = createGrayscaleBitmap(bitmap);
        grayImageView.setImageBitmap(grayscaleBitmap);

        // Asset folder names; the order FileUtils.getAssetItems returns decides how overlays line
        // up with shapes.
        splashListItem = createIconList("shape_splash");
        splashOverlayListItem = createIconList("shape_splash_overlay");

        // Only the shape list is sorted; the loop below pairs shape i with overlay i, so the
        // overlay listing must come back in matching order.
        Collections.sort(splashListItem);

        for (int i = 0; i < splashListItem.size(); i++) {

            String shapeName = (splashListItem.get(i).replace("/android_asset/", "")
                    .replace("file://shape_splash/", ""))
                    .replace(".png", "");
            Log.e("path", shapeName);
            if (simpleSplashIndex.contains(shapeName)) {
                simpleSplashListItem.add(splashListItem.get(i));
                simpleSplashOverlayItem.add(splashOverlayListItem.get(i));
            } else {
                complexSplashListItem.add(splashListItem.get(i));
                complexSplashOverlayItem.add(splashOverlayListItem.get(i));
            }

        }

        // The first sorted shape is the initial selection; an empty asset folder makes get(0)
        // throw IndexOutOfBoundsException.
        final String shapePath = splashListItem.get(0);
        final String overlayPath = splashOverlayListItem.get(0);

        try {
            InputStream ims = open(shapePath, this);
            InputStream ims2 = open(overlayPath, this);
            Bitmap shapeBitmap = BitmapFactory.decodeStream(ims);
            Bitmap overlayBitmap = BitmapFactory.decodeStream(ims2);
            ims.close();
            ims2.close();
            iv_move.setImageBitmap(shapeBitmap);
            iv_move_overlay.setImageBitmap(overlayBitmap);
            // Posting defers refreshShape until after the first layout pass, when the drawing
            // caches (enabled below, before the runnable runs) have a size.
            iv_move.post(new Runnable() {
                @Override
                public void run() {
                    refreshShape();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
        // One listener instance moves iv_move; its callback rebuilds the mask exactly as
        // refreshShape does, so the revealed colour area follows each drag.
        final BlenderMultiTouchListener blenderListener = new BlenderMultiTouchListener();
        rl_move.setDrawingCacheEnabled(true);
        iv_origional.setDrawingCacheEnabled(true);
        iv_move.setOnTouchListener(blenderListener.setBlenderMoveListener(new BlenderMultiTouchListener.BlenderMoveListener() {
            @Override
            public void onBlenderMove() {
                Bitmap s = Bitmap.createBitmap(rl_move.getDrawingCache());
                Bitmap og = Bitmap.createBitmap(iv_origional.getDrawingCache());
                shapeMaskView.setSiShape(new BitmapDrawable(getResources(), s));
                shapeMaskView.setImageBitmap(og);
            }
        }));
        iv_move_overlay.setOnTouchListener(new MultiTouchListener().setSelectionListener(new SelectionListener() {
            @Override
            public void onDown(View view) {

            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches on the overlay also move the splash shape beneath it
                blenderListener.onTouch(iv_move, event);
                return false;
            }
        }));

        initSimpleShapes();
        initComplexShapes();
        // One listener serves the two tab icons and the save button, told apart by view id.
        findViewById(R.id.iv_simple_shape).setOnClickListener(shapeClickListener);
        findViewById(R.id.iv_complex_shape).setOnClickListener(shapeClickListener);
        findViewById(R.id.iv_save).setOnClickListener(shapeClickListener);


        showBannerAd(findViewById(R.id.adView));

    }

    /**
     * The tab cases show one thumbnail row and hide the other, tinting the active icon with
     * color_splash_selected and the other one white.
     */
    View.OnClickListener shapeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ImageView iv_simple_shape = findViewById(R.id.iv_simple_shape);
            ImageView iv_complex_shape = findViewById(R.id.iv_complex_shape);
            switch (v.getId()) {
                case R.id.iv_simple_shape:
                    findViewById(R.id.splash_simple_scroll).setVisibility(View.VISIBLE);
                    findViewById(R.id.splash_complex_scroll).setVisibility(View.GONE);

                    iv_simple_shape.setColorFilter(getResources().getColor(R.color.color_splash_selected));
                    iv_complex_shape.setColorFilter(getResources().getColor(R.color.white));
                    break;

                case R.id.iv_complex_shape:
                    findViewById(R.id.splash_simple_scroll).setVisibility(View.GONE);
                    findViewById(R.id.splash_complex_scroll).setVisibility(View.VISIBLE);

                    iv_simple_shape.setColorFilter(getResources().getColor(R.color.white));
                    iv_complex_shape.setColorFilter(getResources().getColor(R.color.color_splash_selected));

                    break;
                case R.id.iv_save:
                    // Each tap creates a new task and overwrites the field, so onDestroy can only
                    // cancel the most recent save.
                    saveTask = new SaveBitmaptTask();
                    saveTask.execute();

                    break;
            }
        }
    };

    public InputStream open(String path, Context ctx) throws IOException {
        URI uri = URI.create(path);
        if (uri.getScheme().equals("file")) {
            if (uri.getPath().startsWith("/android_asset/")) {
                path = uri.getPath().replace("/android_asset/", "");
                return ctx.getAssets().open(path);
            }
        }
        return uri.toURL().openStream();
    }

    // Keeps fg only where bg is opaque, then draws overlay on top
    public Bitmap processBg(Bitmap bg, Bitmap fg, Bitmap overlay) {

        // All three inputs are brought to bg's size without keeping aspect ratio, e.g. a 200x200
        // shape and a 1080x1920 photo give a 200x200 result with the photo squashed to fit.
        bg = Bitmap.createScaledBitmap(bg, bg.getWidth(), bg.getHeight(), true);
        fg = Bitmap.createScaledBitmap(fg, bg.getWidth(), bg.getHeight(), true);
        overlay = Bitmap.createScaledBitmap(overlay, bg.getWidth(), bg.getHeight(), true);
        // fg now has bg's dimensions, so the result canvas matches the shape size.
        Bitmap resultBitmap = Bitmap.createBitmap(fg.getWidth(), fg.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas resultCanvas = new Canvas(resultBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_IN keeps each fg pixel scaled by the alpha already drawn from bg, so the photo shows
        // only inside the shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        resultCanvas.drawBitmap(bg, 0, 0, null);
        resultCanvas.drawBitmap(fg, 0, 0, paint);

        // Clearing the xfermode lets the overlay draw normally over the whole result.
        paint.setXfermode(null);
        resultCanvas.drawBitmap(overlay, 0, 0, null);
        return resultBitmap;
    }


    /**
     * Picasso hands in the loaded shape bitmap as source. The overlay for mPosition is decoded
     * again here and processBg composites originalBitmap into the shape. Source is recycled only
     * after a new bitmap is produced, as Picasso requires when a transformation returns a
     * different bitmap. On IOException the source is returned unchanged.
     */
    public class SimpleSplashTransformation implements Transformation {

        private int mPosition;

        public SimpleSplashTransformation(int position) {
            mPosition = position;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            String overPath = simpleSplashOverlayItem.get(mPosition);
            Bitmap bitmap = source;
            try {
                InputStream ims2 = open(overPath, SplashEffectActivity.this);
                Bitmap overlayBitmap = BitmapFactory.decodeStream(ims2);
                ims2.close();
                bitmap = processBg(source, originalBitmap, overlayBitmap);
                source.recycle();
            } catch (IOException e) {
                e.printStackTrace();
            }


            return bitmap;
        }

        /**
         * Returns the same key for every position and for both transformation classes; Picasso
         * combines it with the request Uri in its cache key.
         */
        @Override
        public String key() {
            return "splash";
        }
    }

    /**
     * Identical to SimpleSplashTransformation except that mPosition indexes
     * complexSplashOverlayItem.
     */
    public class ComplexSplashTransformation implements Transformation {

        private int mPosition;

        public ComplexSplashTransformation(int position) {
            mPosition = position;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            String overPath = complexSplashOverlayItem.get(mPosition);
            Bitmap bitmap = source;
            try {
                InputStream ims2 = open(overPath, SplashEffectActivity.this);
                Bitmap overlayBitmap = BitmapFactory.decodeStream(ims2);
                ims2.close();
                bitmap = processBg(source, originalBitmap, overlayBitmap);
                source.recycle();
            } catch (IOException e) {
                e.printStackTrace();
            }


            return bitmap;
        }

        @Override
        public String key() {
            return "splash";
        }
    }

    /**
     * Runs on the background thread and has the UI thread draw the container into a bitmap of the
     * container's size; it falls back to RGB_565, which uses half the memory, if ARGB_8888 runs
     * out of memory.
     */
    private String generateBitmap(){
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(splashContainer.getWidth(),
                    splashContainer.getHeight(),
                    Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmap = Bitmap.createBitmap(splashContainer.getWidth(),
                    splashContainer.getHeight(),
                    Bitmap.Config.RGB_565);
        }
        // The canvas is filled by ViewUtil.drawOnUiThread, which is given the activity, so the
        // container is drawn from the UI thread while this method stays on the background thread.
        Canvas c = new Canvas(bitmap);
        ViewUtil.drawOnUiThread(this, splashContainer, c);

        // The returned path is what onPostExecute hands to FileUtils.scanFile.
        return FileUtils.saveBitmapToLocal(DirType.GALLERY, bitmap, this);
    }

    /**
     * Built without cancel so the user must choose: Yes opens GalleryActivity and finishes this
     * activity, while No dismisses the dialog and leaves through onBackPressed.
     */
    public void saveDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(false);
        alertDialog.setTitle("Image Saved Successfully!");
        alertDialog.setMessage("Do You Want To See Your Creations?");
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivity(new Intent(SplashEffectActivity.this, GalleryActivity.class));
                finish();
            }
        });

        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onBackPressed();
            }
        });
        alertDialog.create().show();
    }
}

/*
 * Masks a photo into a chosen shape over a chosen background and saves the composed screen as an
 * image. The photo path arrives in the intent and is decoded once into originalBitmap; every shape
 * tap loads that shape's asset through Picasso with blendTransform, whose applyShapeMask keeps the
 * photo only where the shape image is opaque, and shows the result in previewView. Toolbar buttons
 * switch which of six thumbnail rows is visible, and the done action runs CreateBitmaptTask, which
 * draws rl_content into a bitmap, saves it and then offers the gallery.
 */
package com.ixratra.cricket.photo.frames;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ReturnMode;
import com.esafirm.imagepicker.model.Image;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.ixratra.cricket.photo.frames.collageviews.MultiTouchListener;
import com.ixratra.cricket.photo.frames.utils.DialogUtils;
import com.ixratra.cricket.photo.frames.utils.FileUtils;
import com.ixratra.cricket.photo.frames.utils.Global;
import com.ixratra.cricket.photo.frames.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class BlendingShapeActivity extends InterstitialAdActivity {

    /**
     * Kept so onDestroy can cancel a save that is still running and dismiss its dialog.
     */
    CreateBitmaptTask bitmapTask;
    /**
     * Shows the masked photo and carries the MultiTouchListener.
     */
    ImageView previewView;
    HorizontalScrollView bgScroll, diagonalScroll, rectangleScroll, polygonScroll, triangleScroll, circleScroll;
    ImageView bgPreview;
    /**
     * Full-size photo that blendTransform masks again on every shape change, so it is kept for the
     * activity's whole life.
     */
    Bitmap originalBitmap;
    /**
     * Intent key for the photo's file path; the value goes to BitmapFactory.decodeFile, so it must
     * be a file path, not a content URI.
     */
    public static final String EXTRA_IMAGE_PATH = "image_path";
    String imagePath;
    /**
     * Background drawables in display order: entry i fills button i+1 of ll_bgs, and bgClick uses
     * the clicked view's tag as an index here.
     */
    private List<Integer> bgLists = new ArrayList<>();
    RelativeLayout overlayContainer;

    /**
     * Asset entries per shape folder, filled in onCreate; each becomes one thumbnail in its row
     * and later goes through Uri.parse.
     */
    List<String> circleIcons = new ArrayList<>(),
            diagonalIcons = new ArrayList<>(),
            polygonIcons = new ArrayList<>(),
            rectangleIcons = new ArrayList<>(),
            triangleIcons = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blending_shape);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Shapes");

        imagePath = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        originalBitmap = BitmapFactory.decodeFile(imagePath);

        previewView = findViewById(R.id.iv_blending);
        // bgLists is filled before initBgs, which reads from it by index.
        bgLists = createBgs();
        bgScroll = findViewById(R.id.bg_scroll);
        bgPreview = findViewById(R.id.ivBgPic);
        overlayContainer = findViewById(R.id.rlBlendingContainerOverLay);
        initBgs();
        diagonalScroll = findViewById(R.id.diagonal_scroll);
        rectangleScroll = findViewById(R.id.rectangle_scroll);
        polygonScroll = findViewById(R.id.polygon_scroll);
        triangleScroll = findViewById(R.id.triangle_scroll);
        circleScroll = findViewById(R.id.circle_scroll);

        // Click Listener for Top Icons
        findViewById(R.id.ibBackgrounds).setOnClickListener(shapeClickListener);
        findViewById(R.id.ibShapeCircle).setOnClickListener(shapeClickListener);
        findViewById(R.id.ibShapeTriangle).setOnClickListener(shapeClickListener);
        findViewById(R.id.ibShapePolygon).setOnClickListener(shapeClickListener);
        findViewById(R.id.ibShapeRectangle).setOnClickListener(shapeClickListener);
        findViewById(R.id.ibShapeDiaonal).setOnClickListener(shapeClickListener);


        // The lists are filled before the init*Shape calls below, which build one thumbnail per
        // entry.
        circleIcons = createIconList("shape_circle");
        diagonalIcons = createIconList("shape_diagonal");
        polygonIcons = createIconList("shape_polygon");
        rectangleIcons = createIconList("shape_rectangle");
        triangleIcons = createIconList("shape_triangle");


        initCircleShape();
        initDiagonalShape();
        initPolygonShape();
        initRectangleShape();
        initTriangleShape();

        // DEFAULT CIRCLE VISIBLE
        circleScroll.setVisibility(View.VISIBLE);


        // The shape_circle folder must hold at least one entry, since its first one is the default
        // shape.
        String defaultIconPath = circleIcons.get(0);

        // The plain photo is set first; the Picasso request below replaces it with the masked
        // default shape.
        previewView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        bgPreview.setImageResource(R.drawable.bg_1);
        // fit() resizes the shape image to previewView's size before blendTransform runs, so the
        // mask and the rescaled photo both match the view, for example 720x720; NO_CACHE skips the
        // memory-cache lookup so the transform runs again on each load.
        Picasso.get().load(Uri.parse(defaultIconPath)).fit().transform(blendTransform)
                .memoryPolicy(MemoryPolicy.NO_CACHE).into(previewView);

        previewView.setOnTouchListener(new MultiTouchListener());


    }

    /**
     * Fifteen fixed backgrounds; list order decides which ll_bgs button and which bgClick tag maps
     * to each, so tag 0 is bg_1.
     */
    private List<Integer> createBgs() {
        List<Integer> list = new ArrayList<>();

        list.add(R.drawable.bg_1);
        list.add(R.drawable.bg_2);
        list.add(R.drawable.bg_3);
        list.add(R.drawable.bg_4);
        list.add(R.drawable.bg_5);

        list.add(R.drawable.bg_6);
        list.add(R.drawable.bg_7);
        list.add(R.drawable.bg_8);


        list.add(R.drawable.bg_9);
        list.add(R.drawable.bg_10);
        list.add(R.drawable.bg_11);
        list.add(R.drawable.bg_12);
        list.add(R.drawable.bg_13);
        list.add(R.drawable.bg_14);
        list.add(R.drawable.bg_15);

        return list;
    }


    /**
     * Entries of the named asset folder, in the order their thumbnails appear in the row.
     */
    private List<String> createIconList(String folderName) {

        return FileUtils.getAssetItems(this, folderName);

    }

    /**
     * Picasso transformation that turns a loaded shape image into the masked photo; it runs on
     * Picasso's worker thread and reads originalBitmap each time.
     */
    Transformation blendTransform = new Transformation() {

        @Override
        public String key() {
            return "blending";
        }

        @Override
        public Bitmap transform(Bitmap source) {
            // applyShapeMask returns a new bitmap, so the source Picasso handed in is no longer needed
            // and is recycled here. Picasso expects that when transform returns a different
            // bitmap.
            Bitmap out = applyShapeMask(source, originalBitmap);
            source.recycle();

            return out;
        }
    };


    /**
     * Cuts src into mask's shape: the mask is drawn first, then src with SRC_IN, which keeps src's
     * colour only where the canvas already has alpha, scaled by that alpha, so soft mask edges
     * give soft photo edges.
     */
    public Bitmap applyShapeMask(Bitmap mask, Bitmap src) {

        mask = Bitmap.createScaledBitmap(mask, mask.getWidth(), mask.getHeight(), true);
        // The photo is stretched to the mask's exact size without keeping its aspect ratio: a
        // 1080x1920 photo on a 720x720 mask becomes 720x720, shrinking height by about 2.67 and
        // width by 1.5.
        src = Bitmap.createScaledBitmap(src, mask.getWidth(), mask.getHeight(), true);

        // ARGB_8888 starts fully transparent, so outside the shape the background image shows
        // through.
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Order matters: SRC_IN needs the mask already on the canvas to cut the photo against it.
        canvas.drawBitmap(mask, 0, 0, null);
        canvas.drawBitmap(src, 0, 0, paint);
        paint.setXfermode(null);

        return result;
    }

    /**
     * Exactly one row is visible after a known button: all rows are hidden first, then the chosen
     * one is shown; an unknown id returns after hiding, so no row stays visible.
     */
    View.OnClickListener shapeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideAll();
            View showView;
            switch (v.getId()) {
                case R.id.ibBackgrounds:
                    showView = bgScroll;
                    break;
                case R.id.ibShapeDiaonal:
                    showView = diagonalScroll;
                    break;
                case R.id.ibShapeRectangle:
                    showView = rectangleScroll;
                    break;
                case R.id.ibShapePolygon:
                    showView = polygonScroll;
                    break;
                case R.id.ibShapeTriangle:
                    showView = triangleScroll;
                    break;
                case R.id.ibShapeCircle:
                    showView = circleScroll;
                    break;
                default:
                    return;
            }

            showView.setVisibility(View.VISIBLE);

        }
    };

    private void hideAll() {
        bgScroll.setVisibility(View.GONE);
        diagonalScroll.setVisibility(View.GONE);
        rectangleScroll.setVisibility(View.GONE);
        polygonScroll.setVisibility(View.GONE);
        triangleScroll.setVisibility(View.GONE);
        circleScroll.setVisibility(View.GONE);
    }


    /**
     * Starts at child 1, so child i shows bgLists entry i-1 and child 0 is left as laid out;
     * ll_bgs may hold at most bgLists.size() + 1 children.
     */
    private void initBgs() {
        LinearLayout bgsHolder = findViewById(R.id.ll_bgs);
        for (int i = 1; i < bgsHolder.getChildCount(); i++) {
            ImageButton ibBGs = (ImageButton) bgsHolder.getChildAt(i);
            Picasso.get().load(bgLists.get(i - 1)).fit().into(ibBGs);
        }

    }



    /**
     * The view's tag must be a String with a 0-based index into bgLists; tag "3" shows bg_4. A
     * missing or non-numeric tag throws.
     */
    public void bgClick(View view) {

        int index = Integer.parseInt((String) view.getTag());
        bgPreview.setImageResource(bgLists.get(index));
    }

    /**
     * Starts the picker; the picked image comes back through onActivityResult as the new
     * background.
     */
    public void bgGallaryClick(View view) {
        galleryClick();

    }

    /**
     * Adds one item_scroll view per circle asset to ll_circle: its thumbnail loads plainly, with a
     * placeholder while loading and on error, and a tap loads the same asset through
     * blendTransform into previewView. iconPath and ivScroll are final because the click listener
     * captures them.
     */
    private void initCircleShape() {
        LinearLayout llShapes = findViewById(R.id.ll_circle);
        LayoutInflater layoutInflater = LayoutInflater.from(this);

        for (final String iconPath : circleIcons) {

            View v = layoutInflater.inflate(R.layout.item_scroll, llShapes, false);
            final ImageView ivScroll = v.findViewById(R.id.iv_scroll);

            Picasso.get().load(Uri.parse(iconPath)).fit().error(R.drawable.ic_place_holder)
                    .placeholder(R.drawable.ic_place_holder).memoryPolicy(MemoryPolicy.NO_CACHE).into(ivScroll);
            llShapes.addView(v);

            ivScroll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This request is sized by previewView through fit(), not by the thumbnail, so
                    // the mask matches the preview's size.
                    Picasso.get().load(Uri.parse(iconPath)).fit().transform(blendTransform)
                            .placeholder(R.drawable.ic_place_holder)
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .into(previewView);
                }
            });

        }
    }

    /**
     * Same as initCircleShape, for the diagonal assets in ll_diagonal.
     */
    private void initDiagonalShape() {
        LinearLayout llShapes = findViewById(R.id.ll_diagonal);
        LayoutInflater layoutInflater = LayoutInflater.from(this);

        for (final String iconPath : diagonalIcons) {

            View v = layoutInflater.inflate(R.layout.item_scroll, llShapes, false);
            final ImageView ivScroll = v.findViewById(R.id.iv_scroll);

            Picasso.get().load(Uri.parse(iconPath)).fit().error(R.drawable.ic_place_holder)
                    .placeholder(R.drawable.ic_place_holder).memoryPolicy(MemoryPolicy.NO_CACHE).into(ivScroll);
            llShapes.addView(v);

            ivScroll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Picasso.get().load(Uri.parse(iconPath)).fit().transform(blendTransform)
                            .placeholder(R.drawable.ic_place_holder)
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .into(previewView);
                }
            });

        }
    }

    /**
     * Same as initCircleShape, for the rectangle assets in ll_rectangle.
     */
    private void initRectangleShape() {
        LinearLayout llShapes = findViewById(R.id.ll_rectangle);
        LayoutInflater layoutInflater = LayoutInflater.from(this);

        for (final String iconPath : rectangleIcons) {

            View v = layoutInflater.inflate(R.layout.item_scroll, llShapes, false);
            final ImageView ivScroll = v.findViewById(R.id.iv_scroll);

            Picasso.get().load(Uri.parse(iconPath)).fit().error(R.drawable.ic_place_holder)
                    .placeholder(R.drawable.ic_place_holder).memoryPolicy(MemoryPolicy.NO_CACHE).into(ivScroll);
            llShapes.addView(v);

            ivScroll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Picasso.get().load(Uri.parse(iconPath)).fit().transform(blendTransform)
                            .placeholder(R.drawable.ic_place_holder)
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .into(previewView);
                }
            });

        }
    }

    /**
     * Same as initCircleShape, for the polygon assets in ll_polygon.
     */
    private void initPolygonShape() {
        LinearLayout llShapes = findViewById(R.id.ll_polygon);
        LayoutInflater layoutInflater = LayoutInflater.from(this);

        for (final String iconPath : polygonIcons) {

            View v = layoutInflater.inflate(R.layout.item_scroll, llShapes, false);
            final ImageView ivScroll = v.findViewById(R.id.iv_scroll);

            Picasso.get().load(Uri.parse(iconPath)).fit().error(R.drawable.ic_place_holder)
                    .placeholder(R.drawable.ic_place_holder).memoryPolicy(MemoryPolicy.NO_CACHE).into(ivScroll);
            llShapes.addView(v);

            ivScroll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Picasso.get().load(Uri.parse(iconPath)).fit().transform(blendTransform)
                            .placeholder(R.drawable.ic_place_holder)
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .into(previewView);
                }
            });

        }
    }

    /**
     * Same as initCircleShape, for the triangle assets in ll_triangle.
     */
    private void initTriangleShape() {
        LinearLayout llShapes = findViewById(R.id.ll_triangle);
        LayoutInflater layoutInflater = LayoutInflater.from(this);

        for (final String iconPath : triangleIcons) {

            View v = layoutInflater.inflate(R.layout.item_scroll, llShapes, false);
            final ImageView ivScroll = v.findViewById(R.id.iv_scroll);

            Picasso.get().load(Uri.parse(iconPath)).fit().error(R.drawable.ic_place_holder)
                    .placeholder(R.drawable.ic_place_holder).memoryPolicy(MemoryPolicy.NO_CACHE).into(ivScroll);
            llShapes.addView(v);

            ivScroll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Picasso.get().load(Uri.parse(iconPath)).fit().transform(blendTransform)
                            .placeholder(R.drawable.ic_place_holder)
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .into(previewView);
                }
            });

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The photo picked from bgGallaryClick becomes the background.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            // Only the first image is read; the picker was started for a single pick.
            Image image = ImagePicker.getFirstImageOrNull(data);
            // The picked file is decoded at full size straight into the background view.
            bgPreview.setImageBitmap(BitmapFactory.decodeFile(image.getPath()));
        }
    }

    private void galleryClick() {
        // single() allows one pick; the result returns to onActivityResult, where
        // ImagePicker.shouldHandle claims it.
        ImagePicker.create(this)
                .returnMode(ReturnMode.ALL)
                .folderMode(true)
                .single()
                .start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute. That avoids
        // dialogs on an activity that is finishing; the progress dialog is dismissed here instead.
        if (bitmapTask != null && bitmapTask.getStatus() == AsyncTask.Status.RUNNING) {
            bitmapTask.cancel(true);
            bitmapTask.progressDialog.dismiss();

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
                // Each done tap starts a new task; bitmapTask holds only the latest, so onDestroy
                // cancels just that one.
                bitmapTask = new CreateBitmaptTask();
                bitmapTask.execute();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs inside doInBackground, off the UI thread: it allocates a bitmap the size of rl_content,
     * has ViewUtil.drawOnUiThread draw the view into it, leaves it in Global.bitmap and returns
     * the saved file's path, which onPostExecute scans.
     */
    private String generateBitmap() {
        RelativeLayout view = findViewById(R.id.rl_content);
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError error) {
            // RGB_565 uses two bytes per pixel instead of four and has no alpha: a 1080x1920 view
            // needs about 4.1 MB instead of 8.3 MB.
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        }
        Canvas canvas = new Canvas(bitmap);
        ViewUtil.drawOnUiThread(this, view, canvas);

        Global.bitmap = bitmap;

        return FileUtils.saveBitmapToLocal(DirType.GALLERY, bitmap, this);
    }


    /**
     * Call order: onPreExecute shows progressDialog on the UI thread, doInBackground composes and
     * saves, and onPostExecute dismisses the dialog, scans the file and shows saveDialog.
     * progressDialog is a field so onDestroy can dismiss it when cancelling.
     */
    private class CreateBitmaptTask extends AsyncTask<Void, Void, String> {
        Dialog progressDialog;

        @Override
        protected String doInBackground(Void... voids) {

            return generateBitmap();
        }

        @Override
        protected void onPostExecute(final String filePath) {
            super.onPostExecute(filePath);
            progressDialog.dismiss();
            FileUtils.scanFile(BlendingShapeActivity.this, filePath);

            // saveDialog runs from onAdClosed, or at once when showInterstitialAd returns false.
            if (!showInterstitialAd(new AdClosedListener() {
                @Override
                public void onAdClosed() {
                    saveDialog();
                }
            }))
                saveDialog();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = DialogUtils.getProgressDialog(BlendingShapeActivity.this);
            progressDialog.show();
        }
    }

    /**
     * Non-cancelable, so a button must be chosen: Yes opens GalleryActivity and leaves this screen
     * on the back stack, No goes back from here.
     */
    public void saveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Image Saved Successfully!");
        builder.setMessage("Do You Want To See Your Creations?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                startActivity(new Intent(BlendingShapeActivity.this, GalleryActivity.class));

            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                onBackPressed();
            }
        });

       builder.create().show();

    }

}

/*
 * Shows a picture taken from the starting intent in one of 22 mirror layouts: a single view, two
 * side-by-side or stacked views, or a 2×2 grid. Each layout is a Mirror whose MirrorBox entries
 * give each view's flip and the direction its partner follows when it is dragged or zoomed.
 * showMirror inflates the chosen layout into the square container and fills mirrorViews, which
 * effectClick then restyles. The save button runs SaveBitmaptTask, which renders the container to
 * a gallery file, shows an interstitial if one is available, and then asks whether to open the
 * gallery.
 */
package com.ixratra.cricket.photo.frames;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.ixratra.cricket.photo.frames.custom.SquareRelativeLayout;
import com.ixratra.cricket.photo.frames.custom.TouchImageView;
import com.ixratra.cricket.photo.frames.mirror.Mirror;
import com.ixratra.cricket.photo.frames.mirror.MirrorBox;
import com.ixratra.cricket.photo.frames.mirror.MirrorType;
import com.ixratra.cricket.photo.frames.utils.DialogUtils;
import com.ixratra.cricket.photo.frames.utils.Effects;
import com.ixratra.cricket.photo.frames.utils.FileUtils;
import com.ixratra.cricket.photo.frames.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class MirrorActivity extends InterstitialAdActivity {

    /**
     * Intent extra key holding the file path that onCreate passes to BitmapFactory.decodeFile.
     */
    public static String EXTRA_MIRROR_IMAGE_PATH = "mirror_image_path";

    /**
     * Bottom panels toggled by onbottomlayot; opening either one hides the other.
     */
    HorizontalScrollView effectsScroll, mirrorScroll;

    /**
     * Decoded once in onCreate and shared by every view; flip returns this same object when no
     * axis is flipped.
     */
    Bitmap sourceBitmap;

    /**
     * Kept so onDestroy can cancel a save that is still running.
     */
    SaveBitmaptTask saveTask;

    /**
     * Filled once by initMirrors; the list position is the index mirrorClick reads from a button
     * tag, so the add order there fixes which button shows which layout.
     */
    List<Mirror> mirrors = new ArrayList<>();
    /**
     * Views of the layout now on screen; showMirror clears and refills this list, so effectClick
     * never reaches views from a previous layout.
     */
    List<ImageView> mirrorViews = new ArrayList<>();
    SquareRelativeLayout mirrorContainer;
    /**
     * Counts showMirror and effectClick calls, including the first showMirror in onCreate, which
     * makes the count 1 before any tap.
     */
    private int actionCount;

    // Every fifth action tries an interstitial; if none is shown, the next action tries again.
    private void displayAdsOnAction() {
        // Example: the fifth action makes the count 5; if no ad shows, it drops back to 4, so the
        // sixth action makes it 5 again and retries.
        actionCount++;
        if (actionCount % 5 == 0 && !showInterstitialAd()) actionCount--;
    }

    /**
     * Called from doInBackground; the bitmap matches the container's current pixel size, and the
     * container with its child views is drawn into it before FileUtils saves it; the return value
     * is the saved path.
     */
    private String generateBitmap() {
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(mirrorContainer.getWidth(), mirrorContainer.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            // RGB_565 needs 2 bytes per pixel instead of 4, so the retry halves the memory at the
            // cost of alpha and colour depth.
            bitmap = Bitmap.createBitmap(mirrorContainer.getWidth(), mirrorContainer.getHeight(), Bitmap.Config.RGB_565);
        }
        Canvas canvas = new Canvas(bitmap);
        ViewUtil.drawOnUiThread(this, mirrorContainer, canvas);
        return (FileUtils.saveBitmapToLocal(DirType.GALLERY, bitmap, this));
    }

    /**
     * Maps the dragged view's x scroll to a partner's: 1 keeps it, and any other value mirrors it
     * about 0.5. With -1, an x of 0.3 becomes 0.7.
     */
    private float getHMove(int moveHorizontal, PointF p) {
        if (moveHorizontal == 1) return p.x;
        return 1 - p.x;
    }

    /**
     * Same rule as getHMove on the y axis: 1 copies p.y, anything else returns 1 - p.y.
     */
    private float getVMove(int moveVertical, PointF p) {
        if (moveVertical == 1) return p.y;
        return 1 - p.y;
    }

    /**
     * Gives button effect(n+1) the effect that effectClick applies for tag n, so the previews line
     * up with the tags only while both lists stay in the same order.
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
     * Arguments are (flipH, flipV, moveH, moveV). In a two-view layout, box 0 flips the first view
     * and sets how the second follows it, and box 1 does the reverse. Example: (1,1,-1,1) leaves
     * the first view unflipped, and dragging it to x=0.2 moves the second view to x=0.8 with the
     * same y. Positions 0, 1–9, 10–17 and 18–21 hold the single, side-by-side, stacked and grid
     * layouts.
     */
    private void initMirrors() {
        Mirror mirror;

        mirror = new Mirror(MirrorType.SINGLE);
        mirror.addMirrorBox(getMirrorBox(1, 1, 1, 1));
        mirrors.add(mirror);

        mirror = new Mirror(MirrorType.DOUBLE_HORIZONTAL);
        mirror.addMirrorBox(getMirrorBox(1, 1, -1, 1));
        mirror.addMirrorBox(getMirrorBox(-1, 1, -1, 1));
        mirrors.add(mirror);

        mirror = new Mirror(MirrorType.DOUBLE_HORIZONTAL);
        mirror.addMirrorBox(getMirrorBox(-1, 1, 1, 1));
        mirror.addMirrorBox(getMirrorBox(-1, 1, 1, 1));
        mirrors.add(mirror);

        mirror = new Mirror(MirrorType.DOUBLE_HORIZONTAL);
        mirror.addMirrorBox(getMirrorBox(1, 1, 1, 1));
        mirror.addMirrorBox(getMirrorBox(1, 1, 1, 1));
        mirrors.add(mirror);

        mirror = new Mirror(MirrorType.DOUBLE_HORIZONTAL);
        mirror.addMirrorBox(getMirrorBox(-1, 1, -1, 1));
        mirror.addMirrorBox(getMirrorBox(1, 1, -1, 1));
        mirrors.add(mirror);

        mirror = new Mirror(MirrorType.DOUBLE_HORIZONTAL);
        mirror.addMirrorBox(getMirrorBox(1, 1, 1, 1));
        mirror.addMirrorBox(getMirrorBox(1, -1, 1, 1));
        mirrors.add(mirror);

        mirror = new Mirror(MirrorType.DOUBLE_HORIZONTAL);
        mirror.addMirrorBox(getMirrorBox(-1, -1, -1, 1));
        mirror.addMirrorBox(getMirrorBox(1, 1, -1, 1));
        mirrors.add(mirror);

        mirror = new Mirror(MirrorType.DOUBLE_HORIZONTAL);
        mirror.addMirrorBox(getMirrorBox(1, 1, -1, 1));
        mirror.addMirrorBox(getMirrorBox(-1, -1, -1, 1));
        mirrors.add(mirror);

        mirror = new Mirror(MirrorType.DOUBLE_HORIZONTAL);
        mirror.addMirrorBox(getMirrorBox(-1, -1, -1, 1));
        mirror.addMirrorBox(getMirrorBox(1, -1, -1, 1));
        mirrors.add(mirror);

        mirror = new Mirror(MirrorType.DOUBLE_HORIZONTAL);
        mirror.addMirrorBox(getMirrorBox(-1, -1, 1, 1));
        mirror.addMirrorBox(getMirrorBox(-1, -1, 1, 1));
        mirrors.add(mirror);

        mirror = new Mirror(MirrorType.DOUBLE_VERTICAL);
        mirror.addMirrorBox(getMirrorBox(1, 1, 1, -1));
        mirror.addMirrorBox(getMirrorBox(1, -1, 1, -1));
        mirrors.add(mirror);

        mirror = new Mirror(MirrorType.DOUBLE_VERTICAL);
        mirror.addMirrorBox(getMirrorBox(1, 1, 1, 1));
        mirror.addMirrorBox(getMirrorBox(1, 1, 1, 1));
        mirrors.add(mirror);

        mirror = new Mirror(MirrorType.DOUBLE_VERTICAL);
        mirror.addMirrorBox(getMirrorBox(1, -1, 1, 1));
        mirror.addMirrorBox(getMirrorBox(1, -1, 1, 1));
        mirrors.add(mirror);

        mirror = new Mirror(MirrorType.DOUBLE_VERTICAL);
        mirror.addMirrorBox(getMirrorBox(1, 1, 1, -1));
        mirror.addMirrorBox(getMirrorBox(-1, -1, 1, -1));
        mirrors.add(mirror);

        mirror = new Mirror(MirrorType.DOUBLE_VERTICAL);
        mirror.addMirrorBox(getMirrorBox(-1, 1, 1, -1));
        mirror.addMirrorBox(getMirrorBox(1, -1, 1, -1));
        mirrors.add(mirror);

        mirror = new Mirror(MirrorType.DOUBLE_VERTICAL);
        mirror.addMirrorBox(getMirrorBox(-1, 1, 1, 1));
        mirror.addMirrorBox(getMirrorBox(-1, 1, 1, 1));
        mirrors.add(mirror);

        mirror = new Mirror(MirrorType.DOUBLE_VERTICAL);
        mirror.addMirrorBox(getMirrorBox(-1, -1, 1, 1));
        mirror.addMirrorBox(getMirrorBox(-1, -1, 1, 1));
        mirrors.add(mirror);

        mirror = new Mirror(MirrorType.DOUBLE_VERTICAL);
        mirror.addMirrorBox(getMirrorBox(1, -1, 1, 1));
        mirror.addMirrorBox(getMirrorBox(1, -1, 1, 1));
        mirrors.add(mirror);

        // In quad layouts only the flip values in each box are used; the linked movement comes
        // from the fixed mapping in setQuadBoxTouches, not from the move fields.
        mirror = new Mirror(MirrorType.QUAD);
        mirror.addMirrorBox(getMirrorBox(1, 1, -1, -1));
        mirror.addMirrorBox(getMirrorBox(1, 1, -1, -1));
        mirror.addMirrorBox(getMirrorBox(1, 1, -1, -1));
        mirror.addMirrorBox(getMirrorBox(1, 1, -1, -1));
        mirrors.add(mirror);

        mirror = new Mirror(MirrorType.QUAD);
        mirror.addMirrorBox(getMirrorBox(1, 1, -1, -1));
        mirror.addMirrorBox(getMirrorBox(-1, 1, -1, -1));
        mirror.addMirrorBox(getMirrorBox(1, 1, -1, -1));
        mirror.addMirrorBox(getMirrorBox(-1, 1, -1, -1));
        mirrors.add(mirror);

        mirror = new Mirror(MirrorType.QUAD);
        mirror.addMirrorBox(getMirrorBox(-1, 1, -1, -1));
        mirror.addMirrorBox(getMirrorBox(1, 1, -1, -1));
        mirror.addMirrorBox(getMirrorBox(-1, 1, -1, -1));
        mirror.addMirrorBox(getMirrorBox(1, 1, -1, -1));
        mirrors.add(mirror);

        mirror = new Mirror(MirrorType.QUAD);
        mirror.addMirrorBox(getMirrorBox(1, 1, -1, -1));
        mirror.addMirrorBox(getMirrorBox(-1, 1, -1, -1));
        mirror.addMirrorBox(getMirrorBox(-1, 1, -1, -1));
        mirror.addMirrorBox(getMirrorBox(1, 1, -1, -1));
        mirrors.add(mirror);
    }

    /**
     * The tag must be a numeric string or parseInt throws; tags outside 0–22 change nothing but
     * still count as an action. The effect goes only on the current views; switching layout
     * inflates fresh views, so the effect is not carried over.
     */
    public void effectClick(View view) {
        int tag = Integer.parseInt((String) view.getTag());
        if (tag == 0) for (ImageView imgview : mirrorViews) Effects.applyEffectNone(imgview);
        else if (tag == 1) for (ImageView imgview : mirrorViews) Effects.applyEffect1(imgview);
        else if (tag == 2) for (ImageView imgview : mirrorViews) Effects.applyEffect2(imgview);
        else if (tag == 3) for (ImageView imgview : mirrorViews) Effects.applyEffect3(imgview);
        else if (tag == 4) for (ImageView imgview : mirrorViews) Effects.applyEffect4(imgview);
        else if (tag == 5) for (ImageView imgview : mirrorViews) Effects.applyEffect5(imgview);
        else if (tag == 6) for (ImageView imgview : mirrorViews) Effects.applyEffect6(imgview);
        else if (tag == 7) for (ImageView imgview : mirrorViews) Effects.applyEffect7(imgview);
        else if (tag == 8) for (ImageView imgview : mirrorViews) Effects.applyEffect8(imgview);
        else if (tag == 9) for (ImageView imgview : mirrorViews) Effects.applyEffect9(imgview);
        else if (tag == 10) for (ImageView imgview : mirrorViews) Effects.applyEffect10(imgview);
        else if (tag == 11) for (ImageView imgview : mirrorViews) Effects.applyEffect11(imgview);
        else if (tag == 12) for (ImageView imgview : mirrorViews) Effects.applyEffect12(imgview);
        else if (tag == 13) for (ImageView imgview : mirrorViews) Effects.applyEffect13(imgview);
        else if (tag == 14) for (ImageView imgview : mirrorViews) Effects.applyEffect14(imgview);
        else if (tag == 15) for (ImageView imgview : mirrorViews) Effects.applyEffect15(imgview);
        else if (tag == 16) for (ImageView imgview : mirrorViews) Effects.applyEffect16(imgview);
        else if (tag == 17) for (ImageView imgview : mirrorViews) Effects.applyEffect17(imgview);
        else if (tag == 18) for (ImageView imgview : mirrorViews) Effects.applyEffect18(imgview);
        else if (tag == 19) for (ImageView imgview : mirrorViews) Effects.applyEffect19(imgview);
        else if (tag == 20) for (ImageView imgview : mirrorViews) Effects.applyEffect20(imgview);
        else if (tag == 21) for (ImageView imgview : mirrorViews) Effects.applyEffect21(imgview);
        else if (tag == 22) for (ImageView imgview : mirrorViews) Effects.applyEffect22(imgview);
        displayAdsOnAction();
    }

    /**
     * A value of -1 flips that axis and any other value leaves it alone. When both are 1 the
     * shared source bitmap is returned as is; otherwise a new bitmap is built. With both at -1 the
     * two scales combine into a half-turn.
     */
    public Bitmap flip(Bitmap source, int flipHorizontal, int flipVertical) {
        Log.e("flip", flipHorizontal + ":" + flipVertical);
        if (flipHorizontal == 1 && flipVertical == 1) return source;
        Matrix m = new Matrix();
        if (flipVertical == -1) m.preScale(1, -1);
        if (flipHorizontal == -1) m.preScale(-1, 1);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
    }

    /**
     * Parameter order is the flip pair first, then the move pair, matching the MirrorBox
     * constructor.
     */
    public MirrorBox getMirrorBox(int flipHorizontal, int flipVertical, int moveHorizontal, int moveVertical) {
        return new MirrorBox(flipHorizontal, flipVertical, moveHorizontal, moveVertical);
    }

    /**
     * Order matters: sourceBitmap and mirrorContainer must be set, and mirrors filled, before
     * showMirror(mirrors.get(0)) builds the first layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mirror);
        showBannerAd();
        effectsScroll = findViewById(R.id.effects_scroll);
        mirrorScroll = findViewById(R.id.mirror_scroll);

        getSupportActionBar().hide();

        String sourceImagePath = getIntent().getStringExtra(EXTRA_MIRROR_IMAGE_PATH);
        // decodeFile returns null if the path is missing or the file cannot be decoded; the views
        // then receive a null bitmap.
        sourceBitmap = BitmapFactory.decodeFile(sourceImagePath);
        mirrorContainer = findViewById(R.id.mirror_container);
        initMirrors();
        showMirror(mirrors.get(0));
        initEffectsScroll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancel only interrupts doInBackground; onPostExecute is skipped once the task is
        // cancelled, so no dialog opens on a destroyed activity and the progress dialog is
        // dismissed here.
        if (saveTask != null && saveTask.getStatus() == AsyncTask.Status.RUNNING) {
            saveTask.cancel(true);
            saveTask.progressDialog.dismiss();
        }
    }

    /**
     * Click handler for the three bottom buttons: tapping the same panel button again hides its
     * panel. Each save tap starts a new task and replaces the stored reference.
     */
    public void onbottomlayot(View view) {
        int id = view.getId();
        if (id == R.id.mirrorbtn_layout) {
            effectsScroll.setVisibility(View.GONE);
            mirrorScroll.setVisibility(mirrorScroll.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.effectbtn_layout) {
            mirrorScroll.setVisibility(View.GONE);
            effectsScroll.setVisibility(effectsScroll.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.savebtn_layout) {
            saveTask = new SaveBitmaptTask();
            saveTask.execute();
        }
    }

    /**
     * The tag is an index into mirrors, so valid tags are 0–21; anything else throws.
     */
    public void mirrorClick(View view) {
        int tag = Integer.parseInt((String) view.getTag());
        showMirror(mirrors.get(tag));
    }

    /**
     * The dialog cannot be dismissed without a choice. Yes opens the gallery screen and finishes
     * this one; No leaves through onBackPressed.
     */
    public void saveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Image Saved Successfully!");
        builder.setMessage("Do You Want To See Your Creations?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivity(new Intent(MirrorActivity.this, GalleryActivity.class));
                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onBackPressed();
            }
        });
        builder.create().show();
    }

    /**
     * Any type other than DOUBLE_HORIZONTAL gets the stacked layout. Both views start with the
     * unflipped source, and the loop then applies each box's flip. Each view drives the other with
     * its own box's move values, so the two directions can differ. Boxes past the second are
     * ignored; with fewer than two, the second view keeps the plain image and no listener.
     */
    public void setDoubleBoxMirror(final Mirror mirror) {
        mirrorContainer.removeAllViews();

        View containerView;
        if (mirror.getMirrorType() == MirrorType.DOUBLE_HORIZONTAL)
            containerView = LayoutInflater.from(this).inflate(R.layout.layout_mirror_double_horizontal, mirrorContainer, true);
        else
            containerView = LayoutInflater.from(this).inflate(R.layout.layout_mirror_double_vertical, mirrorContainer, true);

        final TouchImageView iv2_1 = containerView.findViewById(R.id.iv2_1);
        final TouchImageView iv2_2 = containerView.findViewById(R.id.iv2_2);
        iv2_1.setImageBitmap(sourceBitmap);
        iv2_2.setImageBitmap(sourceBitmap);
        List<MirrorBox> mirrorBoxes = mirror.getMirrorBoxes();
        for (int i = 0; i < mirrorBoxes.size(); i++) {
            MirrorBox mirrorBox = mirrorBoxes.get(i);
            if (i == 0) {
                setMirrorBoxFlip(iv2_1, mirrorBox);
                setMirrorBoxTouches(iv2_1, mirrorBox, iv2_2);
            } else if (i == 1) {
                setMirrorBoxFlip(iv2_2, mirrorBox);
                setMirrorBoxTouches(iv2_2, mirrorBox, iv2_1);
            }
        }
        mirrorViews.add(iv2_1);
        mirrorViews.add(iv2_2);
    }

    /**
     * Replaces the view's image with a flipped copy from the shared source, so repeated calls do
     * not stack flips.
     */
    public void setMirrorBoxFlip(TouchImageView iv, MirrorBox mirrorBox) {
        iv.setImageBitmap(flip(sourceBitmap, mirrorBox.getFlipHorizontal(), mirrorBox.getFlipVertiacal()));
    }

    /**
     * On each move of source, copies its zoom to every target and sets each target's scroll from
     * getHMove/getVMove using this box's move values; only source gets a listener here.
     */
    public void setMirrorBoxTouches(final TouchImageView source, final MirrorBox box, final TouchImageView... targets) {
        source.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {
            @Override
            public void onMove() {
                float curZoom = source.getCurrentZoom();
                PointF srcScrollPos = source.getScrollPosition();
                for (TouchImageView target : targets) {
                    target.setZoom(curZoom);
                    target.setScrollPosition(getHMove(box.getMoveHorizontal(), srcScrollPos), getVMove(box.getMoveVertical(), srcScrollPos));
                }
            }
        });
    }

    /**
     * Box flips go to views 1–4 in list order. Linked panning always uses the fixed grid mapping
     * in setQuadBoxTouches, whatever the boxes' move values are.
     */
    public void setQuadBoxMirror(final Mirror mirror) {
        mirrorContainer.removeAllViews();

        View containerView = LayoutInflater.from(this).inflate(R.layout.layout_mirror_quad, mirrorContainer, true);

        final TouchImageView iv4_1 = containerView.findViewById(R.id.iv4_1);
        final TouchImageView iv4_2 = containerView.findViewById(R.id.iv4_2);
        final TouchImageView iv4_3 = containerView.findViewById(R.id.iv4_3);
        final TouchImageView iv4_4 = containerView.findViewById(R.id.iv4_4);
        iv4_1.setImageBitmap(sourceBitmap);
        iv4_2.setImageBitmap(sourceBitmap);
        iv4_3.setImageBitmap(sourceBitmap);
        iv4_4.setImageBitmap(sourceBitmap);
        List<MirrorBox> mirrorBoxes = mirror.getMirrorBoxes();
        for (int i = 0; i < mirrorBoxes.size(); i++) {
            MirrorBox mirrorBox = mirrorBoxes.get(i);
            if (i == 0) setMirrorBoxFlip(iv4_1, mirrorBox);
            else if (i == 1) setMirrorBoxFlip(iv4_2, mirrorBox);
            else if (i == 2) setMirrorBoxFlip(iv4_3, mirrorBox);
            else if (i == 3) setMirrorBoxFlip(iv4_4, mirrorBox);
        }

        setQuadBoxTouches(iv4_1, iv4_2, iv4_3, iv4_4);
        mirrorViews.add(iv4_1);
        mirrorViews.add(iv4_2);
        mirrorViews.add(iv4_3);
        mirrorViews.add(iv4_4);
    }

    /**
     * Finds the ad view in this layout and hands it to the inherited overload.
     */
    public void showBannerAd() {
        showBannerAd(findViewById(R.id.adView));
    }

    /**
     * The single layout's view is looked up on the whole activity, and it gets no touch linking
     * because there is nothing to link. Each switch counts toward the ad cadence.
     */
    public void showMirror(Mirror mirror) {
        LayoutInflater inflater = LayoutInflater.from(this);
        mirrorViews.clear();
        if (mirror.getMirrorType() == MirrorType.SINGLE) {
            mirrorContainer.removeAllViews();
            inflater.inflate(R.layout.layout_mirror_single, mirrorContainer, true);
            final TouchImageView iv1_1 = findViewById(R.id.iv1_1);
            iv1_1.setImageBitmap(sourceBitmap);
            mirrorViews.add(iv1_1);
        } else if (mirror.getMirrorType() == MirrorType.DOUBLE_HORIZONTAL || mirror.getMirrorType() == MirrorType.DOUBLE_VERTICAL) {
            setDoubleBoxMirror(mirror);
        } else if (mirror.getMirrorType() == MirrorType.QUAD) {
            setQuadBoxMirror(mirror);
        }
        displayAdsOnAction();
    }

    /**
     * Views 1 and 2 share a row, as do 3 and 4, while 1–3 and 2–4 share a column: a partner in the
     * same row mirrors x, one in the same column mirrors y, and the diagonal mirrors both.
     * Example: dragging view 1 to (0.3, 0.6) puts view 2 at (0.7, 0.6), view 3 at (0.3, 0.4) and
     * view 4 at (0.7, 0.4). The listener on view 1 is always set; the others only when their view
     * has a drawable.
     */
    public void setQuadBoxTouches(final TouchImageView iv1, final TouchImageView iv2, final TouchImageView iv3, final TouchImageView iv4) {
        iv1.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {
            @Override
            public void onMove() {
                PointF pointF = iv1.getScrollPosition();
                float curZoom = iv1.getCurrentZoom();
                if (iv2.getDrawable() != null) {
                    iv2.setZoom(curZoom);
                    iv2.setScrollPosition(1 - pointF.x, pointF.y);
                }

                if (iv3.getDrawable() != null) {
                    iv3.setZoom(curZoom);
                    iv3.setScrollPosition(pointF.x, 1 - pointF.y);
                }

                if (iv4.getDrawable() != null) {
                    iv4.setZoom(curZoom);
                    iv4.setScrollPosition(1 - pointF.x, 1 - pointF.y);
                }
            }
        });

        if (iv2.getDrawable() != null) {
            // Within the top row, view 2 mirrors x back onto view 1; view 4 is below it, so only y
            // is mirrored; view 3 is diagonal, so both axes are.
            iv2.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {
                @Override
                public void onMove() {
                    PointF pointF = iv2.getScrollPosition();
                    float curZoom = iv2.getCurrentZoom();
                    if (iv1.getDrawable() != null) {
                        iv1.setZoom(curZoom);
                        iv1.setScrollPosition(1 - pointF.x, pointF.y);
                    }

                    if (iv3.getDrawable() != null) {
                        iv3.setZoom(curZoom);
                        iv3.setScrollPosition(1 - pointF.x, 1 - pointF.y);
                    }

                    if (iv4.getDrawable() != null) {
                        iv4.setZoom(curZoom);
                        iv4.setScrollPosition(pointF.x, 1 - pointF.y);
                    }

                }
            });
        }

        if (iv3.getDrawable() != null) {
            // For bottom-left view 3, view 1 above mirrors y, row partner 4 mirrors x, and
            // diagonal view 2 mirrors both.
            iv3.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {
                @Override
                public void onMove() {
                    PointF pointF = iv3.getScrollPosition();
                    float curZoom = iv3.getCurrentZoom();
                    if (iv1.getDrawable() != null) {
                        iv1.setZoom(curZoom);
                        iv1.setScrollPosition(pointF.x, 1 - pointF.y);
                    }

                    if (iv2.getDrawable() != null) {
                        iv2.setZoom(curZoom);
                        iv2.setScrollPosition(1 - pointF.x, 1 - pointF.y);
                    }

                    if (iv4.getDrawable() != null) {
                        iv4.setZoom(curZoom);
                        iv4.setScrollPosition(1 - pointF.x, pointF.y);
                    }

                }
            });
        }

        if (iv4.getDrawable() != null) {
            // For bottom-right view 4, view 2 above mirrors y, row partner 3 mirrors x, and
            // diagonal view 1 mirrors both.
            iv4.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {
                @Override
                public void onMove() {
                    PointF pointF = iv4.getScrollPosition();
                    float curZoom = iv4.getCurrentZoom();
                    if (iv1.getDrawable() != null) {
                        iv1.setZoom(curZoom);
                        iv1.setScrollPosition(1 - pointF.x, 1 - pointF.y);
                    }

                    if (iv2.getDrawable() != null) {
                        iv2.setZoom(curZoom);
                        iv2.setScrollPosition(pointF.x, 1 - pointF.y);
                    }

                    if (iv3.getDrawable() != null) {
                        iv3.setZoom(curZoom);
                        iv3.setScrollPosition(1 - pointF.x, pointF.y);
                    }

                }
            });
        }
    }

    /**
     * Passes straight to the default handling; the No button in saveDialog relies on it to leave
     * the screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * onPreExecute shows the progress dialog on the UI thread, doInBackground renders and saves
     * through generateBitmap, and onPostExecute dismisses the dialog, hands the path to
     * FileUtils.scanFile, then opens saveDialog once the interstitial closes, or at once if none
     * is shown.
     */
    private class SaveBitmaptTask extends AsyncTask<Void, Void, String> {
        /**
         * Created in onPreExecute; onDestroy also dismisses it when it cancels a running save.
         */
        Dialog progressDialog;

        @Override
        protected String doInBackground(Void... params) {
            return generateBitmap();
        }

        @Override
        protected void onPostExecute(final String path) {
            super.onPostExecute(path);
            progressDialog.dismiss();
            FileUtils.scanFile(MirrorActivity.this, path);

            if (!showInterstitialAd(new AdClosedListener() {
                @Override
                public void onAdClosed() {
                    saveDialog();
                }
            })) saveDialog();

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = DialogUtils.getProgressDialog(MirrorActivity.this);
            progressDialog.show();
        }
    }
}

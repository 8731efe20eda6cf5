/*
 * Opens an image from the file path given in the launching intent and shows it twice inside one
 * container: blurred behind, and sharp in front with side margins that set its width. Two seek
 * bars drive the blur strength and those margins, and effect buttons apply one effect to both
 * images at once. Saving renders the container into a new bitmap on an AsyncTask and writes it
 * out. It then shows an interstitial when one is available, followed by a dialog. Page swipes,
 * effect taps and seek bar releases all increment the shared actionCount, which decides when an
 * interstitial is tried.
 */
package com.ixratra.cricket.photo.frames;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jgabrielfreitas.core.BlurImageView;
import com.ixratra.cricket.photo.frames.adapter.BannerPagerAdapter;
import com.ixratra.cricket.photo.frames.utils.DialogUtils;
import com.ixratra.cricket.photo.frames.utils.Effects;
import com.ixratra.cricket.photo.frames.utils.FileUtils;
import com.ixratra.cricket.photo.frames.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class BlurSqureActivity extends InterstitialAdActivity {
    /**
     * Intent extra key whose string value is the image file path that onCreate decodes.
     */
    public static String EXTRA_BLUR_IMAGE_PATH = "blur_image_path";

    /**
     * Counts user actions: banner page selections, effect taps and seek bar releases. It starts at
     * 0, and displayAdsOnAction reads it after each increment.
     */
    private int actionCount;

    LinearLayout blurSizeLayout;
    HorizontalScrollView effectsScroll;

    BlurImageView blurImageView;
    RelativeLayout blurContainer;
    /**
     * Latest save task, kept so onDestroy can cancel it while it runs; each save tap replaces it
     * with a new task.
     */
    SaveBitmaptTask saveTask;

    /**
     * The views that effectClick restyles together, filled in onCreate with the blurred background
     * and the sharp foreground.
     */
    List<ImageView> previewImages = new ArrayList<>();

    /**
     * Lists the asset entries under the given folder, which displayBanner turns into banner pages.
     */
    private List<String> createBannerList(String folderName) {
        return FileUtils.getAssetItems(this, folderName);
    }

    /**
     * Tries an interstitial only when the count is a multiple of 6, such as 6, 12 or 18.
     */
    private void displayAdsOnAction() {
        if(actionCount%6==0){
            if(showInterstitialAd()){


            }
            else {
                // When no ad is shown the increment is undone, e.g. 6 becomes 5, so the very next
                // action brings the count back to 6 and retries.
                actionCount--;
            }

        }

    }

    /**
     * Runs on the AsyncTask worker thread and has the UI thread draw the container at its laid-out
     * size, so it needs a finished layout with nonzero width and height.
     */
    private String generateBitmap() {
        Bitmap b = null;
        // ARGB_8888 takes 4 bytes per pixel, so a 1080 by 1080 container needs 4,665,600 bytes. On
        // OutOfMemoryError, RGB_565 retries at 2 bytes per pixel (2,332,800 bytes) and gives up
        // alpha. A second failure is not caught.
        try {
            b = Bitmap.createBitmap(blurContainer.getWidth(), blurContainer.getHeight(), Bitmap.Config.ARGB_8888); // this creates a MUTABLE bitmap
        } catch (OutOfMemoryError e){
            b = Bitmap.createBitmap(blurContainer.getWidth(), blurContainer.getHeight(), Bitmap.Config.RGB_565); // this creates a MUTABLE bitmap
        }
        Canvas canvas = new Canvas(b);
        // Views are drawn on the UI thread, so the container is drawn into b through this helper
        // rather than directly from the worker thread.
        ViewUtil.drawOnUiThread(this, blurContainer, canvas);
        // The returned string becomes the path that onPostExecute hands to FileUtils.scanFile.
        return FileUtils.saveBitmapToLocal(DirType.GALLERY, b, this);


    }

    /**
     * Gives each effect button a preview of one effect: button effect1 gets no effect and effectN
     * gets applyEffect(N-1), e.g. effect2 shows applyEffect1, up to effect23 with applyEffect22.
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
     * Fills the banner pager with images from the banners asset folder; every page selection
     * counts as one action toward the next interstitial.
     */
    public void displayBanner() {
        ViewPager viewPager = findViewById(R.id.bannerViewPager);
        List<String> bannerList = createBannerList("banners");
        BannerPagerAdapter adapter = new BannerPagerAdapter(this, bannerList);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                actionCount++;
                displayAdsOnAction();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The view's tag must be a numeric string, or parseInt throws. Tag 0 clears effects, and tags
     * 1 to 22 apply the matching applyEffect to every preview image, e.g. tag 7 runs applyEffect7
     * on both. Any other number changes nothing but still counts as an action.
     */
    public void effectClick(View view) {

        int whichEffect = Integer.parseInt((String) view.getTag());
        if (whichEffect == 0) {
            for (ImageView imageView : previewImages
            ) {
                Effects.applyEffectNone(imageView);
            }
        } else if (whichEffect == 1) {
            for (ImageView imageView : previewImages) {
                Effects.applyEffect1(imageView);
            }
        } else if (whichEffect == 2) {
            for (ImageView imageView : previewImages) {
                Effects.applyEffect2(imageView);
            }
        } else if (whichEffect == 3) {
            for (ImageView imageView : previewImages) {
                Effects.applyEffect3(imageView);
            }
        } else if (whichEffect == 4) {
            for (ImageView imageView : previewImages) {
                Effects.applyEffect4(imageView);
            }
        } else if (whichEffect == 5) {
            for (ImageView imageView : previewImages) {
                Effects.applyEffect5(imageView);
            }
        } else if (whichEffect == 6) {
            for (ImageView imageView : previewImages) {
                Effects.applyEffect6(imageView);
            }
        } else if (whichEffect == 7) {
            for (ImageView imageView : previewImages) {
                Effects.applyEffect7(imageView);
            }
        } else if (whichEffect == 8) {
            for (ImageView imageView : previewImages) {
                Effects.applyEffect8(imageView);
            }
        } else if (whichEffect == 9) {
            for (ImageView imageView : previewImages) {
                Effects.applyEffect9(imageView);
            }
        } else if (whichEffect == 10) {
            for (ImageView imageView : previewImages) {
                Effects.applyEffect10(imageView);
            }
        } else if (whichEffect == 11) {
            for (ImageView imageView : previewImages) {
                Effects.applyEffect11(imageView);
            }
        } else if (whichEffect == 12) {
            for (ImageView imageView : previewImages) {
                Effects.applyEffect12(imageView);
            }
        } else if (whichEffect == 13) {
            for (ImageView imageView : previewImages) {
                Effects.applyEffect13(imageView);
            }
        } else if (whichEffect == 14) {
            for (ImageView imageView : previewImages) {
                Effects.applyEffect14(imageView);
            }
        } else if (whichEffect == 15) {
            for (ImageView imageView : previewImages) {
                Effects.applyEffect15(imageView);
            }
        } else if (whichEffect == 16) {
            for (ImageView imageView : previewImages) {
                Effects.applyEffect16(imageView);
            }
        } else if (whichEffect == 17) {
            for (ImageView imageView : previewImages) {
                Effects.applyEffect17(imageView);
            }
        } else if (whichEffect == 18) {
            for (ImageView imageView : previewImages) {
                Effects.applyEffect18(imageView);
            }
        } else if (whichEffect == 19) {
            for (ImageView imageView : previewImages) {
                Effects.applyEffect19(imageView);
            }
        } else if (whichEffect == 20) {
            for (ImageView imageView : previewImages) {
                Effects.applyEffect20(imageView);
            }
        } else if (whichEffect == 21) {
            for (ImageView imageView : previewImages) {
                Effects.applyEffect21(imageView);
            }
        } else if (whichEffect == 22) {
            for (ImageView imageView : previewImages) {
                Effects.applyEffect22(imageView);
            }
        }
        actionCount++;
        displayAdsOnAction();
    }

    /**
     * The No button in saveDialog routes here, so that choice leaves the screen the same way the
     * back key does.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * setContentView must run before any findViewById. Both seek bar listeners are attached before
     * their progress is set, so the starting values reach the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blur_squre);
        blurContainer = findViewById(R.id.blur_container);
        showBannerAd();


        effectsScroll = findViewById(R.id.effects_scroll);
        blurSizeLayout = findViewById(R.id.ll_blur_size);
        getSupportActionBar().hide();

        String path = getIntent().getStringExtra(EXTRA_BLUR_IMAGE_PATH);

        // One decoded bitmap backs both views, so the blurred copy and the sharp copy always come
        // from the same source image.
        Bitmap bitmap = BitmapFactory.decodeFile(path);

        blurImageView = findViewById(R.id.blurImageView);


        ImageView imageView = findViewById(R.id.imageView);

        blurImageView.setImageDrawable(new BitmapDrawable(getResources(), bitmap));

        imageView.setImageBitmap(bitmap);

        SeekBar sbBlur = findViewById(R.id.sbBlur);
        final SeekBar sbSize = findViewById(R.id.sbSize);
        previewImages.add(blurImageView);
        previewImages.add(imageView);

        sbSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                // Converts progress i from dp to pixels and uses it as equal left and right
                // margins, narrowing the sharp image. At a density of 2.0, progress 60 gives 120
                // px on each side.
                int margins = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, i, getResources().getDisplayMetrics());
                layoutParams.setMargins(margins, 0, margins, 0);
                imageView.setLayoutParams(layoutParams);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only a finished drag counts as an action, not each progress step along the way.
                actionCount++;
                displayAdsOnAction();
            }
        });

        sbBlur.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                // Blur intensity stays within 1 to 25: progress 0 and anything above 25 both fall
                // back to 1, so 24 blurs at 24 but 30 drops to 1.
                int intensity = i == 0 || i > 25 ? 1 : i;
                blurImageView.setBlur(intensity);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                actionCount++;
                displayAdsOnAction();
            }
        });

        // setProgress reports a changed value to the listeners attached above, so these calls set
        // blur 24 and 60 dp margins before the user touches anything.
        sbBlur.setProgress(24);
        sbSize.setProgress(60);

        displayBanner();
        initEffectsScroll();

    }

    /**
     * Only a running save is cancelled. After cancel, AsyncTask skips onPostExecute, so saveDialog
     * does not open on a destroyed activity, and the progress dialog is closed here instead.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (saveTask != null && saveTask.getStatus() == AsyncTask.Status.RUNNING) {
            saveTask.cancel(true);
            saveTask.progressDialog.dismiss();
        }

    }

    /**
     * The blur and effects buttons each toggle their own panel and hide the other, so at most one
     * of those panels is open after either tap. The save button starts a new SaveBitmaptTask on
     * every tap.
     */
    public void onbottomlayot(View view) {
        switch (view.getId()) {
            case R.id.blurbtn_layout:
                effectsScroll.setVisibility(View.GONE);
                blurSizeLayout.setVisibility(blurSizeLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

                break;
            case R.id.effectbtn_layout:
                blurSizeLayout.setVisibility(View.GONE);

                effectsScroll.setVisibility(effectsScroll.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.savebtn_layout:
                saveTask = new SaveBitmaptTask();
                saveTask.execute();


                break;

        }
    }

    /**
     * A non-cancelable choice shown after a save: Yes opens GalleryActivity and finishes this
     * screen, and No runs onBackPressed.
     */
    public void saveDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setCancelable(false);

        alert.setTitle("Image Saved Successfully!");
        alert.setMessage("Do You Want To See Your Creations?");
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialoginterface, int i) {
                dialoginterface.dismiss();
                Intent intent = new Intent(BlurSqureActivity.this, GalleryActivity.class);
                startActivity(intent);
                finish();
            }
        });

        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialoginterface, int i) {
                dialoginterface.dismiss();
                onBackPressed();
            }
        });

        alert.create().show();
    }

    public void showBannerAd() {

        // Looks the ad view up in the inflated layout, so this must run after setContentView, as
        // onCreate does.
        AdView bannerAd = findViewById(R.id.adView);

        // Add a test device to show Test Ads
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("ECDFDBCFBAA8EC46748A938B7ABE76D5")
                .build();
        bannerAd.loadAd(adRequest);

    }


    /**
     * onPreExecute shows a progress dialog on the UI thread, and doInBackground renders and saves
     * through generateBitmap. onPostExecute then closes the dialog, leads to saveDialog and scans
     * the saved path.
     */
    private class SaveBitmaptTask extends AsyncTask<Void, Void, String> {

        /**
         * Set in onPreExecute, which execute() runs on the UI thread before returning, so it is
         * assigned whenever onDestroy finds the task running.
         */
        Dialog progressDialog;

        @Override
        protected String doInBackground(Void... voids) {

            return generateBitmap();
        }

        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);
            progressDialog.dismiss();

            // When showInterstitialAd returns true, saveDialog waits for the close callback; when
            // it returns false, the dialog opens at once.
            if (!showInterstitialAd(new AdClosedListener() {
                @Override
                public void onAdClosed() {
                    saveDialog();
                }
            })) {
                saveDialog();
            }
            // The scan starts in this same call, without waiting for the ad or the dialog.
            FileUtils.scanFile(BlurSqureActivity.this, path);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = DialogUtils.getProgressDialog(BlurSqureActivity.this);
            progressDialog.show();
        }
    }
}

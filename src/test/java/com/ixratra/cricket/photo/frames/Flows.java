package com.ixratra.cricket.photo.frames;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.squareup.picasso.PicassoProvider;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.ixratra.cricket.photo.frames.utils.FileUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Steps the tests share: the system's part that the app leaves to it (Picasso's provider, the
 * picker's answer, running the crop screen), images on disk and the paused main looper.
 */
public final class Flows {

    /**
     * Holds static helpers only; no instances.
     */
    private Flows() {
    }

    /** Installs Picasso's provider, as the system does for the declared one on a device. */
    public static void picasso() {
        // The authority is the app's package name followed by Picasso's package.
        Robolectric.setupContentProvider(PicassoProvider.class,
                "com.ixratra.cricket.photo.frames.com.squareup.picasso");
    }

    /**
     * Lets work on real background threads (Picasso, AsyncTask) finish and what it posts back run
     * on the paused main looper, with delays.
     */
    public static void idle() {
        // 20 rounds advance the main looper by 6 s in all, with about 0.5 s of real sleep for
        // background threads to post their results.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller can still see it.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Waits, up to some seconds, for work on a background thread to end in an AlertDialog. */
    public static void awaitAlertDialog() throws InterruptedException {
        // Gives up after 100 rounds (at least 5 s of sleep plus the idle() calls) without failing;
        // the caller's own assertions then report the missing dialog.
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    /** Writes a solid PNG of the given size and colour into the app's cache folder. */
    public static File image(String name, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Answers the picker that the activity started last with the given image. */
    public static void pick(Activity activity, File image) {
        // This takes the recorded start, so each call needs a start of its own; with none, the
        // field access throws.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    /** Runs the crop screen that the activity started last and hands its result back. */
    public static void crop(Activity activity) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, request).setup().get();
        // Whatever the crop screen ended with, including a cancel, is passed back unchanged.
        shadowOf(activity).receiveResult(request, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /**
     * Runs AsyncTasks on a worker thread, as a device does, and returns the threads that draw the
     * group from then on, as seen by a 1-pixel child added to it.
     */
    public static List<Thread> drawThreads(ViewGroup group) {
        // From here on AsyncTasks run on fresh threads instead of the paused looper, so save code
        // meets a real worker thread.
        ShadowPausedAsyncTask.overrideExecutor(r -> new Thread(r).start());
        // The list is written from any drawing thread while the test reads it, hence a thread-safe
        // list.
        List<Thread> threads = new CopyOnWriteArrayList<>();
        // A 1x1 child is drawn whenever the group is, so it records every thread that draws the
        // group.
        group.addView(new View(group.getContext()) {
            @Override
            public void draw(Canvas canvas) {
                threads.add(Thread.currentThread());
                super.draw(canvas);
            }
        }, new ViewGroup.LayoutParams(1, 1));
        idle();
        return threads;
    }

    /** Asserts that the group was drawn, and only on the main thread. */
    public static void assertDrawnOnMainThread(List<Thread> threads) {
        // An empty list would pass the loop below without checking anything.
        assertFalse(threads.isEmpty());
        for (Thread thread : threads) {
            assertSame(Looper.getMainLooper().getThread(), thread);
        }
    }

    /** The files in the folder the editors save into. */
    public static File[] saved() {
        File[] files = new File(FileUtils.getInstance(RuntimeEnvironment.getApplication())
                .getDirectory(DirType.GALLERY)).listFiles();
        // listFiles gives null when the folder is missing or unreadable; callers get an empty
        // array instead.
        return files == null ? new File[0] : files;
    }
}

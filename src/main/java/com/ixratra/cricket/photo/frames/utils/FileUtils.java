/*
 * Manages where the app reads and writes image files. Static helpers reach a lazily created
 * singleton through getInstance, which stores the application context first, because the
 * constructor and getLocalPath depend on it. New files get timestamped names inside a folder on
 * external storage, chosen by DirType through getParentDirectory, getDirectory and getDirName.
 * saveBitmapToLocal writes a PNG into such a file and returns its path. Other helpers turn asset
 * names into URLs, read the EXIF rotation in degrees and ask the media scanner to index a path.
 */
package com.ixratra.cricket.photo.frames.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.ixratra.cricket.photo.frames.DirType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileUtils {
    private static final String APP_DIR = "Cricket Photo Frames";
    public static final String GALLERY_DIR = "Cricket Photo Frames";
    /**
     * Same text as APP_DIR, so the default folder is named like its parent: external root, then
     * Cricket Photo Frames, then Cricket Photo Frames again.
     */
    public static final String TEMP_DIR = "Cricket Photo Frames";
    public static final String TEXT_DIR = "Text Dir";
    public static final String CAMERA_DIR = "Camera Dir";

    private static FileUtils instance;
    /**
     * Application context set once by getInstance; getLocalPath reads it, so it is null until
     * getInstance has run.
     */
    private static Context mContext;

    /**
     * Runs only from getInstance, after mContext is set. It creates the app folder in internal
     * storage only when external storage is mounted, readable and writable.
     */
    private FileUtils() {
        if (isSDCanWrite()) {
            createLocalDir(APP_DIR);
            createLocalDir(APP_DIR);
        }
    }

    public static List<String> getAssetItems(Activity activity, String path) {
        List<String> items = new ArrayList<>();
        try {
            items.addAll(Arrays.asList(activity.getAssets().list(path)));
            for (int i = 0; i < items.size(); ++i) {
                items.set(i, "file:///android_asset/" + path + File.separator + items.get(i));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return items;
    }

    private String getDirName(DirType dirType) {
        // Only the camera has its own folder; every other type shares the app folder
        if (dirType == DirType.CAMERA) {
            return CAMERA_DIR;
        }
        return TEMP_DIR;

    }

    /**
     * Creates an empty timestamped .gif file in the folder for dirType and returns it. On any
     * exception it logs and returns null, so callers must check the result.
     */
    public static File getGifFile(DirType dirType, Context context) {
        File file = null;
        try {
            file = getInstance(context).createTempFile(dirType, "IMG_", ".gif");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e("path", e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("path", e.getMessage());
        } catch (Exception e) {
            Log.e("path", e.getMessage());
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Only the first call's context is used; later calls return the same instance whatever context
     * they pass. The application context is stored so the singleton does not keep an Activity
     * alive.
     */
    public static FileUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (FileUtils.class) {
                if (instance == null) {
                    // Must be set before the constructor runs, because the constructor reaches
                    // getLocalPath through createLocalDir.
                    mContext = context.getApplicationContext();
                    instance = new FileUtils();
                }
            }
        }
        return instance;
    }

    private static String getLocalPath() {
        return mContext.getFilesDir().getAbsolutePath() + "/";
    }

    /**
     * Returns the rotation in degrees named by the EXIF orientation tag: 90, 180 or 270. It
     * returns 0 for a normal, missing, mirrored or transposed tag, and also when the file cannot
     * be read.
     */
    public static int getPhotoOrientation(String imagePath) {
        int orientation = 0;
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            // An image without an orientation tag has a null attribute, logged as "null".
            Log.d("exifOrientation", String.valueOf(exif.getAttribute(ExifInterface.TAG_ORIENTATION)));
            int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Log.d(FileUtils.class.getSimpleName(), "orientation :" + exifOrientation);
            switch (exifOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientation = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return orientation;
    }

    /**
     * Writes the bitmap as a PNG into a new timestamped file and returns its absolute path. On any
     * failure it logs and returns null.
     */
    public static String saveBitmapToLocal(DirType dirType, Bitmap bitmap, Context context) {
        File file = null;
        try {
            file = getInstance(context).createTempFile(dirType, "IMG_", ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            return file.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e("path", e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("path", e.getMessage());
        } catch (Exception e) {
            Log.e("path", e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The scan runs asynchronously, and the callback only logs, so nothing waits for indexing to
     * finish.
     */
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context,
                new String[]{path}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("TAG", "Finished scanning " + path);
                    }
                });
    }

    public File createLocalDir(String dirName) {
        File file = new File(getLocalPath() + dirName);
        file.mkdirs();
        return file;
    }

    /**
     * The name is prefix, current milliseconds, then extension, e.g. IMG_ + 1700 + .png gives
     * IMG_1700.png. Two calls in the same millisecond get the same path; createNewFile then
     * returns false, which is ignored, and the existing file is returned.
     */
    public File createTempFile(DirType dirType, String name, String extension) throws IOException {
        File file = new File(getDirectory(dirType)
                + File.separator + name + System.currentTimeMillis() + extension);
        file.createNewFile();
        return file;
    }

    public String getAppDirPath() {
        return getLocalPath() != null ? getLocalPath() + APP_DIR + "/" : null;
    }

    /**
     * Maps dirType to a folder under getParentDirectory and creates it if absent. For TEXT, a
     * .nomedia file is added only when the folder is created here, so media scanners skip it; a
     * folder that already exists gets none.
     */
    public String getDirectory(DirType dirType) {

        File file = new File(getParentDirectory() + File.separator + getDirName(dirType));
        if (!file.exists()) {
            file.mkdirs();
            if (dirType == DirType.TEXT) {
                File nomediaFile = new File(file, ".nomedia");
                if (!nomediaFile.exists()) {
                    try {
                        nomediaFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return file.getAbsolutePath();
    }

    /**
     * Joins the external storage root with APP_DIR and creates that folder if it is missing. A
     * failed mkdirs is not reported, so the returned path may not exist.
     */
    public String getParentDirectory() {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + APP_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * True only when external storage is mounted and its root can be both written and read.
     */
    public boolean isSDCanWrite() {
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)
                && Environment.getExternalStorageDirectory().canWrite()
                && Environment.getExternalStorageDirectory().canRead();
    }

}

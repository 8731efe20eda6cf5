// Stand-in for com.esafirm.imagepicker's ImagePicker (the library is served by no registry here).
// It leaves the choosing to the system: start() asks for one image/* under the picker's own
// request code, and the returned Uri (file or content) becomes the Image's file path; a content
// Uri without a readable file behind it is copied into the app's cache.
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.esafirm.imagepicker.model.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImagePicker {

    public static final int RC_IMAGE_PICKER = 553;

    /** Resolves content Uris when the result comes back (getFirstImageOrNull has no context). */
    private static Context appContext;

    private final Activity activity;

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new ImagePicker(activity);
    }

    /** The system picker always returns the chosen image at once. */
    public ImagePicker returnMode(ReturnMode mode) {
        return this;
    }

    /** The system picker browses folders its own way. */
    public ImagePicker folderMode(boolean folderMode) {
        // The flag is ignored here; in the library true shows the images grouped by folder.
        return this;
    }

    /** The system picker is asked for one image only. */
    public ImagePicker single() {
        return this;
    }

    public void start() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, RC_IMAGE_PICKER);
    }

    public static boolean shouldHandle(int requestCode, int resultCode, Intent data) {
        return requestCode == RC_IMAGE_PICKER && resultCode == Activity.RESULT_OK
                && data != null && data.getData() != null;
    }

    /** The picked image, or null when the result holds none or its Uri gives no file. */
    public static Image getFirstImageOrNull(Intent data) {
        Uri uri = data == null ? null : data.getData();
        String path = uri == null ? null : toPath(uri);
        return path == null ? null : new Image(path);
    }

    private static String toPath(Uri uri) {
        if (!"content".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (appContext == null) {
            return null;
        }
        try (Cursor cursor = appContext.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null
                    && new File(cursor.getString(0)).canRead()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // No data column here: the stream is copied instead.
        }
        try (InputStream in = appContext.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            File file = File.createTempFile("picked_", ".img", appContext.getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}

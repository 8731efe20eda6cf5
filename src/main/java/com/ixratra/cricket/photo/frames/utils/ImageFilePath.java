package com.ixratra.cricket.photo.frames.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns an image Uri into a file path the editors can decode: a file Uri gives its path, a content
 * Uri the readable file in its data column, or else a copy of its stream in the app's cache.
 */
public class ImageFilePath {
    private ImageFilePath() {
    }

    /**
     * Returns null when the Uri is null or its content cannot be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // Any scheme other than content, such as file, is taken to carry its path directly. No
        // check is made that the path is readable.
        if (!"content".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                // A data path that exists but cannot be read goes to the stream copy instead of
                // being returned.
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (RuntimeException e) {
            // The provider has no data column; the stream is copied below.
        }
        return copyToCache(context, uri);
    }

    private static String copyToCache(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            // Each call makes a new temp file in the cache, so two picks of one Uri give two
            // separate copies.
            File file = File.createTempFile("IMG_", ".img", context.getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            }
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }
}

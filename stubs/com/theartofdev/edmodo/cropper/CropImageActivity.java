// Stand-in for com.theartofdev.edmodo.cropper's crop screen (the library is served by no registry
// here). It crops at once, without a screen: the source image cut to the largest centred region
// of the aspect ratio when one is set (else the whole image), written as a PNG into the cache;
// RESULT_OK carries its file Uri, an unreadable source CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE
// with the error.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Intent result = new Intent();
        try {
            Uri cropped = crop(request.getParcelableExtra(CropImage.EXTRA_SOURCE),
                    request.getIntExtra(CropImage.EXTRA_ASPECT_X, 0),
                    request.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0));
            setResult(RESULT_OK, result.putExtra(CropImage.EXTRA_RESULT_URI, cropped));
        } catch (Exception e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE,
                    result.putExtra(CropImage.EXTRA_RESULT_ERROR, e));
        }
        finish();
    }

    private Uri crop(Uri source, int aspectX, int aspectY) throws IOException {
        if (source == null) {
            throw new IOException("No image to crop");
        }
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IOException("Cannot read the image " + source);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (aspectX > 0 && aspectY > 0) {
            if ((long) width * aspectY > (long) height * aspectX) {
                width = (int) Math.max(1, (long) height * aspectX / aspectY);
            } else {
                height = (int) Math.max(1, (long) width * aspectY / aspectX);
            }
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                    (bitmap.getHeight() - height) / 2, width, height);
        }
        File file = File.createTempFile("cropped_", ".png", getCacheDir());
        try (OutputStream out = new FileOutputStream(file)) {
            // Always PNG at quality 100; the library defaults to JPEG at quality 90.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }
}

// Stand-in for com.theartofdev.edmodo.cropper's CropImageView (the library is served by no
// registry here). Only its result type is used: the cropped image's Uri, or the error.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

public final class CropImageView {

    private CropImageView() {
    }

    /**
     * Unlike the library's result, this holds only the Uri and error, with no bitmap or crop
     * rectangle.
     */
    public static class CropResult {

        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}

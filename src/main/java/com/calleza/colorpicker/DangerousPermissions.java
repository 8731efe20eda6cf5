/*
 * Checks and requests the external storage permissions at runtime: callers test
 * isRWPermissionsGranted and, on false, call requestRWPermission, whose answer returns to the
 * activity's permission callback under CALLBACK_RW_PERMISSION.
 */
package com.calleza.colorpicker;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static android.os.Build.VERSION.SDK_INT;

public class DangerousPermissions {
    public static final int CALLBACK_RW_PERMISSION = 1;

    /**
     * ANDs every result together, so one denied permission makes the whole result false; an empty
     * list gives true.
     */
    private static boolean checkPermissions(Context context, String... permissions) {// CHECK PERMISSIONS FROM LIST
        boolean result = true;
        for (String permission : permissions) {
            result = result && ContextCompat.checkSelfPermission(context, permission) == PERMISSION_GRANTED;
        }
        return result;
    }

    /**
     * True below Marshmallow, which has no runtime permissions; from Marshmallow on, true only if
     * write access is granted.
     */
    public static boolean isRWPermissionsGranted(Context context) {// WRITE_EXTERNAL_STORAGE PERMISSION GRANTED OR NOT? True : Permission already granted
        //ADDITION IN ANDROID MARSHMALLOW
        return ((SDK_INT >= Build.VERSION_CODES.M) && checkPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) || (SDK_INT < Build.VERSION_CODES.M);
    }

    public static void requestRWPermission(AppCompatActivity activity) {
        // Asks for read and write access together in one request.
        ActivityCompat.requestPermissions(
                activity,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                CALLBACK_RW_PERMISSION);
    }


}

/*
 * Checks and requests the external-storage runtime permissions. isRWPermissionsGranted returns
 * true below Android M without any check, and on M and later it asks checkPermissions.
 * requestRWPermission asks for read and write together under CALLBACK_RW_PERMISSION, and the
 * result arrives in the activity's permission-result callback.
 */
package com.ixratra.cricket.photo.frames.permissions;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class DangerousPermissions {

    /**
     * Request code sent with the permission request; match it in onRequestPermissionsResult to
     * recognise this request.
     */
    public static final int CALLBACK_RW_PERMISSION = 1;

    /**
     * Returns true only when every listed permission is granted; after the first denial allGranted
     * stays false. With no arguments it returns true.
     */
    private static boolean checkPermissions(Context context, String... permissions){
        boolean allGranted = true;
        for(String permission: permissions){
            if (!(allGranted && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED)){
                allGranted = false;
            }
        }
        return allGranted;
    }

    public static boolean isRWPermissionsGranted(Context context){
        // On M and later the answer comes from checkPermissions; below M the second operand makes
        // the result true.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                || (Build.VERSION.SDK_INT < Build.VERSION_CODES.M);
    }

    public static void requestRWPermission(AppCompatActivity activity){
        ActivityCompat.requestPermissions(activity,
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                },
                CALLBACK_RW_PERMISSION);
    }
}

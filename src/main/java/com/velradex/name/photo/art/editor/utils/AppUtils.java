/*
 * Creates the app's storage folder, answers whether ads are off, and runs a two-step
 * storage-permission flow. checkPermission either calls back at once or asks the system, and the
 * answer arrives at the activity, which hands it to handlePermissionResult, where it is matched by
 * request code 101.
 */
package com.velradex.name.photo.art.editor.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.io.File;

public class AppUtils {
    private static final int STORAGE_PERMISSION_REQUEST = 101;
    // nothing in the app buys ad-free, so ads stay on
    private static boolean adFree = false;

    public enum PermissionType {
        WRITE
    }

    public interface PermissionCheckCallback {
        void onAllowed();
    }

    public interface PermissionResultListener {
        void onGranted();

        void onDenied(PermissionType type);
    }

    // Makes the app's folder of that name on external storage (where the creations are saved)
    public static void setupApp(Activity activity, String appName) {
        File appDir = new File(Environment.getExternalStorageDirectory(), appName);
        if (!appDir.exists())
            appDir.mkdirs();
    }

    public static boolean isAdFree(Context context) {
        return adFree;
    }

    public static void checkPermission(Activity activity, PermissionCheckCallback callback) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // When the permission is already granted the callback runs at once. Otherwise only the
            // system request is made, this callback is never called for it, and the answer goes
            // through handlePermissionResult instead.
            callback.onAllowed();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_REQUEST);
        }
    }

    public static void handlePermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, PermissionResultListener listener) {
        if (requestCode != STORAGE_PERMISSION_REQUEST)
            return;
        // An empty result array, as when the request is interrupted, counts as a denial. Only the
        // first entry is checked, since it is the one permission that was asked for.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            listener.onGranted();
        } else {
            listener.onDenied(PermissionType.WRITE);
        }
    }
}

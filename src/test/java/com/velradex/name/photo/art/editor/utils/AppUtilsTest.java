/*
 * Checks under Robolectric how AppUtils handles the write-external-storage permission. When the
 * permission is already granted, checkPermission should call onAllowed at once and request
 * nothing. When it is missing, checkPermission should only request it, and handlePermissionResult
 * should then turn each answer into the listener's onGranted or onDenied. Every callback writes
 * into one shared builder, so each assertion checks the exact calls made.
 */
package com.velradex.name.photo.art.editor.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own activity and
     * the permission granted in one test does not carry into another.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final StringBuilder calls = new StringBuilder();

    private final AppUtils.PermissionResultListener listener = new AppUtils.PermissionResultListener() {
        public void onGranted() { calls.append("granted"); }
        public void onDenied(AppUtils.PermissionType type) { calls.append("denied ").append(type); }
    };

    private void check() {
        AppUtils.checkPermission(activity, new AppUtils.PermissionCheckCallback() {
            public void onAllowed() { calls.append("allowed"); }
        });
    }

    @Test
    public void grantedPermissionIsAllowedAtOnce() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        check();
        assertEquals("allowed", calls.toString());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void missingPermissionIsRequestedAndTheAnswerReported() {
        check();
        // Empty because no callback may run before the permission answer is handled.
        assertEquals("", calls.toString());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

        AppUtils.handlePermissionResult(activity, request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED}, listener);
        assertEquals("granted", calls.toString());
        // Cleared so the denied case is compared on its own.
        calls.setLength(0);
        AppUtils.handlePermissionResult(activity, request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED}, listener);
        // The type is appended through its string form, so WRITE is the name that onDenied
        // receives.
        assertEquals("denied WRITE", calls.toString());
    }
}

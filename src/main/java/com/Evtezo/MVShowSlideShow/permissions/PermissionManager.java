package com.Evtezo.MVShowSlideShow.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks Android for runtime permissions and answers through a PermissionCallback. One request is
 * pending at a time: the activity passes its onRequestPermissionsResult on to handleResult.
 */
public class PermissionManager {
    private static final int REQUEST_CODE = 1001;
    private static PermissionManager instance;
    private PermissionCallback pendingCallback;

    private PermissionManager() {
    }

    /**
     * @return the singleton instance.
     */
    public static PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    /**
     * Calls onGranted at once when every permission is already granted. Otherwise asks for the
     * missing ones, and the answer comes from handleResult.
     */
    public void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        pendingCallback = callback;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    /**
     * Answers the pending request once: onDenied with the first permission not granted, or with
     * null when the request was cancelled (empty results), else onGranted.
     */
    public void handleResult(String[] permissions, int[] grantResults) {
        PermissionCallback callback = pendingCallback;
        if (callback == null) {
            return;
        }
        pendingCallback = null;
        if (grantResults.length == 0) {
            callback.onDenied(null);
            return;
        }
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                callback.onDenied(permissions[i]);
                return;
            }
        }
        callback.onGranted();
    }
}

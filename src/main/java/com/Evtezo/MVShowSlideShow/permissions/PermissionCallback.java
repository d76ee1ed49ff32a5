package com.Evtezo.MVShowSlideShow.permissions;

/**
 * Answer to PermissionManager.requestPermissions: onGranted when every permission is granted,
 * otherwise onDenied with the first one that is not.
 */
public interface PermissionCallback {
    void onGranted();

    void onDenied(String permission);
}

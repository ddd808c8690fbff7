package com.normelor.yaptuoworkigidhd.permission;

/**
 * Outcome of a runtime permission request made through MainActivity.askCompactPermissions.
 */
public interface PermissionResult {

    void permissionGranted();

    void permissionDenied();

    void permissionForeverDenied();
}

/*
 * Asks for runtime permissions for the fragment and reports the outcome to one
 * IntercomPermissionCallback at a time. requestPermission answers at once when every permission is
 * held. Otherwise it keeps the callback and asks for the whole set, and onRequestPermissionsResult
 * hands the result to the kept callback and clears it.
 */
package com.hikvision.hikconnect.sdk.main;

import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.hikvision.changeskin.base.BaseSkinFragment;

import unnamed.IntercomPermissionCallback;

/**
 * The app's root fragment class. It asks for runtime permissions and answers the caller.
 */
public class RootFragment extends BaseSkinFragment {

    private static final int PERMISSION_REQUEST = 1;

    /**
     * Holds the caller of the pending request; a newer request replaces it.
     */
    private IntercomPermissionCallback permissionCallback;

    /** Answers onGranted at once when every permission is held, otherwise after the user's choice. */
    public void requestPermission(IntercomPermissionCallback callback, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                permissionCallback = callback;
                // Asks for every listed permission, not only the missing ones.
                requestPermissions(permissions, PERMISSION_REQUEST);
                return;
            }
        }
        callback.onGranted();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        IntercomPermissionCallback callback = permissionCallback;
        if (requestCode != PERMISSION_REQUEST || callback == null) {
            return;
        }
        permissionCallback = null;
        // The first refused permission decides the answer: onShowRationale when the system would
        // still explain it, otherwise onDenied.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(permissions[i])) {
                    callback.onShowRationale();
                } else {
                    callback.onDenied();
                }
                return;
            }
        }
        if (permissions.length > 0) {
            callback.onGranted();
        }
    }
}

/*
 * Declares the callbacks between activities that ask for runtime permissions and the code waiting
 * on the answer; each activity type also extends the platform's request-result callback, and a
 * PermissionsReceiver gets the grant for each permission.
 */
package com.obmevia.sightplanlib.util;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import java.util.HashMap;

/**
 * Holds the nested types LocationActivity, PermissionsActivity, PermissionsReceiver, StorageActivity.
 */
public class AndroidPermissions {

    public interface LocationActivity extends ActivityCompat.OnRequestPermissionsResultCallback {

        void requestLocationPermission(PermissionsReceiver receiver);

    }

    public interface PermissionsActivity extends ActivityCompat.OnRequestPermissionsResultCallback {

        /**
         * A field of an interface is implicitly public, static and final, so this one map is
         * shared by every implementer rather than held for each activity.
         */
        HashMap<String, PermissionsReceiver> permissionRequests = new HashMap<>();

        AppCompatActivity permissionActivity();

        /**
         * Until overridden, each permission check reports false and each request method does
         * nothing, so its receiver is never called back.
         */
        default boolean hasCameraPermission() {
            return false;
        }

        default void requestCameraPermission(PermissionsReceiver receiver) {}

        default boolean hasLocationPermission() {
            return false;
        }

        default void requestLocationPermission(PermissionsReceiver receiver) {}

        default boolean hasAudioRecordingPermission() {
            return false;
        }

        default void requestAudioRecordingPermission(PermissionsReceiver receiver) {}

        default void requestMultiplePermissions(PermissionsReceiver receiver, String ...permissions) {}

    }

    public interface PermissionsReceiver {
        void onPermissionResult(String permission, boolean granted);

        default void onMultiplePermissionsResult(String[] permissions, boolean[] grants) {}
    }

    public interface StorageActivity extends ActivityCompat.OnRequestPermissionsResultCallback {
        boolean hasStoragePermission();

        void requestStoragePermission(PermissionsReceiver receiver);
    }
}

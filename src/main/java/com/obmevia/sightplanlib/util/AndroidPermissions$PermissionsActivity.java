package com.obmevia.sightplanlib.util;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.util.HashMap;

public interface AndroidPermissions$PermissionsActivity extends ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Interface fields are implicitly static and final, so every implementer shares this single
     * map.
     */
    HashMap permissionRequests = new HashMap<>();

    AppCompatActivity permissionActivity();

    /**
     * The defaults report the permission as missing, and the request methods never call the
     * receiver unless an implementer overrides them.
     */
    default boolean hasCameraPermission() {
        return false;
    }

    default void requestCameraPermission(AndroidPermissions$PermissionsReceiver receiver) {}

    default boolean hasLocationPermission() {
        return false;
    }

    default void requestLocationPermission(AndroidPermissions$PermissionsReceiver receiver) {}

    default boolean hasAudioRecordingPermission() {
        return false;
    }

    default void requestAudioRecordingPermission(AndroidPermissions$PermissionsReceiver receiver) {}

    default void requestMultiplePermissions(AndroidPermissions$PermissionsReceiver receiver, String ...permissions) {}

}

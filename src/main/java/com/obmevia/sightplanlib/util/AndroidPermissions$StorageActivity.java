package com.obmevia.sightplanlib.util;

import androidx.core.app.ActivityCompat;

/**
 * Unlike the other permission interfaces, both methods here are abstract and must be implemented.
 */
public interface AndroidPermissions$StorageActivity extends ActivityCompat.OnRequestPermissionsResultCallback {
    boolean hasStoragePermission();

    void requestStoragePermission(AndroidPermissions$PermissionsReceiver receiver);
}

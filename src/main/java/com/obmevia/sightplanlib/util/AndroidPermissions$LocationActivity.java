package com.obmevia.sightplanlib.util;

import androidx.core.app.ActivityCompat;

/**
 * The result of requestLocationPermission is reported through the receiver passed in.
 */
public interface AndroidPermissions$LocationActivity extends ActivityCompat.OnRequestPermissionsResultCallback {

    void requestLocationPermission(AndroidPermissions$PermissionsReceiver receiver);

}

package com.obmevia.sightplanlib.util;

public interface AndroidPermissions$PermissionsReceiver {
    void onPermissionResult(String permission, boolean granted);

    /**
     * The default ignores results from multi-permission requests, so only receivers that override
     * it see them.
     */
    default void onMultiplePermissionsResult(String[] permissions, boolean[] grants) {}
}

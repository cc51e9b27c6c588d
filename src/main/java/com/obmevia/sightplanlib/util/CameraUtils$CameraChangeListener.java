package com.obmevia.sightplanlib.util;

/**
 * onCameraChanged carries no camera id, unlike onCameraIdChanged.
 */
public interface CameraUtils$CameraChangeListener {
    void onCameraIdChanged(String cameraId);
    void onCameraChanged();
}

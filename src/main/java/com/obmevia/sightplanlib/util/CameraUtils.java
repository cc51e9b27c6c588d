package com.obmevia.sightplanlib.util;


/**
 * Holds the nested types CameraChangeListener, PhotoTakenListener.
 */
public class CameraUtils {

    /**
     * onCameraChanged carries no camera id, unlike onCameraIdChanged.
     */
    public interface CameraChangeListener {
        void onCameraIdChanged(String cameraId);
        void onCameraChanged();
    }

    /**
     * This interface declares no methods.
     */
    public interface PhotoTakenListener {
    }
}

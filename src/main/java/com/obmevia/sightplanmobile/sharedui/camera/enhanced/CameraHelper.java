/*
 * Tracks how the device is rotated and which way the camera faces, and turns that into orientation
 * data for images. After startOrientationListening registers it, the observer calls
 * orientationUpdate, which stores the orientation index and its clockwise degrees. Callers provide
 * the rotation the camera needs and whether it faces front. getOrientation combines these values
 * with the app's current configuration orientation, and getOrientationForUpload reports zero
 * rotations. stopOrientationListening removes the same listener.
 */
package com.obmevia.sightplanmobile.sharedui.camera.enhanced;

import android.content.Context;
import android.hardware.Camera;

import androidx.annotation.NonNull;

import app.media2.ImageOrientationParams;
import app.media2.OrientationObserver;

import com.obmevia.sightplanlib.util.OrientationProvider;
import com.obmevia.sightplanmobile.ObmeViaMobileApp;

import timber.log.Timber;

public class CameraHelper implements OrientationProvider.OrientationProviderListener {
    public static final int DefaultJPEGQuality = 40;

    @NonNull
    private final Context context;

    private Camera.CameraInfo currentCameraInfo;
    private Camera.Parameters currentCameraParams;

    private int currentDeviceOrientation = 0;
    private int clockwiseDeviceDegrees = 0;
    private int requiredRotationDegrees = 0;
    private boolean isFrontFacing = false;

    public CameraHelper(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Front-facing cameras add the two angles and wrap at 360, while back-facing ones subtract
     * without wrapping, so the result can be negative. For example, a required 90 and a device at
     * 270 give 0 for the front camera and -180 for the back.
     */
    private int getCameraDegrees() {
        if (isFrontFacing) {
            return (requiredRotationDegrees + clockwiseDeviceDegrees) % 360;
        } else
            return requiredRotationDegrees - clockwiseDeviceDegrees;
    }

    public int getClockwiseDeviceDegrees() {
        return clockwiseDeviceDegrees;
    }

    public int getCurrentDeviceOrientation() {
        return currentDeviceOrientation;
    }

    @NonNull
    public ImageOrientationParams getOrientation() {
        return new ImageOrientationParams(getCameraDegrees(), clockwiseDeviceDegrees, isFrontFacing, ObmeViaMobileApp.appContext.getResources().getConfiguration().orientation, true);
    }

    public ImageOrientationParams getOrientationForUpload() {
        return new ImageOrientationParams(0, 0, isFrontFacing, ObmeViaMobileApp.appContext.getResources().getConfiguration().orientation, true);
    }

    public int getRequiredRotationDegrees() {
        return requiredRotationDegrees;
    }

    @Override
    public void orientationUpdate(int orientation, boolean portrait) {
        currentDeviceOrientation = orientation;
        // Converts counter-clockwise degrees to clockwise. Orientation 1 maps to 90, which gives
        // 270, and orientation 0 gives 360 mod 360, which is 0.
        clockwiseDeviceDegrees = (360 - CameraHelper.counterClockwiseDegreesFromOrientation(currentDeviceOrientation)) % 360;
        Timber.v("CameraHelper orientation set : %s, %s (cam=%s)", currentDeviceOrientation, clockwiseDeviceDegrees, currentCameraInfo != null ? currentCameraInfo.orientation : "not-set");
    }

    public void setFrontFacing(boolean frontFacing) {
        isFrontFacing = frontFacing;
    }

    public void setRequiredRotationDegrees(int requiredRotationDegrees) {
        this.requiredRotationDegrees = requiredRotationDegrees;
    }

    public void startOrientationListening() {
        OrientationObserver.getInstance(context.getApplicationContext()).addListener(this, true);
    }

    public void stopOrientationListening() {
        OrientationObserver.getInstance(context.getApplicationContext()).removeListener(this);
    }

    @Override
    public String toString() {
        return "CameraHelper{" +
                "context=" + context +
                ", currentCameraInfo=" + currentCameraInfo +
                '}';
    }

    /**
     * Maps indices 0 to 3 to steps of 90 degrees; any other value is treated as 0.
     */
    private static int counterClockwiseDegreesFromOrientation(int orientation) {
        switch (orientation) {
            case 0:
                return 0;
            case 1:
                return 90;
            case 2:
                return 180;
            case 3:
                return 270;
        }
        return 0;
    }
}

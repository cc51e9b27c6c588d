/*
 * Reacts to observed values for a FullScreenMapActivity; the kind fixed at construction decides
 * how onChanged reads each value, as an Integer mode code for kind 0 or as a (LatLng, Boolean)
 * pair for any other kind.
 */
package app.map;

import androidx.lifecycle.Observer;

import app.timetracking.DispatchRunnable;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.obmevia.sightplanmobile.mapping.FullScreenMapActivity;

import kotlin.Pair;

public final class MapCameraObserver implements Observer {
    public final int kind;
    public final FullScreenMapActivity activity;

    public MapCameraObserver(FullScreenMapActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        switch (this.kind) {
            case 0:
                Integer cameraMode = (Integer) value;
                int modeDefaultFlag = FullScreenMapActivity.defaultFlag;
                FullScreenMapActivity modeActivity = this.activity;
                // getClass() throws NullPointerException here if activity is null.
                modeActivity.getClass();
                // Only the value 8 triggers work, posted through runOnUiThread_safe as
                // DispatchRunnable 19; every other code is ignored.
                if (cameraMode.intValue() == 8) {
                    modeActivity.runOnUiThread_safe(new DispatchRunnable(modeActivity, 19));
                    return;
                }
                return;
            default:
                // The cast throws ClassCastException unless the value is a Pair whose first is a
                // LatLng and whose second is a Boolean.
                Pair pair = (Pair) value;
                int latLngDefaultFlag = FullScreenMapActivity.defaultFlag;
                FullScreenMapActivity latLngActivity = this.activity;
                latLngActivity.getClass();
                CameraPosition.Builder builder = new CameraPosition.Builder().target((LatLng) pair.getFirst());
                // True eases the camera to the target; false jumps there at once via
                // setCameraPosition.
                if (((Boolean) pair.getSecond()).booleanValue()) {
                    latLngActivity.mapboxMap.easeCamera(CameraUpdateFactory.newCameraPosition(builder.build()));
                    return;
                } else {
                    latLngActivity.mapboxMap.setCameraPosition(builder.build());
                    return;
                }
        }
    }
}

package app.map;

import androidx.lifecycle.Observer;

import app.timetracking.DispatchRunnable;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.obmevia.sightplanmobile.mapping.FullScreenMapActivity;

import kotlin.Pair;

/**
 * Kind 0 expects an Integer and any other kind a Pair of LatLng and Boolean; a value of another
 * type throws ClassCastException.
 */
public final class MapCameraObserver implements Observer {
    public final int kind;
    public final FullScreenMapActivity activity;

    public MapCameraObserver(FullScreenMapActivity fullScreenMapActivity, int i) {
        this.kind = i;
        this.activity = fullScreenMapActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                Integer num = (Integer) obj;
                int i = FullScreenMapActivity.defaultFlag;
                FullScreenMapActivity fullScreenMapActivity = this.activity;
                // getClass() is called only for its null check on the activity.
                fullScreenMapActivity.getClass();
                // Only the value 8 triggers work, and that work goes through runOnUiThread_safe
                // rather than running inline; a null value throws here.
                if (num.intValue() == 8) {
                    fullScreenMapActivity.runOnUiThread_safe(new DispatchRunnable(fullScreenMapActivity, 19));
                    return;
                }
                return;
            default:
                Pair pair = (Pair) obj;
                int i2 = FullScreenMapActivity.defaultFlag;
                FullScreenMapActivity fullScreenMapActivity2 = this.activity;
                fullScreenMapActivity2.getClass();
                CameraPosition.Builder builder = new CameraPosition.Builder().target((LatLng) pair.getFirst());
                // true eases the camera to the target; false moves it there at once.
                if (((Boolean) pair.getSecond()).booleanValue()) {
                    fullScreenMapActivity2.mapboxMap.easeCamera(CameraUpdateFactory.newCameraPosition(builder.build()));
                    return;
                } else {
                    fullScreenMapActivity2.mapboxMap.setCameraPosition(builder.build());
                    return;
                }
        }
    }
}

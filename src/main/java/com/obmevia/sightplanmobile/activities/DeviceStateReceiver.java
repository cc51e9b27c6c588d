/*
 * Keeps the call screen's list of audio routes and its route icon in step with system broadcasts,
 * or reports network connectivity, depending on kind. Kind 0 handles headset plug events, kind 1
 * handles Bluetooth connection and adapter state changes, and any other kind handles connectivity
 * changes. Each removal picks a fallback icon. Losing Headset shows Bluetooth if it is listed, and
 * losing Bluetooth shows Headset if it is listed. Otherwise the icon shows Earpiece, which is
 * never added to or removed from the list here.
 */
package com.obmevia.sightplanmobile.activities;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.display.AudioRoute;

import java.util.ArrayList;

public final class DeviceStateReceiver extends BroadcastReceiver {
    /**
     * Chooses the branch in onReceive and fixes how target is cast: VOIPCallActivity for 0 and 1,
     * and com.couchbase.lite.internal.h otherwise. A mismatched pair throws ClassCastException on
     * the first broadcast.
     */
    public final int kind;
    public final Object target;

    public DeviceStateReceiver(Object _target, int _kind) {
        super();

        kind = _kind;
        target = _target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 0:
                // Handling headset changes
                final int state = intent.getIntExtra("state", 0);
                final VOIPCallActivity activity = (VOIPCallActivity) target;

                // Any state other than 1, including the default 0 for a missing extra, is treated
                // as unplugged.
                if (state == 1) { // headset plugged in
                    activity.availableAudioRoutes.add(AudioRoute.Headset);
                    activity.updateAudioRouteIcon(AudioRoute.Headset);
                } else {
                    activity.availableAudioRoutes.remove(AudioRoute.Headset);
                    final ArrayList<AudioRoute> availableRoutes = activity.availableAudioRoutes;
                    if (availableRoutes.contains(AudioRoute.Bluetooth)) {
                        activity.updateAudioRouteIcon(AudioRoute.Bluetooth);
                    } else {
                        activity.updateAudioRouteIcon(AudioRoute.Earpiece);
                    }
                }

                break;
            case 1:
                if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
                    // A missing extra yields BluetoothAdapter.ERROR, which matches neither 0 nor 2
                    // and changes nothing.
                    final int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.ERROR);
                    final VOIPCallActivity activity2 = (VOIPCallActivity) target;

                    // Only 0 and 2 act; any other value leaves the list and the icon as they are.
                    if (bluetoothState != 0) {
                        if (bluetoothState == 2) {  // connected
                            // The contains check keeps Bluetooth from being listed twice when both
                            // the connection and the adapter broadcasts report it.
                            if (!activity2.availableAudioRoutes.contains(AudioRoute.Bluetooth)) {
                                activity2.availableAudioRoutes.add(AudioRoute.Bluetooth);
                            }
                            activity2.updateAudioRouteIcon(AudioRoute.Bluetooth);
                        }
                    } else { // disconnected
                        activity2.availableAudioRoutes.remove(AudioRoute.Bluetooth);
                        final ArrayList<AudioRoute> availableRoutes = activity2.availableAudioRoutes;
                        if (availableRoutes.contains(AudioRoute.Headset)) {
                            activity2.updateAudioRouteIcon(AudioRoute.Headset);
                        } else {
                            activity2.updateAudioRouteIcon(AudioRoute.Earpiece);
                        }
                    }
                } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                    final int bluetoothState2 = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    final VOIPCallActivity activity3 = (VOIPCallActivity) target;

                    // As above, only 10 and 12 act; any other value, including ERROR for a missing
                    // extra, is ignored.
                    if (bluetoothState2 != 10) {
                        if (bluetoothState2 == 12) {  // Bluetooth is on
                            if (!activity3.availableAudioRoutes.contains(AudioRoute.Bluetooth)) {
                                activity3.availableAudioRoutes.add(AudioRoute.Bluetooth);
                            }
                            activity3.updateAudioRouteIcon(AudioRoute.Bluetooth);
                        }
                    } else { // Bluetooth is off
                        activity3.availableAudioRoutes.remove(AudioRoute.Bluetooth);
                        final ArrayList<AudioRoute> availableRoutes = activity3.availableAudioRoutes;
                        if (availableRoutes.contains(AudioRoute.Headset)) {
                            activity3.updateAudioRouteIcon(AudioRoute.Headset);
                        } else {
                            activity3.updateAudioRouteIcon(AudioRoute.Earpiece);
                        }
                    }
                }

                break;
            default:
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    // A null extra counts as disconnected, the same as a network that reports it
                    // is not connected.
                    NetworkInfo network = intent.getParcelableExtra("networkInfo");
                    com.couchbase.lite.internal.h connectivity = (com.couchbase.lite.internal.h) target;
                    connectivity.c.set(network != null && network.isConnected());
                    connectivity.d(connectivity.c());
                }
                break;
        }
    }
}

/*
 * Reacts to connectivity broadcasts by reading the active network from the system
 * ConnectivityManager and comparing it with the online flag kept on a shared NetworkMonitor. The
 * listeners' online or offline callbacks run, and a status event is posted, only when that flag
 * changes. Every broadcast ends with a diagnostics event. Because of the flag, repeated broadcasts
 * reporting the same state lead to a single notification.
 */
package com.obmevia.sightplanlib.network;

import app.network.DiagnosticsUpdateInformationEvent;
import app.network.NetworkMonitor;
import app.network.NetworkStatusChangeEvent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import timber.log.Timber;

public final class NetworkStateReceiver extends BroadcastReceiver {

    private final NetworkMonitor networkMonitor;

    public NetworkStateReceiver(NetworkMonitor networkMonitor) {
        this.networkMonitor = networkMonitor;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Timber.d("updating Network status");

        NetworkMonitor monitor = this.networkMonitor;
        ConnectivityManager connectivityManager =
                (ConnectivityManager) monitor.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // A null NetworkInfo means there is no active network, so it takes the offline branch just
        // as a disconnected network does.
        if (networkInfo != null && networkInfo.isConnected()) {
            monitor.logNetworkState(connectivityManager, networkInfo, true);
            if (!monitor.receiverRegistered) {
                Timber.d("Executing networkWentOnline() callbacks");
                // The flag is set before the callbacks run, so listeners and the posted event both
                // see the new online state.
                monitor.receiverRegistered = true;
                // Locks the listener collection so this iteration does not overlap with other code
                // that synchronizes on the same collection.
                synchronized (monitor.listeners) {
                    for (Network.NetworkStateChangeListener listener : monitor.listeners) {
                        listener.networkWentOnline();
                    }
                }
                monitor.eventBus.post(new NetworkStatusChangeEvent(monitor.receiverRegistered));
            }
        } else {
            monitor.logNetworkState(connectivityManager, networkInfo, false);
            if (monitor.receiverRegistered) {
                Timber.d("Executing networkWentOffline() callbacks");
                monitor.receiverRegistered = false;
                synchronized (monitor.listeners) {
                    for (Network.NetworkStateChangeListener listener : monitor.listeners) {
                        listener.networkWentOffline();
                    }
                }
                monitor.eventBus.post(new NetworkStatusChangeEvent(monitor.receiverRegistered));
            }
        }

        monitor.eventBus.post(new DiagnosticsUpdateInformationEvent());
    }
}

/*
 * Answers connectivity questions through ConnectivityManager and keeps a registry of network state
 * listeners. Constructing a monitor makes it the static instance, then registers a
 * NetworkStateReceiver, built with this monitor, for connectivity-change broadcasts on the given
 * context. The query methods read the active network on every call, so they reflect the moment of
 * the call. Adding and removing listeners share a lock on the list, skip duplicates and ignore
 * listeners that are not present.
 */
package app.network;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;

import com.obmevia.sightplanlib.network.Network;
import com.obmevia.sightplanlib.network.NetworkStateReceiver;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * When initialised, it registers a Broadcast Receiver to listen to
 * connection changes and keeps a list of state change listeners.
 */
public final class NetworkMonitor {

	/**
	 * Points at the most recently constructed monitor; each constructor call replaces it, and it
	 * stays null until the first.
	 */
	public static NetworkMonitor instance = null;
	public final Context context;
	public final EventBus eventBus;
	/**
	 * Locked on itself by addListener and removeListener, and holds each listener at most once,
	 * compared by equals.
	 */
	public final ArrayList<Network.NetworkStateChangeListener> listeners = new ArrayList<>();

	public boolean receiverRegistered = false;

	/** Whether a connectivity receiver is registered (the property name Kotlin readers use). */
	public boolean isReceiverRegistered() {
		return receiverRegistered;
	}

	public NetworkMonitor(Context context, EventBus eventBus) {
		instance = this;
		this.context = context;
		this.eventBus = eventBus;

		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

		// Registered on the passed context, which is also the context for every later
		// system-service lookup here.
		context.registerReceiver(new NetworkStateReceiver(this), filter);
	}

	
	/**
	 * Simple static method to find the connectivity status of the device.
	 *
	 * @param context Application Context
	 * @return a boolean that represents if the device has internet connection.
	 */
    public static boolean hasActiveConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no default network, giving false; a network
        // still connecting counts as true.
        return (info != null && info.isConnectedOrConnecting());
    }

    public void logNetworkState(ConnectivityManager cm, NetworkInfo info, boolean isConnected) {
		final int restrictBackground = cm.getRestrictBackgroundStatus();
		// Only the restrict-background status sets both Data Saver flags: ENABLED gives true and
		// false, WHITELISTED gives true and true, and DISABLED gives false and false.
		final boolean dataSaverMode = restrictBackground == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED
				|| restrictBackground == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_WHITELISTED;
		final boolean bgDataSaverWhiteListed = restrictBackground == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_WHITELISTED;

		final PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		final boolean powerSavingEnabled = powerManager.isPowerSaveMode();

		// info is read only in the connected branch, so callers may pass null info when
		// isConnected is false.
		if (isConnected)
			Timber.d("[--~~>+<~~--] Network is connected via [%s]. Data Saver=%s, Whitelisted(Data Saver)=%s, Battery Saver=%s", info.getTypeName(), dataSaverMode, bgDataSaverWhiteListed, powerSavingEnabled);
		else
			Timber.d("[--~~ ! ~~--] Network Not Connected. Data Saver=%s, Whitelisted(Data Saver)=%s, Battery Saver=%s", dataSaverMode, bgDataSaverWhiteListed, powerSavingEnabled);
	}

	/**
	 * Same test as hasActiveConnection, but on this monitor's own context.
	 */
	public boolean isConnectedOrConnecting() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnectedOrConnecting();
	}

	/**
	 * Stricter than isConnectedOrConnecting: a network that is still connecting returns false
	 * here.
	 */
	public boolean isConnected() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
	
	public void addListener(Network.NetworkStateChangeListener listener) {
		synchronized (listeners) {
			// The check and the add run under one lock, so two threads adding the same listener
			// leave a single entry.
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}
	
	public void removeListener(Network.NetworkStateChangeListener listener) {
		synchronized (listeners) {
			// An absent listener is ignored; remove drops the first equal entry, which is the only
			// one because add keeps entries unique.
			if (listeners.contains(listener)) {
				listeners.remove(listener);
			}
		}
	}
	
}

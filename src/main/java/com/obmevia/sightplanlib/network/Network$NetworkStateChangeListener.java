package com.obmevia.sightplanlib.network;

/**
 * Callbacks that NetworkStateReceiver invokes only when the connected state flips, not on every
 * broadcast.
 */
public interface Network$NetworkStateChangeListener {
    void networkWentOffline();
    void networkWentOnline();
}

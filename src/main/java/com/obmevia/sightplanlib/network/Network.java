package com.obmevia.sightplanlib.network;

/**
 * Holds the nested types NetworkStateChangeListener.
 */
public class Network {

    /**
     * Callbacks that NetworkStateReceiver invokes only when the connected state flips, not on every
     * broadcast.
     */
    public interface NetworkStateChangeListener {
        void networkWentOffline();
        void networkWentOnline();
    }
}

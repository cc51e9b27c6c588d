package com.obmevia.sightplanlib.util;


/**
 * Holds the nested types ContextHandler.
 */
public class CallManager {

    /**
     * Told when the calling context is ready; bound is true when the call can be placed directly.
     */
    public interface ContextHandler {
        void onContextReady(boolean bound);
    }
}

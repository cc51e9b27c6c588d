package com.obmevia.sightplanlib.util;


/**
 * Holds the nested types ContextHandler.
 */
public class CallManager {

    /**
     * This interface declares no methods.
     */
    public interface ContextHandler {
    }
}

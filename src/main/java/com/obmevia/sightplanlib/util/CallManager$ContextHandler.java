package com.obmevia.sightplanlib.util;

/**
 * This interface declares no methods.
 */
public interface CallManager$ContextHandler {
}

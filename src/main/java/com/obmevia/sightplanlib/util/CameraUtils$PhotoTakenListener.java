package com.obmevia.sightplanlib.util;

/**
 * This interface declares no methods.
 */
public interface CameraUtils$PhotoTakenListener {
}

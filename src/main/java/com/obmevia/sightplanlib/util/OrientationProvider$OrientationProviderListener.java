package com.obmevia.sightplanlib.util;

public interface OrientationProvider$OrientationProviderListener {
    /**
     * The portrait flag is passed alongside the raw orientation value.
     */
    void orientationUpdate(int orientation, boolean isPortrait);
}

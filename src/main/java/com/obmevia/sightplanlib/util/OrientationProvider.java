package com.obmevia.sightplanlib.util;


/**
 * Holds the nested types OrientationProviderListener.
 */
public class OrientationProvider {

    public interface OrientationProviderListener {
        /**
         * The portrait flag is passed alongside the raw orientation value.
         */
        void orientationUpdate(int orientation, boolean isPortrait);
    }
}

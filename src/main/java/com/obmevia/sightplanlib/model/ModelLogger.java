/*
 * A Timber debug tree whose isLoggable returns false for every priority, so it prints nothing.
 */
package com.obmevia.sightplanlib.model;

import timber.log.Timber;

public class ModelLogger extends Timber.DebugTree {

    /*
        Model specific creation/destruction logging constant
     */
    public static boolean MODEL_LOGGING_ENABLED = false;

    public ModelLogger() { }

    @Override
    public boolean isLoggable(int priority) {
        return false;
    }
}

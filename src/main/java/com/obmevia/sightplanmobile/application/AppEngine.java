package com.obmevia.sightplanmobile.application;

import com.obmevia.sightplanlib.model.location.SPLocation;

/**
 * Holds the AppEngine callback interfaces.
 */
public final class AppEngine {
    private AppEngine() {
    }

    /**
     * Notifies listeners that a location was switched.
     */
    public interface LocationSwitchListener
    {
    	/**
    	 * final here binds no implementation; each may declare the parameter its own way.
    	 */
    	void onLocationSwitched(final SPLocation didSwitchTo);
    }
}

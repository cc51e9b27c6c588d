package com.obmevia.sightplanmobile.application;

import com.obmevia.sightplanlib.model.location.SPLocation;

/**
 * Notifies listeners that a location was switched.
 */
public interface AppEngine$LocationSwitchListener
{
	/**
	 * final here binds no implementation; each may declare the parameter its own way.
	 */
	void onLocationSwitched(final SPLocation didSwitchTo);
}

/*
 * Implements FromToTimePreference.Listener and keeps the DoNotDisturbFragment passed to its
 * constructor in the public final owner field.
 */
package com.obmevia.sightplanmobile.activities.settings.fragments.doNotDisturb;

/**
 * DO NOT DISTURB TIME LISTENER.
 */
public final class DoNotDisturbTimeListener implements FromToTimePreference.Listener
{
	public final DoNotDisturbFragment owner;

	public DoNotDisturbTimeListener(DoNotDisturbFragment fragment)
	{
		this.owner = fragment;
	}

}

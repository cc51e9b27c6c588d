package com.obmevia.sightplanmobile.activities.settings.fragments;

/**
 * Listener of the time zone update preference.
 */
public interface UpdateTimeZonePreference$UpdateListener
{
}

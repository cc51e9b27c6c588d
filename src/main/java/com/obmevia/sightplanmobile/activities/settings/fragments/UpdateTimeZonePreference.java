package com.obmevia.sightplanmobile.activities.settings.fragments;

/**
 * Holds the UpdateTimeZonePreference callback interfaces.
 */
public final class UpdateTimeZonePreference {
    private UpdateTimeZonePreference() {
    }

    /**
     * Listener of the time zone update preference.
     */
    public interface UpdateListener
    {
    }
}

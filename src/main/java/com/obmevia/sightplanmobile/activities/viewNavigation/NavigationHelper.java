package com.obmevia.sightplanmobile.activities.viewNavigation;

/**
 * Holds the NavigationHelper callback interfaces.
 */
public final class NavigationHelper {
    private NavigationHelper() {
    }

    /**
     * Listener of the navigation helper.
     */
    public interface Listener
    {
    }
}

package com.obmevia.sightplanmobile.activities.viewNavigation;

/**
 * Listener of the navigation helper.
 */
public interface NavigationHelper$Listener
{
}

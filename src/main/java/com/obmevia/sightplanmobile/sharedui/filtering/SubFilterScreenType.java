package com.obmevia.sightplanmobile.sharedui.filtering;

/**
 * Marker interface for filter sub-screen types.
 */
public interface SubFilterScreenType {

}

/*
 * Empty interface with no methods; it serves only as a type.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers;

public interface MelneVelGroupTracker$DefaultHeaderClicks {
}

/*
 * Empty callback interface; it declares no methods.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.briberex.recyclerview_adapter;

public interface MelneVelAdapter$AdapterListener {
}

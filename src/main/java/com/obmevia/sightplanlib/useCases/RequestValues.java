/*
 * Marker type for the request parameters passed into a UseCase.
 */
package com.obmevia.sightplanlib.useCases;

public interface RequestValues {
}

/*
 * Marker type for the success and error results that use cases produce.
 */
package com.obmevia.sightplanlib.useCases;

public interface ResponseValue {
}

/*
 * Marker interface with no members, bound to a DataModel type.
 */
package com.obmevia.sightplanlib.transformation;

public interface ViewModel<T extends DataModel> {
}

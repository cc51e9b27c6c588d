package com.obmevia.sightplanlib.util.observation;

/**
 * Interface marker for Observable/Observer pattern.
 */

public interface ObmeViaObservable<T> {

}

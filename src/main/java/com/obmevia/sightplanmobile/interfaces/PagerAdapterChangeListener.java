/*
 * Empty interface that declares no methods, so implementing it adds no behavior.
 */
package com.obmevia.sightplanmobile.interfaces;

public interface PagerAdapterChangeListener {
}

/*
 * Empty marker interface; it declares no methods for implementers to provide.
 */
package com.obmevia.sightplanmobile.interfaces;

public interface ModalActivityResponder {

// Intentionally Blank

}

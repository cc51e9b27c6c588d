/*
 * A single-method callback through which an implementer is told to collapse an action view.
 */
package com.obmevia.sightplanlib.util.ui.conductorControllers;

public interface ActionViewCollapseRequestListener {
    void collapseActionView();
}

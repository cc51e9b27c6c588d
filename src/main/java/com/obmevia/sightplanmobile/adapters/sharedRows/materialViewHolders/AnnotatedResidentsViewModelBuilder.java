/*
 * Empty interface with no methods; implementing it costs nothing.
 */
package com.obmevia.sightplanmobile.adapters.sharedRows.materialViewHolders;

public interface AnnotatedResidentsViewModelBuilder
{
}

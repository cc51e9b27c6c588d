/*
 * Empty marker interface that declares no methods.
 */
package com.obmevia.sightplanmobile.sharedui;

public interface AnnotatedEmptyListViewModelBuilder {
}

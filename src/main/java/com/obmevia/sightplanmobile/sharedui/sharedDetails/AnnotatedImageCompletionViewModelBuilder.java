package com.obmevia.sightplanmobile.sharedui.sharedDetails;

/**
 * Declares no methods, so implementing it adds no members to a type.
 */
public interface AnnotatedImageCompletionViewModelBuilder {
}

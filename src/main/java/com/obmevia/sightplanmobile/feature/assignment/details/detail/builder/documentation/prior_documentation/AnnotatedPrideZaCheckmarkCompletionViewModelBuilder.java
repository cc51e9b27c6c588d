/*
 * Empty interface with no members; it acts only as a type.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.prior_documentation;

public interface AnnotatedPrideZaCheckmarkCompletionViewModelBuilder {
}

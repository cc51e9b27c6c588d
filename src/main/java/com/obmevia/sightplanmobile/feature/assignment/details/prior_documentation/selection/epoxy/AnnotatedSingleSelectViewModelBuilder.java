/*
 * Empty interface without members, used only as a type.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.prior_documentation.selection.epoxy;

public interface AnnotatedSingleSelectViewModelBuilder {
}

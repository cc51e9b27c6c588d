/*
 * Interface declaring no methods; it exists only as a type.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.more_details;

public interface AnnotatedMoreDetailsViewModelBuilder {
}

/*
 * Interface without members; it serves only as a type.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.resource;

public interface AnnotatedResourceViewModelBuilder {
}

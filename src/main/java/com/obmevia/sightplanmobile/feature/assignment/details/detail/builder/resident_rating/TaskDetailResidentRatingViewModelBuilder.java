/*
 * Empty interface with no methods, present only as a type.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.resident_rating;

public interface TaskDetailResidentRatingViewModelBuilder {
}

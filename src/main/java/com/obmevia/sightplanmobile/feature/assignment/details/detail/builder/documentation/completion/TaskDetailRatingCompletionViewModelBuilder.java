/*
 * Declares an empty builder interface without any methods or constants.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.completion;

public interface TaskDetailRatingCompletionViewModelBuilder {
}

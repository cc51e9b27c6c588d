/*
 * Declares an empty builder interface with no methods or constants.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.completion;

public interface TaskDetailAudioCompletionViewModelBuilder {
}

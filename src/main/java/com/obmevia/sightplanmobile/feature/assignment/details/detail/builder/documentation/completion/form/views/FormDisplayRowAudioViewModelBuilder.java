/*
 * Declares an empty builder interface; it has no methods or constants.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.completion.form.views;

public interface FormDisplayRowAudioViewModelBuilder {
}

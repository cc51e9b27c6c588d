/*
 * Holds a nullable completion step type and template id as one value.
 */
package com.obmevia.sightplanlib.model.classification

data class CompletionStepInfoPair(val type: String?, val templateId: String?)

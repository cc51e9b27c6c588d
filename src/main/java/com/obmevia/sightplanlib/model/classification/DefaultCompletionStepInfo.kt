/*
 * Holds an optional string-to-string configuration map with an optional step type.
 */
package com.obmevia.sightplanlib.model.classification

data class DefaultCompletionStepInfo(val configurationInfo: Map<String, String>?, val type: String?)

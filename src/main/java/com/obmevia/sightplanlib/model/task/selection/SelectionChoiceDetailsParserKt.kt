@file:JvmName("SelectionChoiceDetailsParserKt")

package com.obmevia.sightplanlib.model.task.selection

// keys used in a selection choice detail object
// choice id = ChoiceDetail { enabled: Boolean, required: Boolean }
const val ENABLED_KEY = "enabled"
/**
 * Both flags are read as Booleans, and any other type counts as false.
 */
const val REQUIRED_KEY = "required"

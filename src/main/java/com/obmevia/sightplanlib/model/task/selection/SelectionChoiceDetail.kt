package com.obmevia.sightplanlib.model.task.selection

/**
 * Represents the configuration details of a selection choice: whether the choice is enabled
 * and whether it is required.
 */
data class SelectionChoiceDetail(val id: String,
                                 val enabled: Boolean,
                                 val required: Boolean)

package templates

import com.obmevia.sightplanlib.model.task.selection.SPSelectionTemplate

/**
 * The rating templates a rating picker offers, in two groups: the standard (global or
 * organisation) templates and the templates scoped to the location.
 */
data class SelectionTemplateGroups(
    val standardTemplates: List<SPSelectionTemplate>,
    val scopedTemplates: List<SPSelectionTemplate>,
)

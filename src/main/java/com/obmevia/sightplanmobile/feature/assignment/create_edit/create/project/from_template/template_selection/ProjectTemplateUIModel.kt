/*
 * Row model for the template list: headers use headerTitleResId, template rows use
 * projectTemplate, and equality covers every field for diffing.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.template_selection

import androidx.annotation.StringRes
import com.obmevia.sightplanlib.model.project.ProjectTemplate

data class ProjectTemplateUIModel(

    var isHeader: Boolean? = false,

    @StringRes
    var headerTitleResId: Int? = null,

    var projectTemplate: ProjectTemplate?,

    var isSelected: Boolean? = false,

    var topOffset: Int? = null

)

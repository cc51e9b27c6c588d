/*
 * Private layout constants for template rows and header rows; the adapter uses the R.layout ids
 * directly.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.template_selection

import androidx.annotation.LayoutRes
import com.obmevia.sightplanmobile.R

@LayoutRes
private const val ITEM_PROJECT_TEMPLATE = R.layout.item_project_template

@LayoutRes
private const val ITEM_HEADER = R.layout.item_project_template_header

/*
 * Carries edited description text and whether the toolbar should refresh.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.description

data class DescriptionEditEvent(@JvmField val text: String, @JvmField val shouldRefreshToolbar: Boolean)

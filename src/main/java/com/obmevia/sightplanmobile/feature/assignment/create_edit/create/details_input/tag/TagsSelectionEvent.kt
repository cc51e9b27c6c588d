/*
 * Posted by TagsViewHolder on a row tap, carrying that row's view model.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.tag

data class TagsSelectionEvent(val selectedModel: TagsViewModel)

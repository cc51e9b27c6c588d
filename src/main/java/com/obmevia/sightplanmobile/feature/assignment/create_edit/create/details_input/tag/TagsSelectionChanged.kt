/*
 * Immutable pair of an optional string-keyed tag map and a shouldPop flag.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.tag

data class TagsSelectionChanged(val listOfTags:Map<String,Any>?, val shouldPop:Boolean)

/*
 * Declares the N/A text that PeopleListItemBuilder shows for a missing name, role or place, under
 * a fixed JVM class name.
 */
@file:JvmName("PeopleListItemBuilderKt")

package com.obmevia.sightplanmobile.peopleSection.listItemBuilders

const val DEFAULT_DISPLAY_STRING = "N/A"

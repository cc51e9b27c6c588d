/*
 * Declares the shared constant text N/A under the fixed JVM class name
 * PeopleDetailListItemBuilderKt.
 */
@file:JvmName("PeopleDetailListItemBuilderKt")

package com.obmevia.sightplanmobile.peopleSection.listItemBuilders

const val ERROR_DISPLAY_TEXT = "N/A"

/*
 * Contract for anything that shows a tag: its id and a name for a given language.
 */
package com.obmevia.sightplanlib.model.tags

interface TagDisplayTarget {

    fun getDisplayName(language: String?): String?
    val tagId: String?
}

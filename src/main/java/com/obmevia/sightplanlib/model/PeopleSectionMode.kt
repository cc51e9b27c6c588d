/*
 * Ways to section people: by resident, by user, or not at all.
 */
package com.obmevia.sightplanlib.model

enum class PeopleSectionMode {
    RESIDENT,
    USER,
    NONE
}

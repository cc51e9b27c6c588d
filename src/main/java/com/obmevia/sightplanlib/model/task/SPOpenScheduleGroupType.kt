/*
 * Holds the two schedule group kinds, START and DUE, as an enum.
 */
package com.obmevia.sightplanlib.model.task

enum class SPOpenScheduleGroupType {
    START,
    DUE
}

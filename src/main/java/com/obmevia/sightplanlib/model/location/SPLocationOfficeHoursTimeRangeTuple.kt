/*
 * Pairs a start time and an end time, kept as raw strings without parsing or any check of their
 * order.
 */
package com.obmevia.sightplanlib.model.location

data class SPLocationOfficeHoursTimeRangeTuple(
    val startTime: String,
    val endTime: String
) {
    override fun toString(): String {
        return "SPLocationOfficeHoursTimeRangeTuple(startTime=${this.startTime}, endTime=${this.endTime})"
    }
}

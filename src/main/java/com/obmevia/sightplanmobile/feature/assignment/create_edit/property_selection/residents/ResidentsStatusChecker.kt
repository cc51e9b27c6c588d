/*
 * Classifies a resident as PAST, FUTURE or CURRENT by comparing their move-in and move-out dates
 * with the project creation date. residentStatusCheck parses all three dates into the fields,
 * filling missing values with defaults. It then returns a PriorProjectResident that carries the
 * status as a string.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.residents

import app.media2.AppDate

import com.obmevia.sightplanlib.model.prior_documentation.PriorProjectResident
import com.obmevia.sightplanlib.model.prior_documentation.ResidentStatus

import javax.inject.Inject

import org.joda.time.DateTime

class ResidentsStatusChecker @Inject constructor() {

    /**
     * Used when move-out is missing; against any creation date earlier than it, such a resident is
     * never PAST.
     */
    private val fakePastDate = "5000-12-31"
    /**
     * All three fields are overwritten on every residentStatusCheck call and hold only the latest
     * resident's dates.
     */
    private lateinit var tenancyDate: DateTime
    private lateinit var moveInDate: DateTime
    private lateinit var moveOutDate: DateTime

    private fun moveInDateValueCheck(moveInDate: String?): String {
        // Reads tenancyDate, so it must run after that field is set; a missing move-in becomes the
        // creation date itself, which is not after it.
        return moveInDate ?: tenancyDate.toString()
    }

    private fun moveOutDateValueCheck(moveOutDate: String?): String {
        return moveOutDate ?: fakePastDate
    }

    private fun projectCreationDateValueCheck(projectCreationDate: String?): String {
        // A null ISO string falls back to the current time.
        return projectCreationDate ?: DateTime.now().toString()
    }

    fun residentStatusCheck(
            residentId: String,
            dateProjectCreation: AppDate,
            dateMoveIn: String?,
            dateMoveOut: String?
    ): PriorProjectResident {
        val projectCreationDate = projectCreationDateValueCheck(dateProjectCreation.formatIso())
        tenancyDate = DateTime.parse(projectCreationDate)
        val moveInDateValue = moveInDateValueCheck(dateMoveIn)
        moveInDate = DateTime.parse(moveInDateValue)
        val moveOutDateValue = moveOutDateValueCheck(dateMoveOut)
        moveOutDate = DateTime.parse(moveOutDateValue)
        // PAST is tested first, so a move-out before creation wins even when move-in is later; a
        // move-in or move-out equal to the creation date falls through to CURRENT.
        return if (moveOutDate.isBefore(tenancyDate)) {
            PriorProjectResident(residentId, ResidentStatus.PAST.toString())
        } else if (moveInDate.isAfter(tenancyDate)) {
            PriorProjectResident(residentId, ResidentStatus.FUTURE.toString())
        } else {
            PriorProjectResident(residentId, ResidentStatus.CURRENT.toString())
        }
    }
}

/*
 * Models a resident by id and a free-form status string, and splits resident lists by status. The
 * companion filters compare the raw string exactly, so only the lowercase "current", "past" or
 * "future" match. Status.getStatus lowercases its input first and maps any other string to
 * NO_RESIDENT.
 */
package com.obmevia.sightplanlib.model.prior_documentation

import androidx.annotation.Keep
import java.util.Locale

@Keep
data class PriorProjectResident(val id: String, val status: String) {
    companion object {
        private const val CURRENT = "current"
        private const val PAST = "past"
        private const val FUTURE = "future"

        /**
         * Keeps the input order. An empty list or no matches gives an empty list, and "Current" in
         * mixed case is not matched here.
         */
        fun getCurrentResidents(allResidents: List<PriorProjectResident>): List<PriorProjectResident> {
            return allResidents.filter { it.status == CURRENT }
        }

        fun getFutureResidents(allResidents: List<PriorProjectResident>): List<PriorProjectResident> {
            return allResidents.filter { it.status == FUTURE }
        }

        fun getPastResidents(allResidents: List<PriorProjectResident>): List<PriorProjectResident> {
            return allResidents.filter { it.status == PAST }
        }
    }

    enum class Status {
        PAST, CURRENT, FUTURE, NO_RESIDENT;

        companion object {
            fun getStatus(status: String): Status? {
                return when (status.toLowerCase(Locale.getDefault())) {
                    "current" -> Status.CURRENT
                    "past" -> Status.PAST
                    "future" -> Status.FUTURE
                    else -> Status.NO_RESIDENT
                }
            }
        }
    }
}

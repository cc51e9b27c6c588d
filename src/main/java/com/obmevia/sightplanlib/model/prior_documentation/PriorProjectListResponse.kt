/*
 * Holds prior projects with their resident records, and turns lists of resident ids into resident
 * records and display strings built from names.
 */
package com.obmevia.sightplanlib.model.prior_documentation

import androidx.annotation.Keep

@Keep
data class PriorProjectListResponse(
    val projects: List<PriorProject>?,
    private val residents: List<PrideZaResident>?,
    @get:JvmName("projectTemplateNameProperty")
    val projectTemplateName: String?
) {
    fun getProjectTemplateName(): String {
        return projectTemplateName ?: ""
    }

    /**
     * Keeps the order of ids and drops unmatched ids, e.g. ids [b, x, a] against residents [a, b]
     * gives [b, a].
     */
    fun getResidentsForIds(ids: List<String>): List<PrideZaResident> {
        val myResidents = residents

        return if (myResidents.isNullOrEmpty()) {
            emptyList()
        } else {
            ids.mapNotNull { residentId ->
                myResidents.firstOrNull { it?.id == residentId }
            }
        }
    }

    fun getLongResidentNamesDisplayString(residents: List<PrideZaResident>): String {
        if (residents.isEmpty()) {
            return ""
        }

        // Null names become empty entries, e.g. "Ann, , Bo".
        return residents.joinToString(separator = ", ") { it.name ?: "" }
    }

    fun getResidentsNamesDisplayString(residents: List<PrideZaResident>): String {
        // Shows the first name plus a count of the rest, e.g. Ann, Bo, Cy gives "Ann, +2"; a null
        // first name gives "" even when others have names.
        return when {
            residents.isEmpty() -> ""
            residents.size == 1 -> residents[0].name ?: ""
            else -> residents[0].name?.let { name ->
                "${name}, +${residents.size - 1}"
            } ?: ""
        }
    }
}

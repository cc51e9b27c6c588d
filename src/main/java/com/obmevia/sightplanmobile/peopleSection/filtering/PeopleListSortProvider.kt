/*
 * Builds comparators that order people-list rows (k0 documents) either by person name or by the
 * short name of the place each person is linked to at the given location. Name order compares last
 * name, then first name, ignoring case. Place order compares short place names, ignoring case.
 * Each mode falls back to the other key on a tie. Looking up a place id goes through
 * PlaceAssociationQuerier, and each place id found is stored in the shared residentPlaceIdCache,
 * so sorting adds entries to that map.
 */
package com.obmevia.sightplanmobile.peopleSection.filtering

import com.couchbase.lite.k0
import com.obmevia.sightplanlib.model.PeopleListSortMode
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.user.PlaceAssociationQuerier
import com.obmevia.sightplanlib.model.user.UserPlaceAssociationHelper
import app.database2.DatabaseManager

/**
 * Missing names and place names compare as this value, so such rows sort after most alphabetic
 * values; for example, a row with no lastName lands after "Smith".
 */
const val FALLBACK_SEARCH_STRING = "ZZZZZZ"

/**
 * A type to enable configuring the sort of the people list
 */
class PeopleListSortProvider(
    val database: DatabaseManager,
    val location: SPLocation,
    val residentPlaceIdCache: MutableMap<String, String>,
    private val forResidents: Boolean
) {

    private val placeAssociationQuerier = PlaceAssociationQuerier(database.cbDatabase)

    private fun comparatorForNameAscending(): Comparator<k0> {
        return Comparator { lhs, rhs ->
            val nameComparison = lhs.nameComparison(rhs)

            if (nameComparison == 0) {
                lhs.unitNameComparison(rhs)
            } else {
                nameComparison
            }
        }
    }

    /**
     * Only the name result is negated, so ties still fall back to ascending place name; two "Lee,
     * Ann" rows stay ordered unit A before unit B.
     */
    private fun comparatorForNameDescending(): Comparator<k0> {
        return Comparator { lhs, rhs ->
            val nameComparison = lhs.nameComparison(rhs)

            if (nameComparison != 0) {
                -nameComparison
            } else {
                lhs.unitNameComparison(rhs)
            }
        }
    }

    private fun comparatorForUnit(): Comparator<k0> {
        return Comparator { lhs, rhs ->
            val unitNameComparison = lhs.unitNameComparison(rhs)
            if (unitNameComparison == 0) {
                lhs.nameComparison(rhs)
            } else {
                unitNameComparison
            }
        }
    }

    /**
     * Callers get 0 only when both names match and either forResidents is true or the ids also
     * match.
     */
    private fun k0.nameComparison(other: k0): Int {
        val lhsLastName = this.g("lastName") ?: FALLBACK_SEARCH_STRING
        val rhsLastName = other.g("lastName") ?: FALLBACK_SEARCH_STRING

        val lastNameComparison = lhsLastName.compareTo(rhsLastName, ignoreCase = true)

        if (lastNameComparison == 0) {
            val lhsFirstName = this.g("firstName") ?: FALLBACK_SEARCH_STRING
            val rhsFirstName = other.g("firstName") ?: FALLBACK_SEARCH_STRING

            val firstNameComparison = lhsFirstName.compareTo(rhsFirstName, ignoreCase = true)

            // Non-resident rows with identical names are ordered by id
            if (!forResidents && firstNameComparison == 0) {
                return (this.g("id") ?: "").compareTo(other.g("id") ?: "")
            }

            return firstNameComparison
        } else {
            return lastNameComparison
        }
    }

    private fun k0.sortPlaceName(): String {
        val id = g("id")
        // A cache hit skips the query, but a null lookup result is not cached, so rows without a
        // place are queried again on every comparison.
        val placeId = residentPlaceIdCache[id] ?: UserPlaceAssociationHelper.getUserAssociatedPlaceId(id, location.docId(), placeAssociationQuerier)?.also {
            residentPlaceIdCache[id!!] = it
        }

        // A place id with no short name, or an empty one, is treated the same as no place.
        return placeId?.let { location.site?.sitePlaceNames?.shortNameForPlace(it) }?.takeIf {
            !it.isNullOrEmpty()
        } ?: FALLBACK_SEARCH_STRING
    }

    private fun k0.unitNameComparison(other: k0): Int {
        return sortPlaceName().compareTo(other.sortPlaceName(), ignoreCase = true)
    }

    /**
     * This is the only public entry point; each call returns a new comparator that captures this
     * provider's cache and location.
     */
    fun comparatorForSortType(sortMode: PeopleListSortMode): Comparator<k0> {
        return when(sortMode) {
            PeopleListSortMode.NAME_ASCENDING -> {
                comparatorForNameAscending()
            }
            PeopleListSortMode.NAME_DESCENDING -> {
                comparatorForNameDescending()
            }
            PeopleListSortMode.UNIT -> {
                comparatorForUnit()
            }
        }
    }
}

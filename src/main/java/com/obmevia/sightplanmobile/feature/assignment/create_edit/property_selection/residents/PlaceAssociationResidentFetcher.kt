/*
 * Reads the residents dictionary from the repository's query result and turns it into a list with
 * one nested dictionary per key, which ResidentGroupTransformer then walks.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.residents

import app.residents.ResidentsRepository
import com.couchbase.lite.x as Dictionary
import kotlinx.coroutines.flow.MutableStateFlow
import javax.inject.Inject

class PlaceAssociationResidentFetcher @Inject constructor(
    private val residentLocationRepo: ResidentsRepository
) {

    fun getLocationResidents(): List<Dictionary?> {
        // Reading value straight back from the new MutableStateFlow gives the query result itself,
        // and a null result or a missing residents entry throws here.
        val residents = MutableStateFlow(residentLocationRepo.queryResidents()).value?.getDictionary("residents")!!

        val residentList = mutableListOf<Dictionary?>()
        residents.keys.forEach { residentList.add(residents.getDictionary(it)) }
        return residentList
    }

}

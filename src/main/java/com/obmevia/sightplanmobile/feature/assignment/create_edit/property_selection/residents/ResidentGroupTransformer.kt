/*
 * Builds the resident grouping for one progress item from the place associations stored on each
 * resident dictionary. Residents come from PlaceAssociationResidentFetcher. Each association on
 * the item's place whose resident is not cancelled becomes a PriorProjectResident through
 * ResidentsStatusChecker, using the resident id and the item's creation time. The name and model
 * pairs are sorted by display name and passed to ResidentStatusGrouper, whose map is returned
 * unchanged.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.residents

import com.obmevia.sightplanlib.model.prior_documentation.PriorProjectResident
import com.obmevia.sightplanlib.model.prior_documentation.ResidentStatus
import com.obmevia.sightplanlib.model.task.SPProgressItem
import javax.inject.Inject

class ResidentGroupTransformer @Inject constructor(
    private val placeAssociationResidentFetcher: PlaceAssociationResidentFetcher,
    private val residentsStatusChecker: ResidentsStatusChecker,
    private val residentStatusGrouper: ResidentStatusGrouper,
) {

    /**
     * Natural String order is case-sensitive, and sortedBy is stable, so equal names keep their
     * collection order. The names are dropped once sorting is done.
     */
    private fun sortAlphabeticallyResidentList(residentPropertiesPairList: List<Pair<String, PriorProjectResident>>)
            : List<PriorProjectResident> = residentPropertiesPairList.sortedBy { it.first }.map { it.second }

    fun getResidentsGroup(progressItem: SPProgressItem): LinkedHashMap<String, List<String>> {

        val residents = placeAssociationResidentFetcher.getLocationResidents()
        // Pairs of display name and resident status for each place association

        val resList = mutableListOf<Pair<String, PriorProjectResident>>()
        residents.forEach { userContact ->
            if (userContact == null) return@forEach
            val placeAssociations = userContact.getDictionary("pa")
            // A resident with no "pa" dictionary adds nothing. For each association, id, sts and
            // dsplnm are read again and throw if any is missing.
            placeAssociations?.keys?.forEach {
                val creatorId = userContact.getString("id")!!
                val status = userContact.getString("sts")!!
                val residentName = userContact.getString("dsplnm")!!
                val assignedPlaceId = placeAssociations.getDictionary(it)?.getString("plid")
                val modelId = placeAssociations.getDictionary(it)?.getString("mid")
                val modelCollection = placeAssociations.getDictionary(it)?.getString("mod")

                /*
                    Keep only associations with the item's place
                    whose resident is not cancelled.
                */
                val placeMatchCheck = assignedPlaceId.equals(progressItem.getPlaceId())
                // String?.equals treats two nulls as equal, so an association without plid matches
                // an item whose place id is null.
                if (placeMatchCheck && status != ResidentStatus.CANCELLED.toString()) {

                    val createdDate = progressItem.createdAt!!
                    val prideZaModel =
                        residentsStatusChecker.residentStatusCheck(
                            creatorId,
                            createdDate,
                            modelId,
                            modelCollection
                        )
                    // One pair is added per matching association, so a resident linked twice to
                    // the same place appears twice.
                    resList.add(Pair(residentName, prideZaModel))
                }
            }
        }
        val resAlphabeticalList = sortAlphabeticallyResidentList(resList)
        val resGroupPerStatus = residentStatusGrouper.groupResidentPerStatus(resAlphabeticalList)

        return resGroupPerStatus
    }
}

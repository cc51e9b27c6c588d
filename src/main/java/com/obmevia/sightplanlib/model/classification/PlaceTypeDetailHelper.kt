/*
 * Ranks place type detail ids for display, from phase first to amenity last.
 */
package com.obmevia.sightplanlib.model.classification

private const val PLACETYPEDETAIL = "placetypedetail-"

/**
 * sort order for displayPlaceTypeDetails like phase, area, building etc.
 */
fun getSortOrder(placeTypeDetailId: String?): Int {
    // A null id and any id outside the twelve known values both rank 12, after every known one;
    // for example "placetypedetail-floor" gives 6, while "floor" without the prefix gives 12.
    placeTypeDetailId?.let {
        return when (it) {
            PLACETYPEDETAIL + "phase" -> 0
            PLACETYPEDETAIL + "area" -> 1
            PLACETYPEDETAIL + "lot" -> 2
            PLACETYPEDETAIL + "building" -> 3
            PLACETYPEDETAIL + "garage" -> 4
            PLACETYPEDETAIL + "storage" -> 5
            PLACETYPEDETAIL + "floor" -> 6
            PLACETYPEDETAIL + "wing" -> 7
            PLACETYPEDETAIL + "unit" -> 8
            PLACETYPEDETAIL + "room" -> 9
            PLACETYPEDETAIL + "bed" -> 10
            PLACETYPEDETAIL + "amenity" -> 11
            else -> 12
        }
    }
    return 12
}

/*
 * Nullable common place attributes; only childCount has a concrete type.
 */
package com.obmevia.sightplanlib.model.location

data class Common(
    val childCount: Int?,
    val parentChain: Any?,
    val placeHierarchyTypeNames: Any?,
    val placeType: Any?,
    val placeTypeDetail: Any?,
    val unitType: Any?
)

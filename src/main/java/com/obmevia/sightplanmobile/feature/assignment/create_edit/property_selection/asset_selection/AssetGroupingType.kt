/*
 * Names the asset grouping modes, including combined type-based modes and no grouping.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection

enum class AssetGroupingType {
    TYPE_AND_PARENT,
    TYPE_AND_CHILD,
    PARENT,
    CHILD,
    NONE,
}

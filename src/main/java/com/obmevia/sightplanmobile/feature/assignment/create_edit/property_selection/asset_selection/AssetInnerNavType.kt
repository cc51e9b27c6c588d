/*
 * Selects which filter AssetSelectionInnerNavFilterer applies; ROOT means no filtering.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection

enum class AssetInnerNavType {
    TYPE,
    PARENT,
    ROOT,
}

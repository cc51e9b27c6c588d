/*
 * Three choices of asset ID type, as plain constants without values.
 */
package com.obmevia.sightplanlib.model.asset

enum class AssetIdTypes {
    APPLIED,
    NONE,
    BOTH,
}

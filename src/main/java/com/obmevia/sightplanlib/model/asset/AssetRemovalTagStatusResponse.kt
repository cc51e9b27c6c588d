/*
 * Wraps exactly one SPFullAsset as the whole body of a response.
 */
package com.obmevia.sightplanlib.model.asset

data class AssetRemovalTagStatusResponse(val asset: SPFullAsset)

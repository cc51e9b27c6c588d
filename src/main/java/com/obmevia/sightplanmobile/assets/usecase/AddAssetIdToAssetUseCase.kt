/*
 * Declares an asset use case type with no members of its own.
 */
package com.obmevia.sightplanmobile.assets.usecase

interface AddAssetIdToAssetUseCase

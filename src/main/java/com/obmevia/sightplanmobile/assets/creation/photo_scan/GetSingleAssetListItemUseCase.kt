/*
 * Declares an interface with no members, so it requires nothing of implementers.
 */
package com.obmevia.sightplanmobile.assets.creation.photo_scan

interface GetSingleAssetListItemUseCase

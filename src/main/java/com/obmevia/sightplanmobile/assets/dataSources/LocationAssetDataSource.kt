/*
 * Declares an empty interface for location asset data sources; it has no members.
 */
package com.obmevia.sightplanmobile.assets.dataSources

interface LocationAssetDataSource

package com.obmevia.sightplanmobile.assets.dataSources

/**
 * Interface helper for filtering
 */
interface DataSourceFilterer<T, K>

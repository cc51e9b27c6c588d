package com.obmevia.sightplanmobile.assets.dataSources

/**
 * Helper for sorting.
 */
interface DataSourceSorter<T, K>

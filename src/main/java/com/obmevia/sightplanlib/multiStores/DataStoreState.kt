/*
 * Lifecycle states of a CBLDataStore; Error follows a failed open or close.
 */
package com.obmevia.sightplanlib.multiStores

enum class DataStoreState {
    Opened,
    Closed,
    Error,
}

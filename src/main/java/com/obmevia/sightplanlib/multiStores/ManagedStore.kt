/*
 * Store ids key the manager's map; both entries open one database name.
 */
package com.obmevia.sightplanlib.multiStores

enum class ManagedStore(val storeId: String, val storeName: String) {

    System("shared-user-system-resources", "splocal"),
    LocationInfo("obmevia-location-info-cache", "splocal")

}

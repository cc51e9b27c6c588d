/*
 * Wraps one untyped LinkedHashMap, whose keys keep their insertion order.
 */
package app.assets3

data class GroupedAssetsMedia(val updateMap: LinkedHashMap<*, *>)

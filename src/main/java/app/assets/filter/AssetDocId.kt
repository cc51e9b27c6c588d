/*
 * Value wrapper around a document id string, with data-class equality and hashing.
 */
package app.assets.filter

data class AssetDocId(val id: String)

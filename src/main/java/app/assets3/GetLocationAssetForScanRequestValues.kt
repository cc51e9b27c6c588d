/*
 * Scan request holding an optional asset doc id, the scanned code and a location id.
 */
package app.assets3

data class GetLocationAssetForScanRequestValues(val assetDocId: String?, val scannedCode: String, val locationId: String)

package app.scan

/**
 * The outcome of looking up a scanned code: a LocationFound, or an AssetScanNotFound.
 */
abstract class AssetNavDestination

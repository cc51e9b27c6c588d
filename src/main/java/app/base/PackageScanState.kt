package app.base

/** What a courier lookup for a scanned code ended in: found, not found, or the shared empty state. */
abstract class PackageScanState

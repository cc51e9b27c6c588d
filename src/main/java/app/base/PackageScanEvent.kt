package app.base

/** What a package scan found: a known package or an unknown code. */
abstract class PackageScanEvent

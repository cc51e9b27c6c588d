package app.packagelist

/**
 * One row of a RepresentationSource: the place ids ListPlaceCombiner hands in are plain strings.
 */
typealias PackageRepresentation = String

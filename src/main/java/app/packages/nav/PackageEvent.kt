package app.packages.nav

import com.obmevia.sightplanlib.model.packages.SPPackageCarrier

/**
 * A scanned package code, with the carrier recognised from it (null when none was).
 */
data class PackageEvent(
    val carrier: SPPackageCarrier?,
    val code: String?
)

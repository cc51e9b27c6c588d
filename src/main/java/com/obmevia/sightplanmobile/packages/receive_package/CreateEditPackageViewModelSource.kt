/*
 * Gives implementers one shared PackageCreationViewModel to expose.
 */
package com.obmevia.sightplanmobile.packages.receive_package

import app.packages.nav.PackageCreationViewModel

interface CreateEditPackageViewModelSource {
    val sharedViewModel: PackageCreationViewModel
}

/*
 * A one-method contract that asks the host to navigate up.
 */
package com.obmevia.sightplanmobile.packages.receive_package

interface CreateEditPackageNavDelegate {
    fun navigateUp()
}

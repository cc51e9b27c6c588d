/*
 * Being a fun interface, it lets callers pass a lambda receiving each biometric result.
 */
package com.obmevia.sightplanmobile.biometrics.ui

import app.biometrics.state.BiometricAuthResult

fun interface BiometricsAuthenticationListener {

    fun onBiometricsAuthenticationResult(result: BiometricAuthResult)
}

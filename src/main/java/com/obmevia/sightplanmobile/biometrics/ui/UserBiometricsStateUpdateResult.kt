/*
 * Declares an interface with no members, so implementers need no methods.
 */
package com.obmevia.sightplanmobile.biometrics.ui

interface UserBiometricsStateUpdateResult

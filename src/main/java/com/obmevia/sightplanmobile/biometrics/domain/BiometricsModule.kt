/*
 * Declares a Dagger module interface with no body, so it declares no bindings.
 */
package com.obmevia.sightplanmobile.biometrics.domain

import dagger.Module

@Module
interface BiometricsModule

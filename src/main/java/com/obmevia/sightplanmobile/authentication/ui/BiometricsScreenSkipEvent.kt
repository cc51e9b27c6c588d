/*
 * Stateless singleton; every reference shares one instance carrying no data.
 */
package com.obmevia.sightplanmobile.authentication.ui

object BiometricsScreenSkipEvent

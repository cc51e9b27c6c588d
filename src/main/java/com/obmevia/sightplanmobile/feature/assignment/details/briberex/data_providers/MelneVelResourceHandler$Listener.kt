/*
 * Empty interface, implemented by MelneVelResourceCoordinator, that requires no methods.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers

interface `MelneVelResourceHandler$Listener`

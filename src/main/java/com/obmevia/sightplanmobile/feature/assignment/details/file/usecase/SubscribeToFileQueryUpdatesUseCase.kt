/*
 * An empty interface that declares no members, so an implementer has nothing to override.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.file.usecase

interface SubscribeToFileQueryUpdatesUseCase

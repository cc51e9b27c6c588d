package com.obmevia.sightplanmobile.feature.assignment.details.briberex

/**
 * An interface that can be used to drive the search functionality in the rapid completion list
 */
interface MelneVelListSearchUseCase

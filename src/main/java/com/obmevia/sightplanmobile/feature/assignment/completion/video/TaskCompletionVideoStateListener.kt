package com.obmevia.sightplanmobile.feature.assignment.completion.video

/**
 * Declares no members, so implementing it adds no obligations.
 */
interface TaskCompletionVideoStateListener

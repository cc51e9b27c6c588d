/*
 * Wraps the message of any conflict-resolution failure so it can be logged as a non-fatal.
 */
package com.obmevia.sightplanlib.useCases.synchronization.conflicts

import androidx.annotation.Keep

@Keep
class ConflictResolutionFailureException(
    private val msg: String?
) : Exception(msg)

/*
 * Exception built to log each handled replication conflict as a non-fatal.
 */
package com.obmevia.sightplanlib.useCases.synchronization.conflicts

import androidx.annotation.Keep

@Keep
class ReplicationConflictException(
        val msg: String
) : Exception(msg)

/*
 * Defines two status values, received and released.
 */
package com.obmevia.sightplanlib.model

enum class Status {
    RECEIVED, RELEASED
}

/*
 * Lists the resident lifecycle states, and toString renders each as its lowercase name, so
 * CANCELLED prints as "cancelled".
 */
package com.obmevia.sightplanlib.model.prior_documentation

enum class ResidentStatus {
    FUTURE,
    CURRENT,
    PAST,
    CANCELLED;

    override fun toString(): String {
        return when (this) {
            FUTURE -> "future"
            CURRENT -> "current"
            PAST -> "past"
            CANCELLED -> "cancelled"
        }
    }
}

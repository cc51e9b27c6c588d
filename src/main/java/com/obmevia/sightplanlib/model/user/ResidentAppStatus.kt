/*
 * Lists a resident's app statuses, each paired with a display label.
 */
package com.obmevia.sightplanlib.model.user

enum class ResidentAppStatus(val displayString: String)  {
    ACTIVE("Active"),
    INVITED("Invited"),
    NOTINVITED("Not Invited"),
}

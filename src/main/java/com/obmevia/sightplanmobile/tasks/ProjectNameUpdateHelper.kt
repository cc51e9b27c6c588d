/*
 * Declares an activity that adds nothing to its base except a zero constant.
 */
package com.obmevia.sightplanmobile.tasks

import com.obmevia.sightplanmobile.activities.BaseActiveSessionActivity

class ProjectNameUpdateHelper : BaseActiveSessionActivity() {
    companion object {
        const val defaultValue = 0
    }
}

/*
 * Stores one saved filter status as persistent filter settings; @Keep stops code shrinking from
 * removing or renaming the class.
 */
package com.obmevia.sightplanlib.db.local_store.filter.melneVel

import androidx.annotation.Keep

import com.obmevia.sightplanlib.db.local_store.filter.PersistentFilterSettingsModel
import com.obmevia.sightplanlib.model.MelneVelStatus

@Keep
data class MelneVelPersistentFilterSettingsModel(
    private val filterStatus: MelneVelStatus,
) : PersistentFilterSettingsModel

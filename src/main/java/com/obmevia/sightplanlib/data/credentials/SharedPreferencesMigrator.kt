package com.obmevia.sightplanlib.data.credentials

import android.content.SharedPreferences

/**
 * migrate moves stored values from one SharedPreferences store to another and returns a Boolean
 * result.
 */
interface SharedPreferencesMigrator {
    /**
     * Migrates data from [from] to [to].
     */
    fun migrate(from: SharedPreferences, to: SharedPreferences): Boolean
}

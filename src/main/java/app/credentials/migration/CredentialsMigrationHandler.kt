/*
 * Bundles a migrator with the legacy and new preference stores it copies credentials between.
 */
package app.credentials.migration

import android.content.SharedPreferences
import com.obmevia.sightplanlib.data.credentials.SharedPreferencesMigrator

class CredentialsMigrationHandler(
    val migrator: SharedPreferencesMigrator,
    val legacySharedPrefs: SharedPreferences,
    val newSharedPrefs: SharedPreferences
)

package app.intents

import android.content.Context
import android.content.Intent
import com.obmevia.sightplanmobile.activities.settings.SettingsActivity

/** Opens the settings screen on the page that [settingsKey] names (e.g. "SETTINGS_NESTED_ABOUT"). */
fun buildSettingsIntent(context: Context, settingsKey: String): Intent =
    Intent(context, SettingsActivity::class.java).putExtra("SETTINGS_INTENT_KEY_TO_DISPLAY", settingsKey)

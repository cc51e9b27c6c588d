package settings

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel

/**
 * View model of the settings screen. It holds what the screen reads: the app's shared
 * preferences, the account repository and the application context (as the app graph gives them).
 */
class SettingsViewModel(
    val preferences: SharedPreferences?,
    val accountRepository: Any?,
    val context: Context?
) : ViewModel()

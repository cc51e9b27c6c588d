package app.settings

import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import imageutil.ImageUtils

/**
 * The "take photos automatically" row: a tap asks to flip the stored setting, which is [enabled]
 * when the row was last bound. OK stores the opposite value under [key] and refreshes the row's
 * summary; Cancel leaves it.
 */
class DisplayDialogPreferenceListener(
    val enabled: Boolean,
    val fragment: BiometricsSettingsFragment,
    val key: String
) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        AlertDialog.Builder(fragment.requireContext())
            .setTitle(preference.title)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                ImageUtils.putBooleanPref(fragment.requireContext(), key, !enabled)
                fragment.updateEnabledSummary()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
        return true
    }
}

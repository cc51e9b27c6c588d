/*
 * Handles every click, change and activity result raised by the settings fragment, with the
 * integer action given at construction choosing what a click does. A change event always runs the
 * biometric flow and an activity result always rebuilds the fragment's biometrics preferences,
 * whatever the action. Most click branches open a nested settings screen through
 * buildSettingsIntent and return true to mark the click handled.
 */
package app.settings

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.preference.Preference
import app.analytics.event.AppEventEnteredDiagnosticsSection
import app.di2.AppSession
import app.intents.buildSettingsIntent
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.activities.MainActivity

class SettingsPreferenceListener(
  val fragment: BiometricsSettingsFragment,
  val action: Int
) : Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener,
  ActivityResultCallback<ActivityResult> {

  /**
   * The cast needs a Boolean newValue, which a switch preference supplies. Turning on shows a
   * prompt limited to strong biometrics and waits for the fragment's authentication callback;
   * turning off goes straight to the view model.
   */
  override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
    val checked = newValue as Boolean
    if (checked) {
      val promptInfo = BiometricPrompt.PromptInfo.Builder()
          .setTitle(fragment.getString(R.string.biometrics_required_dialog_title))
          .setDescription(fragment.getString(R.string.biometrics_required_dialog_description))
          .setNegativeButtonText(fragment.getString(R.string.obmevia_button_cancel))
          .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
          .build()
      val activity = fragment.requireActivity()
      fragment.biometricsPrompter.showBiometricPrompt(activity, fragment, promptInfo)
    } else {
      fragment.viewModel.setBiometricsEnabled(false)
    }
    // Returning false tells the preference library not to persist or apply newValue, so the switch
    // does not flip on the tap.
    return false
  }

  override fun onPreferenceClick(preference: Preference): Boolean {
    return when (action) {
      // Notifications
      8 -> {
        // The non-null assertion throws if the fragment is detached when the click arrives; the
        // other branches that use activity share this.
        val activity = fragment.activity!!
        activity.startActivity(buildSettingsIntent(activity, "SETTINGS_NESTED_NOTIFICATIONS"))
        true
      }

      0 -> {
        val activity = fragment.activity!!
        activity.startActivity(buildSettingsIntent(activity, "SETTINGS_NESTED_MISC_PREFERENCES"))
        true
      }

      4 -> {
        val deferred = fragment.activity!!
        deferred.startActivity(buildSettingsIntent(deferred, "SETTINGS_NESTED_ABOUT"))
        true
      }

      2 -> {
        val activity: Activity = fragment.activity!!
        val intent = Intent(activity, MainActivity::class.java)
        intent.putExtra("EXTRA_REQUEST_SIGNOUT_KEY", true)
        // CLEAR_TOP brings an existing MainActivity forward and finishes the activities above it;
        // the sign-out extra travels with the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        activity.startActivity(intent)
        true
      }

      3 -> {
        val manager = fragment.activity!!
        // The analytics event is sent only when the current location has both an id and a name and
        // the shared event subject exists; the diagnostics screen opens either way.
        val location = AppSession.getInstance().location
        val id = location?.docId()
        val title = location?.name
        if (id != null && title != null) {
          val event = AppEventEnteredDiagnosticsSection(id, title)
          val eventBus = com.facebook.imagepipeline.nativecode.SharedHelpers.intercomSyncManager
          if (eventBus != null) {
            eventBus.registrationSubject.onNext(event)
          }
        }
        manager.startActivity(buildSettingsIntent(manager, "SETTINGS_NESTED_DIAGNOSTICS"))
        true
      }

      // System settings page of this app
      6 -> {
        val context = fragment.requireContext()
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        // The package URI built from the context's package name selects which app's details page
        // opens.
        intent.data = Uri.parse("package:" + context.packageName)
        // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the system page out of the back stack and the
        // recents list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        context.startActivity(intent)
        true
      }

      7 -> {
        val activity = fragment.activity!!
        // Started for a result, with request code 1000.
        activity.startActivityForResult(
          buildSettingsIntent(activity, "SETTINGS_NESTED_DND"),
          1000
        )
        true
      }

      // Biometrics enrollment
      else -> {
        // Every action not matched above, including 9, lands here. On Android R and later the
        // enroll intent asks for strong biometrics; older versions open the general security
        // settings. Both go through enrollLauncher, so the result returns to onActivityResult.
        val sdk = Build.VERSION.SDK_INT
        val launcher = fragment.enrollLauncher
        val intent: Intent
        if (sdk >= Build.VERSION_CODES.R) {
          intent = Intent(Settings.ACTION_BIOMETRIC_ENROLL)
          intent.putExtra(
            Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED,
            BiometricManager.Authenticators.BIOMETRIC_STRONG
          )
          launcher.launch(intent)
        } else {
          launcher.launch(Intent(Settings.ACTION_SECURITY_SETTINGS))
        }
        true
      }
    }
  }

  /**
   * Ignores the result code: the fragment checks availability again either way, so both finished
   * and abandoned enrollment are shown.
   */
  override fun onActivityResult(result: ActivityResult) {
    fragment.refreshBiometricsPreferences()
  }
}

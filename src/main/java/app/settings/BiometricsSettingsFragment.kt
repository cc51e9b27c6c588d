/*
 * Builds the biometrics and general settings screen from an XML preference resource and wires each
 * preference to a SettingsPreferenceListener, whose numeric action decides what a click, change or
 * activity result does. The view model is obtained in onViewCreated from the SettingsActivity
 * component's factory. So refreshBiometricsPreferences and the switch's change listener can only
 * run after that point. Turning biometrics on goes through a biometric prompt, whose result
 * returns to onBiometricsAuthenticationResult and only then reaches the view model. Turning it off
 * goes straight to the view model. The enrollment flow returns through enrollLauncher, which
 * rebuilds the biometrics preferences.
 */
package app.settings

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import app.assetcreate.details.ObserverFunctionAdapter
import app.biometrics.ToggleState
import app.biometrics.state.BiometricAuthResult
import app.biometrics.state.BiometricAvailability
import app.biometrics.state.BiometricAvailabilityState as BiometricAvailability2
import app.biometrics.state.BiometricPromptDisplay
import app.scan.MultiCallback
import biometrics.usecase.UserIdRequestValues
import com.google.android.material.snackbar.Snackbar
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.activities.settings.SettingsActivity
import com.obmevia.sightplanmobile.biometrics.ui.BiometricsAuthenticationListener
import com.obmevia.sightplanmobile.biometrics.ui.BiometricsAvailabilityChecker
import com.obmevia.sightplanmobile.biometrics.ui.BiometricsPromptDisplayTarget
import imageutil.ImageUtils
import timber.log.Timber

/**
 * A preference fragment for the settings screen, including the biometrics settings.
 */
class BiometricsSettingsFragment : PreferenceFragmentCompat(),
  BiometricsAuthenticationListener, BiometricsPromptDisplayTarget,
  BiometricsAvailabilityChecker {

  /**
   * Shows the system biometric prompt; the change listener calls it directly, and
   * showBiometricPrompt delegates to it.
   */
  val biometricsPrompter = BiometricPromptDisplay()
  /**
   * Its result picks which of the three branches of refreshBiometricsPreferences runs.
   */
  val availabilityHelper = BiometricAvailability()
  /**
   * Registered in a field initializer so the launcher exists before the fragment is created, as
   * the Activity Result API requires. Its callback, action 5, ignores the result code and only
   * calls refreshBiometricsPreferences, so whatever the user did in enrollment shows on return.
   */
  val enrollLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
    ActivityResultContracts.StartActivityForResult(),
    SettingsPreferenceListener(this, 5)
  )
  /**
   * Assigned in onViewCreated; reading it earlier, from refreshBiometricsPreferences or the change
   * listener, throws UninitializedPropertyAccessException.
   */
  lateinit var viewModel: BiometricsSettingsViewModel
  /**
   * Summary of the photo preference as inflated from XML, restored whenever the option is off.
   */
  private var photoSummaryDefault: CharSequence? = null
  /**
   * Guards a one-time capture of photoSummaryDefault before any enabled text replaces it; without
   * it a later call would save the enabled text as the default.
   */
  private var photoSummaryCaptured = false

  /**
   * Left empty because the preferences are added in onCreate instead.
   */
  override fun onCreatePreferences(bundle: Bundle?, key: String?) {
  }

  override fun showBiometricPrompt(
    activity: androidx.fragment.app.FragmentActivity,
    biometricsAuthenticationListener: BiometricsAuthenticationListener,
    promptInfo: androidx.biometric.BiometricPrompt.PromptInfo
  ) = biometricsPrompter.showBiometricPrompt(activity, biometricsAuthenticationListener, promptInfo)

  /**
   * Only SUCCESS writes the enabled state; every other result just shows a snackbar and leaves the
   * stored state as it was.
   */
  override fun onBiometricsAuthenticationResult(result: BiometricAuthResult) {
    when (result) {
      BiometricAuthResult.SUCCESS -> {
        viewModel.setBiometricsEnabled(true)
      }
      else -> {
        Snackbar.make(requireView(), R.string.biometrics_dialog_error_authentication, Snackbar.LENGTH_SHORT).show()
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Runs after super.onCreate, which sets up the preference manager this call needs.
    addPreferencesFromResource(R.xml.settings_biometrics_preferences)
  }

  override fun onResume() {
    super.onResume()
    // Re-reads the photo preference each time the screen returns, so the summary follows changes
    // made while the fragment was paused.
    updateEnabledSummary()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Assumes the host is SettingsActivity; any other host throws ClassCastException here.
    val viewModelProviderFactory = (requireActivity() as SettingsActivity)
        .component
        .viewModelFactory()
    val viewModelStoreOwner = this
    // Scoped to this fragment, not the activity, so the view model lives as long as the fragment
    // does.
    viewModel = ViewModelProvider(viewModelStoreOwner, viewModelProviderFactory).get(BiometricsSettingsViewModel::class.java)
    val callbackFunction = MultiCallback(this, 21)
    // Observed with viewLifecycleOwner so the observer goes away with the view and is not added
    // twice when the view is recreated.
    viewModel.biometricsState.observe(viewLifecycleOwner, ObserverFunctionAdapter(callbackFunction))
    val notificationPref = findPreference<Preference>(getString(R.string.preference_key_notifications))
    notificationPref?.setOnPreferenceClickListener(SettingsPreferenceListener(this, 8))
    // Needs viewModel, so it must stay after the assignment above.
    refreshBiometricsPreferences()
    val doNotDisturbPreference = findPreference<Preference>(getString(R.string.preference_key_do_not_disturb))
    doNotDisturbPreference?.setOnPreferenceClickListener(SettingsPreferenceListener(this, 7))
    val miscPreference = findPreference<Preference>(getString(R.string.preference_key_misc_preferences))
    miscPreference?.setOnPreferenceClickListener(SettingsPreferenceListener(this, 0))
    val appSettingsPreference = getString(R.string.preference_key_app_settings)
    val appSettingsPref = findPreference<Preference>(appSettingsPreference)
    if (appSettingsPref != null) {
      appSettingsPref.setOnPreferenceClickListener(SettingsPreferenceListener(this, 6))
    } else {
      Timber.e("No preference!!")
    }
    val diagnosticsPreference = getString(R.string.preference_key_diagnostics)
    val diagnosticsPref = findPreference<Preference>(diagnosticsPreference)
    diagnosticsPref?.setOnPreferenceClickListener(SettingsPreferenceListener(this, 3))
    updateEnabledSummary()
    val appVersionPreference = getString(R.string.preference_key_app_version)
    // The version preference must be in the XML, because the non-null assertion throws otherwise;
    // the other preferences here are optional.
    val appVersionPref = findPreference<Preference>(appVersionPreference)!!
    appVersionPref.setOnPreferenceClickListener(SettingsPreferenceListener(this, 4))
    val context = requireContext()
    val versionSummary = getString(R.string.obmevia_app_version_info, "4.45.2")
    // Tint the whole text with the colour from the theme attribute.
    val versionBuilder = SpannableStringBuilder(versionSummary)
    val versionLength = versionBuilder.length
    val versionColor = TypedValue()
    // With resolveRefs true, references are followed so data holds the attribute's final value.
    context.theme.resolveAttribute(R.attr.summaryTextColor, versionColor, true)
    val versionColorData = versionColor.data
    // Spans are set only on non-empty text.
    if (versionLength != 0) {
      versionBuilder.setSpan(ForegroundColorSpan(versionColorData), 0, versionLength, 0)
    }
    appVersionPref.setSummary(versionBuilder)
    val stringResource = getString(R.string.preference_key_signout)
    val sigOutPref = findPreference<Preference>(stringResource)
    // Sign-out is optional in the XML; when present, its title takes the theme's error colour and
    // clicks go to action 2.
    if (sigOutPref != null) {
      val signOutContext = requireContext()
      val signOutBuilder = SpannableStringBuilder(signOutContext.getString(R.string.user_sign_out_button))
      val signOutLength = signOutBuilder.length
      val signOutColor = TypedValue()
      signOutContext.theme.resolveAttribute(R.attr.colorError, signOutColor, true)
      val signOutColorData = signOutColor.data
      if (signOutLength != 0) {
        signOutBuilder.setSpan(ForegroundColorSpan(signOutColorData), 0, signOutLength, 0)
      }
      sigOutPref.title = signOutBuilder
      sigOutPref.setOnPreferenceClickListener(SettingsPreferenceListener(this, 2))
    }
  }

  /**
   * The summary shows the enabled text when the option is on and the original summary otherwise. The click listener is recreated each time
   * so the dialog starts from the current value.
   */
  fun updateEnabledSummary() {
    val takePhotosKey = getString(R.string.preference_key_take_photos_automatically)
    val takePhotosPref = findPreference<Preference>(takePhotosKey)
    if (takePhotosPref != null) {
      // Example: if the option is already on at the first call, the XML summary is still saved
      // here before the enabled text overwrites it below, so turning the option off later restores
      // it.
      if (!photoSummaryCaptured) {
        photoSummaryDefault = takePhotosPref.summary
        photoSummaryCaptured = true
      }
      // The preference key is also the key of the stored boolean.
      val enabled = ImageUtils.getBooleanPref(requireContext(), takePhotosKey)
      if (enabled) {
        val enabledStrings = getString(R.string.pref_photo_enabled)
        val context = requireContext()
        // Appends a fixed character sequence after the localized enabled text, separated by a
        // space.
        val text = String.format("%s %s", enabledStrings, "\uD83D\uDE4C")
        val summary = SpannableStringBuilder(text)
        val length = summary.length
        val color = TypedValue()
        context.theme.resolveAttribute(R.attr.summaryTextColor, color, true)
        val colorData = color.data
        if (length != 0) {
          summary.setSpan(ForegroundColorSpan(colorData), 0, length, 0)
        }
        takePhotosPref.setSummary(summary)
      } else {
        takePhotosPref.setSummary(photoSummaryDefault)
      }
      val listener = DisplayDialogPreferenceListener(enabled, this, takePhotosKey)
      takePhotosPref.setOnPreferenceClickListener(listener)
    } else {
      Timber.e("No preference!!")
    }
  }

  /**
   * Picks one of three layouts from the device's biometric availability: the switch shown, the
   * enrollment entry shown, or the whole category hidden. It runs from onViewCreated and again
   * when enrollment returns, so the first two branches set the visibility of both preferences
   * explicitly.
   */
  fun refreshBiometricsPreferences() {
    when (availabilityHelper.checkAvailability(requireContext())) {
      BiometricAvailability2.AVAILABLE -> {
        // Show the switch to change the biometrics setting and hide the enrollment
        // required preference.
        val enrollPref = findPreference<Preference>(getString(R.string.preference_key_biometrics_enrollment_required))!!
        enrollPref.setVisible(false)
        val biometricsSwitchPref = findPreference<Preference>(getString(R.string.preference_key_biometrics))!!
        val biometricsSwitch = biometricsSwitchPref as SwitchPreferenceCompat
        biometricsSwitch.setVisible(true)
        // Throws if the session has no user id.
        val id = viewModel.activeSession.currentUserCredentials.userId!!
        val valueRequest = UserIdRequestValues(id)
        val op =
          viewModel.getUseCase.getUserBiometricsState(valueRequest)
        // blockingGet waits on the calling thread for the stored state before the switch is set.
        val state =
          op.blockingGet()
              .biometricsState
        // Checked only for ENABLED; any other ToggleState shows unchecked.
        biometricsSwitch.setChecked(state == ToggleState.ENABLED)
        biometricsSwitch.setIcon(R.drawable.ic_fingerprint_24)
        val listener =
          SettingsPreferenceListener(this, 1)
        // Action 1 sends changes to onPreferenceChange, which prompts before enabling.
        biometricsSwitch.setOnPreferenceChangeListener(listener)
      }
      BiometricAvailability2.AVAILABLE_NOT_ENROLLED -> {
        val biometricsSwitchPref = findPreference<Preference>(getString(R.string.preference_key_biometrics))!!
        (biometricsSwitchPref as SwitchPreferenceCompat).setVisible(false)
        val enrollPref = findPreference<Preference>(getString(R.string.preference_key_biometrics_enrollment_required))!!
        enrollPref.setVisible(true)
        val listener =
          SettingsPreferenceListener(this, 9)
        // Action 9 matches no named branch, so clicks fall to the enrollment branch of
        // onPreferenceClick.
        enrollPref.setOnPreferenceClickListener(listener)
      }
      else -> {
        // Any other availability hides the whole biometrics category; the nullable lookup means a
        // missing category is ignored.
        val preferenceCategory = findPreference<PreferenceCategory>(getString(R.string.preference_key_biometrics_category))
        preferenceCategory?.setVisible(false)
      }
    }
  }
}

/*
 * Shows a biometric prompt over an activity and routes its outcome to a listener through
 * BiometricAuthCallback.
 */
package app.biometrics.state

import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.obmevia.sightplanmobile.biometrics.ui.BiometricsAuthenticationListener
import com.obmevia.sightplanmobile.biometrics.ui.BiometricsPromptDisplayTarget

class BiometricPromptDisplay: BiometricsPromptDisplayTarget {

    override fun showBiometricPrompt(
        activity: FragmentActivity,
        biometricsAuthenticationListener: BiometricsAuthenticationListener,
        promptInfo: BiometricPrompt.PromptInfo
    ) {
        // The main executor makes the callback, and so the listener, run on the main thread.
        val executor = ContextCompat.getMainExecutor(activity)

        // A new prompt and a new callback are built on each call, so no state carries over between
        // prompts.
        BiometricPrompt(activity, executor, BiometricAuthCallback(biometricsAuthenticationListener, this)).authenticate(promptInfo)
    }
}

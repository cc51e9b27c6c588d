/*
 * Turns the outcome of a biometric prompt into one of the app's BiometricAuthResult values and
 * passes it to the listener given at construction. Error codes are sorted into not enrolled,
 * cancelled or a general error. A success is reported as SUCCESS whichever way the user proved
 * identity, and that way is only logged.
 */
package app.biometrics.state

import androidx.biometric.BiometricPrompt
import com.obmevia.sightplanmobile.biometrics.ui.BiometricsAuthenticationListener
import timber.log.Timber

class BiometricAuthCallback(
    private val listener: BiometricsAuthenticationListener,
    private val target: BiometricPromptDisplay
) : BiometricPrompt.AuthenticationCallback() {

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        super.onAuthenticationError(errorCode, errString)
        Timber.e("onAuthenticationError - $errorCode - $errString")

        // A system cancel and the negative button both count as CANCELLED; every other code, such
        // as a lockout or timeout, falls to ERROR.
        when (errorCode) {
            BiometricPrompt.ERROR_NO_BIOMETRICS -> {
                listener.onBiometricsAuthenticationResult(BiometricAuthResult.NOT_ENROLLED)
            }
            BiometricPrompt.ERROR_USER_CANCELED,
            BiometricPrompt.ERROR_NEGATIVE_BUTTON -> {
                listener.onBiometricsAuthenticationResult(BiometricAuthResult.CANCELLED)
            }
            else -> {
                listener.onBiometricsAuthenticationResult(BiometricAuthResult.ERROR)
            }
        }
    }

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        super.onAuthenticationSucceeded(result)
        // This label only feeds the log line below; it does not change what the listener receives.
        val authenticationType = when(result.authenticationType) {
            BiometricPrompt.AUTHENTICATION_RESULT_TYPE_DEVICE_CREDENTIAL -> {
                "Device Credentials"
            }
            BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC -> {
                "Biometrics"
            }
            else -> {
                "Unknown"
            }
        }
        Timber.v("onAuthenticationSucceeded via $authenticationType")
        listener.onBiometricsAuthenticationResult(BiometricAuthResult.SUCCESS)
    }
}

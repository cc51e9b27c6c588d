/*
 * Reports whether strong biometric authentication can be used on the device as one of three
 * availability states, and logs the state it returns.
 */
package app.biometrics.state

import android.content.Context
import androidx.biometric.BiometricManager
import com.obmevia.sightplanmobile.biometrics.ui.BiometricsAvailabilityChecker
import timber.log.Timber

class BiometricAvailability: BiometricsAvailabilityChecker {

    fun checkAvailability(context: Context): BiometricAvailabilityState {
        val biometricsManager = BiometricManager.from(context)

        // Only BIOMETRIC_STRONG is checked, so a device that offers weaker biometrics alone is not
        // reported as AVAILABLE.
        val canAuthenticate = biometricsManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)

        // Any other status, such as missing or busy hardware, maps to UNAVAILABLE; also logs the
        // chosen state and returns it unchanged.
        return when (canAuthenticate) {
            BiometricManager.BIOMETRIC_SUCCESS -> {
                BiometricAvailabilityState.AVAILABLE
            }
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                BiometricAvailabilityState.AVAILABLE_NOT_ENROLLED
            }
            else -> BiometricAvailabilityState.UNAVAILABLE
        }.also {
            Timber.v("Biometrics Availability State - $it")
        }
    }

}

package com.obmevia.sightplanmobile.biometrics.ui

import androidx.biometric.BiometricPrompt
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Shows the system's biometric prompt and reports its outcome to the listener.
 */
interface BiometricsPromptDisplayTarget {
    fun showBiometricPrompt(
        activity: FragmentActivity,
        biometricsAuthenticationListener: BiometricsAuthenticationListener,
        promptInfo: BiometricPrompt.PromptInfo
    )

    /**
     * Shows the prompt over the fragment's activity.
     */
    fun showBiometricPrompt(
        fragment: Fragment,
        biometricsAuthenticationListener: BiometricsAuthenticationListener,
        promptInfo: BiometricPrompt.PromptInfo
    ) = showBiometricPrompt(fragment.requireActivity(), biometricsAuthenticationListener, promptInfo)
}

/*
 * Turns biometric state updates from an observed stream into feedback on MainActivity. A success
 * that enabled biometrics shows a short snackbar styled from the current theme. A success that
 * disabled it shows nothing. Any other result goes to the activity's failure handler.
 */
package com.obmevia.sightplanmobile.activities

import android.util.TypedValue

import androidx.lifecycle.Observer

import app.biometrics.state.BiometricsStateSuccess
import app.buildinfo.SnackBarEvent
import app.buildinfo.SnackDuration
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.biometrics.ui.UserBiometricsStateUpdateResult

class BiometricsStateObserver(private val activity: MainActivity) : Observer<UserBiometricsStateUpdateResult> {

    override fun onChanged(event: UserBiometricsStateUpdateResult) {
        when(event) {
            is BiometricsStateSuccess -> if (event.enabled) {
                // The success snackbar attribute is resolved against the activity theme with
                // references followed, so resourceId is the style the theme points to and changes
                // with it.
                val typedValue = TypedValue()
                activity.theme.resolveAttribute(R.attr.SP_attr_widget_snackbar_success, typedValue, true)
                activity.onSnackbarEvent(
                    SnackBarEvent(
                        R.string.login_biometric_enabled,
                        R.color.gray_191919,
                        SnackDuration.SHORT,
                        typedValue.resourceId
                    )
                )
            }
            else -> activity.handleBiometricsStateFailure()
        }
    }
}

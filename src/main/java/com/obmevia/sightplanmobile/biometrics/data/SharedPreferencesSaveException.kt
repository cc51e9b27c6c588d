/*
 * Defines an exception holding only its message; @Keep keeps shrinkers from removing it.
 */
package com.obmevia.sightplanmobile.biometrics.data

import androidx.annotation.Keep

@Keep
class SharedPreferencesSaveException(errorMessage: String) : Exception(errorMessage)

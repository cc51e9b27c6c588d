/*
 * Checked exception with a message only; @Keep stops shrinking from removing the class.
 */
package com.obmevia.sightplanlib.network.baseDependencies

import androidx.annotation.Keep

@Keep
class InvalidCredentialsException(msg: String) : Exception(msg) {
}

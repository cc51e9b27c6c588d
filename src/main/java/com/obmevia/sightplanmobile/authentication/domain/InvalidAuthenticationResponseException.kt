/*
 * @Keep stops code shrinking from removing or renaming this exception, which carries only a
 * message.
 */
package com.obmevia.sightplanmobile.authentication.domain

import androidx.annotation.Keep

@Keep
class InvalidAuthenticationResponseException(msg: String) : Exception(msg)

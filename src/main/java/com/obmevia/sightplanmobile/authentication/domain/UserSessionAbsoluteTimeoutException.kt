/*
 * Raised once a session's absolute deadline passes; @Keep preserves it under shrinking.
 */
package com.obmevia.sightplanmobile.authentication.domain

import androidx.annotation.Keep

@Keep
class UserSessionAbsoluteTimeoutException(msg:String) : Exception(msg)

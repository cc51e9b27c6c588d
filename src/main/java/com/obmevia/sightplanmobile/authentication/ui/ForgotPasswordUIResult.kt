/*
 * A success or error outcome with a display message; the subclasses are plain classes, so
 * instances compare by identity.
 */
package com.obmevia.sightplanmobile.authentication.ui

import app.status.DisplayText

sealed class ForgotPasswordUIResult(val message: DisplayText) {
    class Success(message: DisplayText) : ForgotPasswordUIResult(message)
    class Error(message: DisplayText) : ForgotPasswordUIResult(message)
}

/*
 * Lists the three modes an authentication screen can run in.
 */
package com.obmevia.sightplanmobile.authentication.ui

enum class AuthenticationScreenMode {
    LOGIN,
    CREDENTIALS_REAUTH,
    BIOMETRICS_AUTH
}

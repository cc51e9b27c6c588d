/*
 * Notification carried in the authentication reply: an action, alert text, and optional URL and
 * cancel buttons.
 */
package com.obmevia.sightplanmobile.authentication.data

import androidx.annotation.Keep

@Keep
data class AuthenticationResponseNotification(
    val action: String?,
    val alertTitle: String?,
    val message: String?,
    private val urlButtonFlag: Boolean?,
    val urlButtonTitle: String?,
    val url: String?,
    private val cancelButtonFlag: Boolean?,
    val cancelButtonTitle: String?,
    val errorKey: String?
) {
    // Missing flags are treated as false.
    fun getUrlButtonFlag(): Boolean =
        this.urlButtonFlag
            ?: false

    /**
     * Follows the same null-to-false rule as the URL button flag.
     */
    fun getCancelButtonFlag(): Boolean =
        this.cancelButtonFlag
            ?: false

    /**
     * Known values for action, which is a free string, so other values or null can still arrive.
     */
    companion object {
        const val ACTION_BROWSER = "browser"
        const val ACTION_FLASH = "flash"
        const val ACTION_ALERT = "alert"
    }
}

/*
 * Keeps a single session cookie inside the stored user credentials rather than in memory.
 * saveFromResponse writes it through saveSessionToken, and loadForRequest reads it back on every
 * request. Both directions act only for URLs whose registrable domain contains a fixed substring,
 * so other hosts neither receive the cookie nor overwrite it.
 */
package app.modes

import app.credentials.migration.UserCredentials
import app.credentials.migration.UserCredentialsSourceWrapper
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import timber.log.Timber

class PersistentCookieJar(val credentialsRepository: UserCredentialsSourceWrapper) : CookieJar {
    /**
     * Rewrites the whole credentials record, replacing authCookie and copying every other listed
     * field from the freshly loaded copy.
     */
    fun saveSessionToken(sessionToken: String) {
        val userCredentials = credentialsRepository.source.loadCredentials()

        credentialsRepository.saveCredentials(
            UserCredentials(
                serverUrl = userCredentials.serverUrl,
                email = userCredentials.email,
                firstName = userCredentials.firstName,
                lastName = userCredentials.lastName,
                companyName = userCredentials.companyName,
                userId = userCredentials.userId,
                locale = userCredentials.locale,
                authCookie = sessionToken,
                isActive = userCredentials.isActive,
                isSynced = userCredentials.isSynced,
                deviceId = userCredentials.deviceId,
                apiVersion = userCredentials.apiVersion,
                authType = userCredentials.authType,
                createdAt = userCredentials.createdAt,
                updatedAt = userCredentials.updatedAt
            )
        )
    }

    override fun loadForRequest(url: HttpUrl): MutableList<Cookie> {
        val list = mutableListOf<Cookie>()

        // The token is read from storage on each call, so a token saved or cleared elsewhere takes
        // effect on the next request.
        val sessionToken = credentialsRepository.source.loadCredentials().authCookie
        if (com.facebook.imageutils.UiHelpers.hasText(sessionToken) && isObmeviaHost(url)) {
            // Cookie.parse returns null for a malformed string or for a cookie whose domain does
            // not match this URL, and in that case no cookie is sent.
            Cookie.parse(url, sessionToken!!)?.let {
                list.add(it)
            }
        }
        return list
    }

    override fun saveFromResponse(
        url: HttpUrl,
        cookies: List<Cookie>
    ) {
        // Every matching cookie overwrites the stored one, so when several match, the last one in
        // the list is kept. toString produces the Set-Cookie form that Cookie.parse reads back in
        // loadForRequest.
        cookies.forEach { cookie ->
            if (isObmeviaHost(url) && cookie.domain.contains("obmevia")) {
                Timber.v("Persisting new cookie with name: %s", cookie.name)
                saveSessionToken(cookie.toString())
            }
        }
    }

    private fun isObmeviaHost(url: HttpUrl): Boolean {
        // topPrivateDomain returns null for hosts without a public suffix, such as IP addresses,
        // and those hosts count as not matching.
        val registrableDomain = url.topPrivateDomain() ?: return false
        return registrableDomain.contains("obmevia")
    }
}

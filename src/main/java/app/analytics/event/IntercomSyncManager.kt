/*
 * Keeps the Intercom user in step with the app session. onUserLoggedIn registers the user and sets
 * registered, onUserLoggedOut and disableIntercom log out and clear it, and onSiteAccessed pushes
 * last-accessed-site attributes. All three run under one lock and share the registered flag and
 * pendingSiteAccess. A site access that arrives while Intercom is disabled or no user is
 * registered is held, and it is replayed at the end of the next login, so a login must come before
 * attribute updates take effect.
 */
package app.analytics.event

import androidx.core.os.LocaleListCompat

import app.buildinfo.AppBuildConfig
import app.environment.EnvironmentDataProvider

import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.SPGlobalEnvironmentData
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanlib.useCases.appSession.ActiveUserSession

import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.UserAttributes
import io.intercom.android.sdk.identity.Registration
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.BehaviorSubject

import timber.log.Timber

class IntercomSyncManager(
    @JvmField val environmentDataProvider: EnvironmentDataProvider,
    val activeUserSession: ActiveUserSession,
    appBuildConfig: AppBuildConfig
) {

    val registrationSubject = BehaviorSubject.create<Any>()
    var disposables: CompositeDisposable? = null

    /** The session the current user is read from, as the location push reads it. */
    val userProvider: ActiveUserSession
        get() = activeUserSession

    val lock: Any = Any()
    var registered: Boolean = false

    private var pendingSiteAccess: LocationUpdate? = null

    fun onUserLoggedIn(user: SPUser) {
        synchronized(lock) {
            val userId = user.docId()
            val userToken = user.revisionId()
            // Both the document id and the revision id must be present; otherwise nothing is
            // registered, registered stays false and any pending site access stays queued.
            if (userId == null || userToken == null)  {
                Timber.e("No user id available.")
                return
            }

            val sp = "app_id" to "com.example.app"
            val language = "sp_mobile_last_lang" to LocaleListCompat.getDefault()[0]?.language
            // The integrations attribute is sent as null at login and set to "-" on each later
            // site access.
            val userAttributes = UserAttributes.Builder()
                    .withCustomAttribute(sp.first, sp.second)
                    .withCustomAttribute("sp_last_accessed_site_integrations", null)
                    .withCustomAttribute(language.first, language.second)

            Timber.v("Intercom client registered with attributes=$userAttributes")

            // Hand the user's JWT to Intercom when one is available
            activeUserSession.getCurrentUserCredentials().intercomJwt?.let {
                Intercom.client().setUserJwt(it)
            }

            val userRegistration = Registration.create()
                    .withUserAttributes(userAttributes.build())
                    .withUserId(userId)

            Intercom.client().loginIdentifiedUser(userRegistration, IntercomRegistrationCallback(userId))
            // Set as soon as the login call is made, not in the callback, so registered is true
            // even if Intercom later reports a failure.
            registered = true

            pendingSiteAccess?.let {
                // Now that we have logged in, replay the site access that arrived before registration
                Timber.w("Consuming location update on registration=${it.location.docId()}")
                // Cleared before the replay, so that if onSiteAccessed defers again, for example
                // while Intercom is disabled, it stores the event afresh.
                pendingSiteAccess = null
                onSiteAccessed(it)
            }
        }
    }

    fun onUserLoggedOut() {
        synchronized(lock) {
            Intercom.client().logout()
            registered = false
        }
    }

    /** Intercom was switched off for the environment: the registered user is logged out of it. */
    fun disableIntercom() {
        // Has the same effect as a logout: the Intercom session ends and registered becomes false,
        // so later site accesses are deferred.
        onUserLoggedOut()
    }

    fun isIntercomEnabled(): Boolean {
        // Reads the global environment model on every call; a missing model counts as disabled.
        val globalEnv = (ModelProvider.modelForId("sp-global-env") as SPGlobalEnvironmentData?)
        return globalEnv != null && globalEnv.intercomEnabled()
    }

    /**
     * Runs under the lock. From onUserLoggedIn it re-enters the lock already held.
     */
    fun onSiteAccessed(siteAccessEvent: LocationUpdate) = synchronized(lock) {
        // Only update Intercom once it is enabled and the user is registered; otherwise keep the event for later
        if (isIntercomEnabled() && registered) {
            // Assemble user attributes based on location and current role
            val location = siteAccessEvent.location
            // If any of these values is missing, the method returns without storing the event, so
            // that update is dropped rather than deferred.
            val locationName = location.name ?: return
            val siteId = location.siteId ?: return
            val user = activeUserSession.getCurrentUser() ?: return
            val locationId = location.docId()
            val locationRole = user.roleForLocationId(locationId) ?: return
            // Missing billing values are sent as "-", so the key is always present in the update.
            val billingClass = "sp_last_accessed_site_billing_class" to (location.billingClass ?: "-")
            val billingEntitlement = "sp_last_accessed_site_billing_entitlement" to (location.billingEntitlement ?: "-")

            val integrationsSiteAttr = "sp_last_accessed_site_integrations" to "-"

            val userAttributes = mapOf(
                    "sp_last_accessed_site" to locationName,
                    "sp_last_accessed_site_id" to siteId,
                    "sp_last_accessed_site_client" to "android",
                    "sp_last_accessed_site_role" to locationRole,
                    "sp_last_accessed_site_open_task_count" to siteAccessEvent.openTaskCount,
                    "sp_last_accessed_site_urgent_task_count" to siteAccessEvent.urgentTaskCount,
                    "sp_last_accessed_site_past_due_task_count" to siteAccessEvent.pastDueTaskCount,
                    integrationsSiteAttr,
                    billingClass,
                    billingEntitlement,
                    "sp_site_count" to siteAccessEvent.siteCount
            )
            Timber.v("Updating intercom user with attributes=$userAttributes")
            // Each map entry becomes one custom attribute, added in the map's insertion order.
            val userAttributesBuilder = UserAttributes.Builder().apply {
                userAttributes.forEach {
                    withCustomAttribute(it.key, it.value)
                }
            }

            Intercom.client().updateUser(userAttributesBuilder.build())
        } else {
            Timber.w("Intercom not yet valid; waiting for registration to reset location access")
            // Replaces any earlier deferred event, so only the latest site access is kept until
            // registration.
            pendingSiteAccess = siteAccessEvent
        }
    }

}

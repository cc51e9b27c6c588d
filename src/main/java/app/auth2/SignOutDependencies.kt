/*
 * Groups the logout manager and app session source that AuthViewModel receives.
 */
package app.auth2

import app.bindings.LogoutManager
import app.session2.DelegatingAppSessionSource

class SignOutDependencies(
    val signOutHandler: LogoutManager,
    val appSessionRepository: DelegatingAppSessionSource
)

/*
 * Wraps an ActiveUserSession. AppComponentImpl.getResourceLoader builds a new one on every call.
 */
package app.di2

import com.obmevia.sightplanlib.useCases.appSession.ActiveUserSession

class UserSessionHolder(val activeUserSession: ActiveUserSession)

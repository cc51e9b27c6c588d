package app.bindings

/** The sign-out steps under the names their watchers and the process use. */
typealias AuthState = OpenPlaceSelectionAction

typealias LogoutEvent = OpenPlaceSelectionAction

/*
 * Handles values from the view model's Rx streams, with the behaviour chosen by mode. Modes 0, 2,
 * 4, 6 and 7 log a Throwable through logError with a message specific to each mode. Modes 1, 3 and
 * 5 only cast an AuthState. Mode 8 reacts to a new AppSession, and any other mode treats the value
 * as a connectivity Boolean. Each branch casts the value, so the wrong type for a mode throws
 * ClassCastException.
 */
package app.auth2

import app.bindings.AuthState
import app.session2.AppSession
import app.session2.AppSessionState
import com.obmevia.sightplanmobile.authentication.AuthenticationActivity
import com.obmevia.sightplanmobile.authentication.ui.AuthenticationScreenMode
import io.reactivex.rxjava3.functions.Consumer

// The mode selects which value this consumer handles and how.
class ViewModelConsumer(private val viewModel: AuthViewModel, private val mode: Int) : Consumer<Any> {
    override fun accept(value: Any) {
        when (mode) {
            0 -> viewModel.logError("An error has occurred when starting sync for error!", value as Throwable)
            // Sign-out state updates need no handling.
            1 -> value as AuthState
            2 -> viewModel.logError("An Error has occurred during standard sign out!", value as Throwable)
            3 -> value as AuthState
            4 -> viewModel.logError("An Error has occurred during destructive sign out!", value as Throwable)
            5 -> value as AuthState
            6 -> viewModel.logError("An Error has occurred during sync for site changes", value as Throwable)
            7 -> viewModel.logError("An error has occurred when starting initial sync", value as Throwable)
            8 -> {
                val newAppSession = value as AppSession
                // A current session resets the sign-out event, and a session that needs
                // re-authentication posts the bundle for the credentials re-auth screen. Other
                // session states are ignored.
                when (newAppSession.currentAppState) {
                    AppSessionState.Current -> viewModel.signOutEvent.reset()
                    AppSessionState.ReAuthRequired -> viewModel.bundleLiveData.value =
                        AuthenticationActivity.bundleForMode(AuthenticationScreenMode.CREDENTIALS_REAUTH)
                    else -> {}
                }
            }
            else -> {
                val isConnected = value as Boolean
                // The alias refers to the same live data as stateLiveData.
                val currentState = viewModel.stateLiveDataAlias.value
                // Connectivity changes the state only when the current state is a BooleanState,
                // and the existing flag is kept. For example, ActiveState(false) with false
                // becomes InactiveState(false). A null state is left alone.
                if (currentState is BooleanState) {
                    val newState: BooleanState = if (isConnected) {
                        ActiveState(currentState.flag)
                    } else {
                        InactiveState(currentState.flag)
                    }
                    viewModel.stateLiveData.value = newState
                }
            }
        }
    }
}

/*
 * Decides where the app goes after the splash screen. start asks the use-case handler to run
 * InitialApplicationState with this presenter as the callback, and the outcome comes back through
 * onSuccess or onError. Success with cleared credentials, the re-authentication state or any
 * unlisted state goes to the view's navigateToNext. The Current state opens the main screen, while
 * the sync and logout states build a trigger bundle and pass it to showStartupError. An error
 * shows a start-failure toast.
 */
package app.splash;

import android.os.Bundle;

import com.obmevia.sightplanlib.useCases.UseCaseCallback;
import com.obmevia.sightplanlib.useCases.UseCaseHandler;
import com.obmevia.sightplanlib.useCases.initialAppState.InitialApplicationState;
import com.obmevia.sightplanmobile.applicationStart.SplashScreenActivity;
import com.obmevia.sightplanmobile.applicationStart.SplashScreenContract;
import com.obmevia.sightplanmobile.authentication.AuthenticationActivity;
import com.obmevia.sightplanmobile.authentication.ui.AuthenticationScreenMode;

import app.auth2.SyncTrigger;
import app.session2.AppSessionState;
import features.FeatureTeamsChecker;

import timber.log.Timber;

public final class SplashScreenPresenter implements SplashScreenContract.Presenter, UseCaseCallback {
    public final InitialApplicationState initialAppState;
    public final UseCaseHandler useCaseHandler;
    public final SplashScreenActivity view;

    public SplashScreenPresenter(UseCaseHandler useCaseHandler, SplashScreenActivity view, InitialApplicationState initialAppState) {
        this.useCaseHandler = useCaseHandler;
        this.view = view;
        this.initialAppState = initialAppState;
    }

    @Override // com.obmevia.sightplanmobile.applicationStart.SplashScreenContract.Presenter
    public void start() {
        // The request values carry no data here; because the presenter is the callback, the result
        // arrives in onSuccess or onError.
        this.useCaseHandler.execute(this.initialAppState, new InitialApplicationState.StateRequestValues(), this);
    }

    @Override // com.obmevia.sightplanlib.useCases.UseCaseCallback
    public void onError(Object response) {
        Timber.e("ERROR - State received : %s", (InitialApplicationState.ErrorResponseValue) response);
        // Selector 1 makes SplashStartRunnable show the failure toast, posted through
        // runOnUiThread.
        this.view.runOnUiThread(new SplashStartRunnable(this.view, 1));
    }

    @Override // com.obmevia.sightplanlib.useCases.UseCaseCallback
    public void onSuccess(Object response) {
        Timber.v("StateReceived : %s", (InitialApplicationState.StateResponseValue) response);
        // Cleared credentials (no one signed in; a fresh install loads a cleared record) go to
        // navigateToNext, the sign-in screen, with empty extras, and the session state is not read.
        if (((InitialApplicationState.StateResponseValue) response).userCredentials.isCleared()) {
            this.view.navigateToNext(Bundle.EMPTY);
            return;
        }
        // A null state here would make the switch throw NullPointerException, as switching on a
        // null enum does in Java.
        AppSessionState sessionState = ((InitialApplicationState.StateResponseValue) response).userSession.currentAppState;
        switch (sessionState) {
            case Current:
                // Only this case and onError go through runOnUiThread; the other branches call the
                // view directly on whatever thread delivers the callback.
                this.view.runOnUiThread(new SplashStartRunnable(this.view, 0));
                return;
            case CurrentError:
                handleTriggeredSync(SyncTrigger.ERROR_SYNC);
                return;
            case SiteChangesSync:
                handleTriggeredSync(SyncTrigger.SITE_CHANGES);
                return;
            case InitialSync:
                handleTriggeredSync(SyncTrigger.INITIAL_SYNC);
                return;
            case ReAuthRequired:
                // Re-authentication skips the trigger bundle and passes navigateToNext a bundle
                // selecting CREDENTIALS_REAUTH mode.
                Bundle bundle = AuthenticationActivity.Companion.bundleForMode(AuthenticationScreenMode.CREDENTIALS_REAUTH);
                this.view.navigateToNext(bundle);
                return;
            case Logout:
                handleTriggeredSync(SyncTrigger.LOGOUT);
                return;
            case ForceLogout:
                handleTriggeredSync(SyncTrigger.FORCE_LOGOUT);
                return;
            case ForceLogoutDestructive:
                handleTriggeredSync(SyncTrigger.FORCE_LOGOUT_DESTRUCTIVE);
                return;
            default:
                this.view.navigateToNext(Bundle.EMPTY);
                return;
        }
    }

    /**
     * Shared by the six sync and logout states: each one maps to its own SyncTrigger, and the
     * bundle that FeatureTeamsChecker builds from it goes to showStartupError.
     */
    private void handleTriggeredSync(SyncTrigger trigger) {
        Bundle bundle = FeatureTeamsChecker.triggerBundle(trigger);
        this.view.showStartupError(bundle);
    }
}

/*
 * Deferred task that runs one of two initial steps of AuthenticationFragment, chosen by the index
 * given at construction.
 */
package com.obmevia.sightplanmobile.authentication.ui;

public final class AuthenticationFragmentRunnable implements Runnable {
    public final int actionIndex;
    public final AuthenticationFragment fragment;

    public AuthenticationFragmentRunnable(AuthenticationFragment fragment, int actionIndex) {
        this.actionIndex = actionIndex;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Only index 0 shows the info snackbar; every other index shows the biometrics prompt.
        switch (actionIndex) {
            case 0:
                AuthenticationFragment.showInitialInfoSnackbar(fragment);
                break;
            default:
                AuthenticationFragment.showInitialBiometricsPrompt(fragment);
                break;
        }
    }
}

/*
 * Routes clicks on the authentication screen to AuthenticationFragment's static handlers. Each
 * listener object serves one action, chosen by the integer given at construction. The fragment and
 * the index never change once the listener is built, so a view keeps calling the same handler for
 * as long as it holds the listener.
 */
package com.obmevia.sightplanmobile.authentication.ui;

import android.view.View;

public final class AuthenticationFragmentClickListener implements View.OnClickListener {
    public final int actionIndex;
    public final AuthenticationFragment fragment;

    public AuthenticationFragmentClickListener(AuthenticationFragment fragment, int actionIndex) {
        this.actionIndex = actionIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Indices 0 to 8 each map to one handler. The default branch serves index 9 and also any
        // other value, so a mistyped index such as 12 or -1 silently opens the biometrics prompt
        // instead of failing.
        switch (actionIndex) {
            case 0:
                AuthenticationFragment.onBiometricsSignOutClick(this.fragment, v);
                break;
            case 1:
                AuthenticationFragment.onBiometricsPasswordCheck(this.fragment, v);
                break;
            case 2:
                AuthenticationFragment.onBiometricsResetClick(this.fragment, v);
                break;
            case 3:
                AuthenticationFragment.onCredentialsResetClick(this.fragment, v);
                break;
            case 4:
                AuthenticationFragment.onReAuthConfirmClick(this.fragment, v);
                break;
            case 5:
                AuthenticationFragment.onSsoButtonClick(this.fragment, v);
                break;
            case 6:
                AuthenticationFragment.onLoginConfirmClick(this.fragment, v);
                break;
            case 7:
                AuthenticationFragment.onLoginResetClick(this.fragment, v);
                break;
            case 8:
                AuthenticationFragment.onResidentAppLinkClick(this.fragment, v);
                break;
            default:
                AuthenticationFragment.onBiometricsPromptClick(this.fragment, v);
                break;
        }
    }
}

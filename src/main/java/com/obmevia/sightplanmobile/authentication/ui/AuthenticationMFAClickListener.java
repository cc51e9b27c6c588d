/*
 * Click listener that forwards a click and its view to one of three static handlers on
 * AuthenticationMFAFragment, chosen by a fixed action index.
 */
package com.obmevia.sightplanmobile.authentication.ui;

import android.view.View;

public final class AuthenticationMFAClickListener implements View.OnClickListener {
    public final int actionIndex;
    public final AuthenticationMFAFragment fragment;

    public AuthenticationMFAClickListener(AuthenticationMFAFragment fragment, int actionIndex) {
        this.actionIndex = actionIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Index 0 is toolbar navigation and 1 is login confirm; 2 and any unexpected value fall
        // through to re-authentication confirm.
        switch (actionIndex) {
            case 0:
                AuthenticationMFAFragment.onToolbarNavigationClicked(this.fragment, v);
                break;
            case 1:
                AuthenticationMFAFragment.onLoginConfirmClicked(this.fragment, v);
                break;
            default:
                AuthenticationMFAFragment.onReAuthConfirmClicked(this.fragment, v);
                break;
        }
    }
}

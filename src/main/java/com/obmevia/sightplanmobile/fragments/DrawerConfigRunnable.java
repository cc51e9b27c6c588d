/*
 * Runs one deferred drawer action on the given fragment, chosen by mode: 0 configures the UI only
 * while the fragment is still attached and logs otherwise, 1 configures it unconditionally, and
 * any other value rebinds the user currently held by AppSession.
 */
package com.obmevia.sightplanmobile.fragments;

import app.di2.AppSession;

import timber.log.Timber;

public final class DrawerConfigRunnable implements Runnable {

    public final int mode;
    public final DrawerContentFragment fragment;

    public DrawerConfigRunnable(final DrawerContentFragment fragment, final int mode) {

        this.mode     = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {

        switch (this.mode) {

            case 0:
                if (this.fragment.fragmentIsDetached()) Timber.e("Fragment detached, skipping configuration");
                else this.fragment.configureUI();
                break;
            case 1:
                this.fragment.configureUI();
                break;
            default:
                this.fragment.bindUser(AppSession.getInstance().user);
        }
    }
}

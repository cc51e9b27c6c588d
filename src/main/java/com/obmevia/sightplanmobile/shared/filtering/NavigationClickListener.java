/*
 * Toolbar back arrow: pops one sub-screen when possible (popViewStack also swallows clicks during
 * navigation), and only at the root tries to leave via tryCancel.
 */
package com.obmevia.sightplanmobile.shared.filtering;

import android.view.View;

public final class NavigationClickListener implements View.OnClickListener {

    public final AbstractFilterFragment fragment;

    public NavigationClickListener(AbstractFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (fragment.popViewStack()) {
            return;
        }

        fragment.tryCancel();
    }
}

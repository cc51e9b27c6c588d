package com.obmevia.sightplanlib.model.classification;

import io.reactivex.rxjava3.functions.Action;

/**
 * Rx action that runs the empty fetch callback on IconFactory.
 */
public final class IconInitAction implements Action {
    @Override
    public final void run() {
        IconFactory.runEmptyFetchCallback();
    }
}

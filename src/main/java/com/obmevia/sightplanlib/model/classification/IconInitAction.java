package com.obmevia.sightplanlib.model.classification;

import io.reactivex.rxjava3.functions.Action;

/**
 * Rx completion action of IconFactory's icon fetch: it does nothing, because the result is
 * reported through IconFactory's event subject.
 */
public final class IconInitAction implements Action {
    @Override
    public final void run() {
    }
}

package com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers;

import java.util.TimerTask;

/**
 * Runs one timer action selected by kind. Kind 0 flushes a RatingDebouncer. The library's other
 * kind (Ably's activity timer, io.ably.lib.transport) is built nowhere in this app and the Ably
 * transport is not part of it, so that branch is left out; other kinds do nothing.
 */
public final class ActionTimerTask extends TimerTask {

    public final int kind;
    public final Object target;

    public ActionTimerTask(Object target, int i) {
        super();
        this.kind = i;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((RatingDebouncer) target).flushPending();
                return;
            default:
                return;
        }
    }
}

package com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers;

import io.ably.lib.transport.u_2;

import logging.TransportLog;

import java.util.TimerTask;

/**
 * Runs one timer action selected by kind. Kind 0 flushes a RatingDebouncer. Any other kind passes
 * the target to u_2.a and logs anything it throws.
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
                try {
                    u_2.a((u_2) target);
                    return;
                } catch (Throwable th) {
                    TransportLog.logError("io.ably.lib.transport.v", "Unexpected exception in activity timer handler", th);
                    return;
                }
        }
    }
}

package com.obmevia.sightplanlib.data.sessions;

import io.reactivex.rxjava3.core.Observable;

import app.session2.AppSession;

/**
 * Represents all current public (non-internal/synced) data
 * which hosting applications such as the SP app itself must relay among platforms upon launch,
 * sleep, or other app-based app session lifecycle events
 */
public interface AppSessionSource {
    AppSession getSession();
    void clearSession();
    void setSession(AppSession session);

    /**
     * TODO: check db isnt closed before streaming setSession/login
     */
    Observable observeSessions();
}

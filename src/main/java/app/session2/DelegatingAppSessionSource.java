/*
 * Passes each of the four AppSessionSource calls unchanged to a wrapped source and keeps no
 * session state itself, so observers of it see exactly the wrapped source's emissions.
 */
package app.session2;

import com.obmevia.sightplanlib.data.sessions.AppSessionSource;

import io.reactivex.rxjava3.core.Observable;

/**
 * Simple wrapper that implements [AppSessionSource] by delegating operations to another
 * [AppSessionSource] instance.
 */
public final class DelegatingAppSessionSource implements AppSessionSource {
    /**
     * Fixed at construction; reads, writes, observation and clearing all reach this one instance.
     */
    public final AppSessionSource source;

    public DelegatingAppSessionSource(final AppSessionSource source) {
        super();
        this.source = source;
    }

    @Override
    public AppSession getSession() {
        return this.source.getSession();
    }

    @Override
    public void setSession(final AppSession value) {
        this.source.setSession(value);
    }

    @Override
    public Observable<AppSession> observeSessions() {
        return this.source.observeSessions();
    }

    @Override
    public void clearSession() {
        this.source.clearSession();
    }
}

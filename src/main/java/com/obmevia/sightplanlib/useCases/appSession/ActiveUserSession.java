/*
 * Holds the signed-in user's identity and last location by combining stored credentials with a
 * persisted app session. ensureSession fills the cached user and location through ModelProvider
 * lookups by id. If an id is missing, it logs an error and leaves that field null. Credentials and
 * the session are read fresh from their repositories on every getter call, whereas the two model
 * fields are cached and filled only while they are still null.
 */
package com.obmevia.sightplanlib.useCases.appSession;

import androidx.annotation.Nullable;

import com.obmevia.sightplanlib.model.ModelProvider;
import com.obmevia.sightplanlib.model.location.SPLocation;
import com.obmevia.sightplanlib.model.user.SPUser;

import app.credentials.migration.UserCredentials;
import app.credentials.migration.UserCredentialsSourceWrapper;
import app.session2.AppSession;
import app.session2.DelegatingAppSessionSource;
import app.session2.MutableAppSession;

import timber.log.Timber;

public class ActiveUserSession {

    private final UserCredentialsSourceWrapper userCredentialsRepository;
    private final DelegatingAppSessionSource appSessionRepository;

    private SPUser currentUser;
    private SPLocation currentLocation;

    public ActiveUserSession(UserCredentialsSourceWrapper userCredentialsRepository,
            DelegatingAppSessionSource appSessionRepository) {
        this.userCredentialsRepository = userCredentialsRepository;
        this.appSessionRepository = appSessionRepository;
    }

    /**
     * Each call reloads the credentials and the session but keeps any field that is already set; a
     * field that is still null is looked up again on the next call.
     */
    public void ensureSession() {
        UserCredentials credentials = getCurrentUserCredentials();
        if (null == currentUser) {
            if (credentials.getUserId() == null) {
                Timber.e("ActiveUserSession failure - no known currentUserId");
            }
            else {
                // The cast assumes ModelProvider returns an SPUser for this id; any other model
                // type throws ClassCastException.
                currentUser = (SPUser) ModelProvider.modelForId(credentials.getUserId());
            }
        }

        AppSession appSession = getCurrentAppSession();
        if (null == currentLocation) {
            String locationId = appSession.lastLocationId;
            if (null == locationId) {
                Timber.e("ActiveUserSession failure - no known lastLocationId");
            }
            else {
                currentLocation = (SPLocation) ModelProvider.modelForId(locationId);
            }
        }
    }

    public AppSession getCurrentAppSession() {
        return appSessionRepository.source.getSession();
    }

    public @Nullable
    SPUser getCurrentUser() {
        return currentUser;
    }

    public UserCredentials getCurrentUserCredentials() {
        return userCredentialsRepository.delegate.loadCredentials();
    }

    public void persistAppSession(AppSession session) {
        Timber.v("persistAppSession() called with: appSession = [" + session + "]");
        appSessionRepository.setSession(session);
    }

    public void persistUserCredentials(UserCredentials userCredentials) {
        userCredentialsRepository.saveCredentials(userCredentials);
    }

    /**
     * Copies the current session into a mutable form, replaces only lastLocationId with the
     * location's docId, and persists a new AppSession built from it. The cached currentLocation
     * field is not changed here, and ensureSession looks up a location only while that field is
     * null.
     */
    public void recordNewUserLocation(SPLocation location) {
        Timber.v("recordNewUserLocation() called with: location = [" + location + "]");
        MutableAppSession mutableAppSession = getCurrentAppSession().toMutable();
        mutableAppSession.lastLocationId = location.docId();
        persistAppSession(new AppSession(mutableAppSession));
    }

    @Override public String toString() {
        return "ActiveUserSession{" +
                "userCredentialsRepository=" + userCredentialsRepository +
                ", appSessionRepository=" + appSessionRepository +
                ", currentUser=" + currentUser +
                ", currentLocation=" + currentLocation;
    }
}

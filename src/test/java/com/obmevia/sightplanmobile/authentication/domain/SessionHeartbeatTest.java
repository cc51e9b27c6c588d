/*
 * Runs PersistSessionHeartbeatResponseUseCaseImpl against an in-memory credentials source, so each
 * heartbeat's effect can be read back from stored. heartbeat builds a response that carries a sync
 * session only when one is passed, and waits for the use case to complete.
 */
package com.obmevia.sightplanmobile.authentication.domain;

import static org.junit.Assert.assertEquals;

import app.credentials.migration.UserCredentials;
import app.credentials.migration.UserCredentialsSourceWrapper;
import com.obmevia.sightplanlib.data.credentials.UserCredentialsSource;
import com.obmevia.sightplanmobile.authentication.data.AuthenticationResponseSyncSession;
import com.obmevia.sightplanmobile.authentication.data.SessionHeartbeatResponse;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class SessionHeartbeatTest {
    /**
     * saveCredentials replaces this field, so after each heartbeat it holds the credentials last
     * saved.
     */
    private UserCredentials stored = new UserCredentials("alex", "pw", "session-1", "SyncGatewaySession", "sync-alex",
            "sync-pw", "user-alex", "cookie", false, false, null, null, 60, 0L, null, null, null, null, null, null, null,
            null, false, false, null, null, null, null, null);

    private void heartbeat(AuthenticationResponseSyncSession syncSession) {
        UserCredentialsSourceWrapper source = new UserCredentialsSourceWrapper(new UserCredentialsSource() {
            @Override public UserCredentials loadCredentials() { return stored; }
            @Override public void saveCredentials(UserCredentials credentials) { stored = credentials; }
            @Override public void clearCredentials() { }
        });
        // The boolean argument is kept in step with whether a session is passed; 90 is the value
        // later expected from getSessionHeartbeatSeconds.
        SessionHeartbeatResponse response = new SessionHeartbeatResponse("2027-01-01T00:00:00.000+0000", 90,
                syncSession != null, syncSession, null);
        // blockingAwait makes the save finish before the assertions read stored.
        new PersistSessionHeartbeatResponseUseCaseImpl(source)
                .invoke(new PersistSessionHeartbeatResponseUseCase.RequestValues(response)).blockingAwait();
    }

    private List<String> sessionAndUser() {
        return Arrays.asList(stored.getSyncSessionId(), stored.getSyncCookieName(), stored.getSyncUser(),
                stored.getSyncPass(), stored.getUserId(), stored.getAuthCookie());
    }

    /** A heartbeat stores the session's timing and a changed sync session; the user and the sync account stay. */
    @Test
    public void aHeartbeatKeepsTheUserAndTakesANewSyncSession() {
        // Without a sync session, the session id, cookie name, sync account, user id and auth
        // cookie stay as they were, while the heartbeat seconds become 90.
        heartbeat(null);
        assertEquals(Arrays.asList("session-1", "SyncGatewaySession", "sync-alex", "sync-pw", "user-alex", "cookie"), sessionAndUser());
        assertEquals(90, stored.getSessionHeartbeatSeconds());
        // A new sync session replaces only the session id and the cookie name; the sync account,
        // user id and auth cookie are kept.
        heartbeat(new AuthenticationResponseSyncSession("session-2", "SyncGatewaySession2", null));
        assertEquals(Arrays.asList("session-2", "SyncGatewaySession2", "sync-alex", "sync-pw", "user-alex", "cookie"), sessionAndUser());
    }
}

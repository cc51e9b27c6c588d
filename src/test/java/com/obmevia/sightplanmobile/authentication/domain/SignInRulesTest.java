/*
 * Checks what ValidateAuthenticationResponseUseCaseImpl accepts in an authentication response, and
 * which organisation names SingleSignOnLookupInputValidator takes. accepted turns a completed
 * validation into true and a refusal into false. For a refusal, it also asserts that the cause is
 * InvalidAuthenticationResponseException.
 */
package com.obmevia.sightplanmobile.authentication.domain;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.display.StringValueChecker;
import com.obmevia.sightplanmobile.authentication.data.AuthenticationResponse;
import com.obmevia.sightplanmobile.authentication.data.AuthenticationResponseSyncSession;
import com.obmevia.sightplanmobile.authentication.data.AuthenticationResponseUser;
import com.obmevia.sightplanmobile.authentication.data.LegacyAuthenticationResponseSyncSession;
import org.junit.Test;

public class SignInRulesTest {
    private static final AuthenticationResponseUser USER = new AuthenticationResponseUser("u1", "Alex");

    private static boolean accepted(AuthenticationResponseUser user, AuthenticationResponseSyncSession session,
                                    LegacyAuthenticationResponseSyncSession legacy) {
        AuthenticationResponse response = new AuthenticationResponse(user, session, legacy, null, null, null, null,
                null, null, null, null);
        try {
            new ValidateAuthenticationResponseUseCaseImpl()
                    .invoke(new ValidateAuthenticationResponseUseCase.RequestValues(response)).blockingAwait();
            return true;
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof InvalidAuthenticationResponseException);
            return false;
        }
    }

    @Test
    public void authenticationResponseNeedsUserAndOneCompleteSyncSession() {
        AuthenticationResponseSyncSession session = new AuthenticationResponseSyncSession("s", "cookie", "2027-01-01");
        LegacyAuthenticationResponseSyncSession legacy = new LegacyAuthenticationResponseSyncSession("sync", "pass");
        // A complete current sync session or a complete legacy one is enough. A response with
        // neither, with no user, or with a user missing its second value is refused.
        assertTrue(accepted(USER, session, null));
        assertTrue(accepted(USER, null, legacy));
        assertFalse(accepted(USER, null, null));
        assertFalse(accepted(null, session, null));
        assertFalse(accepted(new AuthenticationResponseUser("u1", null), session, null));
        // an incomplete sync session is not rescued by a complete legacy one
        assertFalse(accepted(USER, new AuthenticationResponseSyncSession("s", null, "2027-01-01"), legacy));
        // A legacy session missing its second value is refused, as is an incomplete current
        // session even when a complete legacy one comes with it.
        assertFalse(accepted(USER, null, new LegacyAuthenticationResponseSyncSession("sync", null)));
    }

    @Test
    public void organisationLookupTakesTwoToSixtyFourCharacters() {
        SingleSignOnLookupInputValidator validator = new SingleSignOnLookupInputValidator(new StringValueChecker());
        // The bounds are inclusive: 2 and 64 characters pass, while 1, 65, blank text and null
        // fail.
        assertTrue(validator.inputIsValid("ab"));
        assertTrue(validator.inputIsValid("a".repeat(64)));
        assertFalse(validator.inputIsValid("a"));
        assertFalse(validator.inputIsValid("a".repeat(65)));
        assertFalse(validator.inputIsValid("   "));
        assertFalse(validator.inputIsValid(null));
    }
}

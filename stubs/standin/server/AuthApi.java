// Stand-in for the app's server: the plain sign-in service. It checks the user name and password
// against the data file, opens a session (a REST cookie and a sync gateway session), answers the
// heartbeat, the organisation lookup, the password reset and the time-tracking token, and always
// refuses the purchasing token (a billing service: 403). A user with a one-time code in the data
// (their second factor) must send it too.
package standin.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class AuthApi {

    static final String SESSION_COOKIE = "_sp_session";
    static final String SYNC_COOKIE = "SyncGatewaySession";

    private final Store store;

    AuthApi(Store store) {
        this.store = store;
    }

    boolean handle(Call c) throws IOException {
        if (c.is("POST", "api", "v1", "authentication", "sign_in")) {
            signIn(c);
        } else if (c.is("GET", "api", "v1", "authentication", "organizations")) {
            lookupOrganization(c);
        } else if (c.is("POST", "api", "v1", "authentication", "password")) {
            forgotPassword(c);
        } else if (c.is("POST", "api", "v1", "authentication", "heartbeat")) {
            heartbeat(c);
        } else if (c.is("POST", "api", "v1", "authentication", "token")) {
            timeTrackingToken(c);
        } else if (c.is("POST", "api", "v1", "integrations", "token")) {
            c.send(403, Json.obj("error", "purchasing is not available for this account"));
        } else {
            return false;
        }
        return true;
    }

    private void signIn(Call c) throws IOException {
        Map<String, Object> request = c.json();
        String login = Json.str(request.get("username"));
        String password = Json.str(request.get("password"));
        Map<String, Object> user = store.userByLogin(login);
        if (user == null || password == null || !password.equals(user.get("password"))) {
            // A notification with a message makes the app show this text (flash) instead of its
            // general error.
            c.send(401, Json.obj("notification", Json.obj(
                    "action", "flash",
                    "message", "The email or password you entered is incorrect.",
                    "errorKey", "invalid_credentials")));
            return;
        }
        // A user with a one-time code (the code their second factor sends) signs in only with it.
        Object otp = user.get("otpCode");
        if (otp != null && !otp.equals(request.get("otpCode"))) {
            c.send(401, Json.obj("notification", Json.obj(
                    "action", "flash",
                    "message", "Enter the code sent to your phone.",
                    "errorKey", "otp_code_required")));
            return;
        }
        Store.Session session = store.newSession(user);
        c.addHeader("Set-Cookie", SESSION_COOKIE + "=" + session.id + "; Path=/; HttpOnly");
        Map<String, Object> userDoc = store.getDoc(Json.str(user.get("id")));
        String name = userDoc != null && userDoc.get("fullName") != null ? Json.str(userDoc.get("fullName"))
                : Json.str(user.get("email"));
        c.send(200, Json.obj(
                "user", Json.obj("id", user.get("id"), "name", name),
                "syncSession", syncSession(session),
                "apiBase", c.baseUrl(),
                "notification", Json.obj("action", "none"),
                "sessionAbsoluteValidUntil", Store.isoWithOffset(session.validUntil),
                "sessionHeartbeatSeconds", (long) Store.HEARTBEAT_SECONDS,
                "mobileEncryptionEnabled", false,
                "conflictHandling", null,
                "intercomJwt", null));
    }

    private static Map<String, Object> syncSession(Store.Session session) {
        return Json.obj("id", session.syncId, "cookie", SYNC_COOKIE, "expires", Store.iso(session.validUntil));
    }

    private void heartbeat(Call c) throws IOException {
        Store.Session session = c.session(store);
        synchronized (store) {
            session.validUntil = System.currentTimeMillis() + Store.SESSION_MILLIS;
        }
        c.send(200, Json.obj(
                "sessionAbsoluteValidUntil", Store.isoWithOffset(session.validUntil),
                "sessionHeartbeatSeconds", (long) Store.HEARTBEAT_SECONDS,
                "syncSessionChanged", false,
                "syncSession", syncSession(session),
                "intercomJwt", null));
    }

    private void lookupOrganization(Call c) throws IOException {
        String wanted = c.query.getOrDefault("organization", "").trim().toLowerCase();
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> org : store.organizations) {
            String name = Json.str(org.get("name"));
            if (!wanted.isEmpty() && name != null && name.toLowerCase().contains(wanted)) found.add(Json.copy(org));
        }
        c.send(200, Json.obj("organizations", found));
    }

    private void forgotPassword(Call c) throws IOException {
        Map<String, Object> user = Json.map(c.json().get("user"));
        String login = user == null ? null : Json.str(user.get("username"));
        if (login == null || login.isBlank()) {
            c.send(422, Json.obj("message", "Please enter your email address."));
            return;
        }
        // The same answer whether or not the address is known; a known one is recorded.
        if (store.userByLogin(login) != null) store.record("password-reset", Json.obj("login", login));
        c.send(200, Json.obj("message", "If " + login + " belongs to an account, a reset link has been sent to it."));
    }

    private void timeTrackingToken(Call c) throws IOException {
        Store.Session session = c.session(store);
        Map<String, Object> request = c.json();
        String token = "Bearer " + UUID.randomUUID();
        synchronized (store) {
            store.timeTokens.put(token, session.userId);
        }
        store.record("token", Json.obj("userId", session.userId, "api", request.get("api"),
                "permissions", request.get("permissions")));
        c.send(200, Json.obj("status", "ok", "url", c.baseUrl() + "api/v1/time_events", "token", token));
    }
}

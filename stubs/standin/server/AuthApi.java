// Stand-in for the app's server: the plain sign-in service. It checks the user name and password
// against the data file, opens a session (a REST cookie and a sync gateway session), answers the
// heartbeat, the organisation lookup, the password reset and the time-tracking token, and always
// refuses the purchasing token (a billing service: 403). A user with a one-time code in the data
// (their second factor) must send it too. An organisation's identity provider for single sign-on
// is here too: its sign-in page, the page a finished sign-on lands on, and the app's sign-in with
// what that page hands it; and the supplier's purchasing page that the app opens (at "procure", where
// the host's web view setting web.sites points the app's supplier address), whose script asks the
// app for the purchasing token.
package standin.server;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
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
        } else if (c.is("GET", "saml", "*", "login")) {
            samlLoginPage(c, c.part(1), null);
        } else if (c.is("POST", "saml", "*", "login")) {
            samlLogin(c, c.part(1));
        } else if (c.is("GET", "saml", "complete")) {
            samlComplete(c);
        } else if (c.is("POST", "api", "v1", "authentication", "saml", "sign_in")) {
            samlSignIn(c);
        } else if (c.is("GET", "procure")) {
            supplierPage(c);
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
        signedIn(c, user, session, true);
    }

    /**
     * The answer to a sign-in: the user, the sync session and the session's times. The app's
     * replicator signs in to the sync gateway with the user's password, or, without one (single
     * sign-on), with the sync user and password of the older "sync" block.
     */
    private void signedIn(Call c, Map<String, Object> user, Store.Session session, boolean withPassword) throws IOException {
        Map<String, Object> userDoc = store.getDoc(Json.str(user.get("id")));
        String name = userDoc != null && userDoc.get("fullName") != null ? Json.str(userDoc.get("fullName"))
                : Json.str(user.get("email"));
        c.send(200, Json.obj(
                "user", Json.obj("id", user.get("id"), "name", name),
                "syncSession", withPassword ? syncSession(session) : null,
                "sync", withPassword ? null : Json.obj("syncUser", user.get("syncUser"), "syncPassword", user.get("syncPassword")),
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
            if (wanted.isEmpty() || name == null || !name.toLowerCase().contains(wanted)) continue;
            Map<String, Object> copy = Json.map(Json.copy(org));
            // an identity provider on this server is named by its path
            Map<String, Object> provider = Json.map(copy.get("identityProvider"));
            String url = provider == null ? null : Json.str(provider.get("url"));
            if (url != null && !url.contains("://")) provider.put("url", c.baseUrl() + url);
            found.add(copy);
        }
        c.send(200, Json.obj("organizations", found));
    }

    // ---- single sign-on: the organisation's identity provider ---------------------------------

    /** The identity provider's sign-in page of an organisation (its identityProvider.url). */
    private void samlLoginPage(Call c, String org, String message) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Sign in</title></head><body>"
                + (message == null ? "" : "<p>" + message + "</p>")
                + "<form method=\"post\" action=\"login\"><input name=\"username\" type=\"email\">"
                + "<input name=\"password\" type=\"password\"><button type=\"submit\">Sign in</button></form></body></html>";
        c.addHeader("Content-Type", "text/html; charset=utf-8");
        c.sendBytes(message == null ? 200 : 401, page.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The sign-in form sent: a user of that organisation (their "singleSignOn" names it) with the
     * right password gets a web session (its cookie) and goes on to the completion page.
     */
    private void samlLogin(Call c, String org) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : c.text().split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        Map<String, Object> user = store.userByLogin(form.get("username"));
        if (user == null || !org.equals(user.get("singleSignOn")) || !String.valueOf(form.get("password")).equals(user.get("password"))) {
            samlLoginPage(c, org, "The email or password you entered is incorrect.");
            return;
        }
        Store.Session session = store.newSession(user);
        c.addHeader("Set-Cookie", SESSION_COOKIE + "=" + session.id + "; Path=/; HttpOnly");
        c.addHeader("Location", c.baseUrl() + "saml/complete");
        c.send(303, null);
    }

    /**
     * The page a finished sign-on lands on: it hands the app the call that signs it in (the
     * session's own token) through the app's JavaScript interface.
     */
    private void samlComplete(Call c) throws IOException {
        String id = c.cookies().get(SESSION_COOKIE);
        Store.Session session;
        synchronized (store) {
            session = id == null ? null : store.sessions.get(id);
        }
        String script = session == null
                ? "ObmeViaMobileContext.onSamlError(JSON.stringify({notification: {action: 'flash', message: 'Your sign-on has expired.'}}));"
                : "ObmeViaMobileContext.onSamlSuccessParamsLoaded(JSON.stringify(" + Json.write(Json.obj(
                        "syncUrl", c.baseUrl() + "api/v1/authentication/saml/sign_in",
                        "syncParams", Json.obj("samlToken", session.syncId))) + "));";
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Signed in</title></head><body>"
                + "<script>" + script + "</script></body></html>";
        c.addHeader("Content-Type", "text/html; charset=utf-8");
        c.sendBytes(200, page.getBytes(StandardCharsets.UTF_8));
    }

    /** The app's sign-in with the token of a finished sign-on (the sync URL the page gave it). */
    private void samlSignIn(Call c) throws IOException {
        Store.Session session = store.sessionBySyncId(Json.str(c.json().get("samlToken")));
        if (session == null) {
            c.send(401, Json.obj("notification", Json.obj(
                    "action", "flash",
                    "message", "Your sign-on has expired.",
                    "errorKey", "invalid_credentials")));
            return;
        }
        c.addHeader("Set-Cookie", SESSION_COOKIE + "=" + session.id + "; Path=/; HttpOnly");
        signedIn(c, store.userById(session.userId), session, false);
    }

    /**
     * The supplier's purchasing page: its script asks the app's bridge for the purchasing token,
     * which the app then hands to the page's ObmeViaWindowObject.
     */
    private void supplierPage(Call c) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Supplies</title></head><body><p>Supplies</p>"
                + "<script>window.ObmeViaWindowObject = {onEvent: function (event) {}};"
                + "ObmeViaMobileContext.onEvent(JSON.stringify({type: 'requestPurchasingApiToken'}));</script></body></html>";
        c.addHeader("Content-Type", "text/html; charset=utf-8");
        c.sendBytes(200, page.getBytes(StandardCharsets.UTF_8));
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

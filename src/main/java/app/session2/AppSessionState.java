/*
 * Session lifecycle states; each @Json name is the text Moshi reads and writes for that constant,
 * so renaming a Java constant leaves stored values unchanged.
 */
package app.session2;

import com.squareup.moshi.Json;

public enum AppSessionState {
    @Json(name = "initial-auth") InitialAuth,
    @Json(name = "initial-sync") InitialSync,
    @Json(name = "site-changes-sync") SiteChangesSync,
    @Json(name = "current") Current,
    @Json(name = "current-error") CurrentError,
    @Json(name = "reauth-required") ReAuthRequired,

    @Json(name = "logout") Logout,
    @Json(name = "force-logout") ForceLogout,
    @Json(name = "force-logout-destructive") ForceLogoutDestructive
}

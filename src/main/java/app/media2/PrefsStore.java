/*
 * Reads, writes and removes string preferences under keys prefixed with the package name and a
 * dot; writes use apply(), which updates memory at once and disk asynchronously.
 */
package app.media2;

import android.content.Context;
import android.content.SharedPreferences;

import app.text.StringUtils;

public final class PrefsStore {
    public final SharedPreferences prefs;
    public final String keyPrefix;

    public PrefsStore(Context c, SharedPreferences prefs) {
        this.prefs = prefs;
        keyPrefix = c.getPackageName() + ".";
    }

    public String getString(String k, String defaultValue) {
        return prefs.getString(StringUtils.appendTwoStrings(new StringBuilder(), keyPrefix, k), defaultValue);
    }

    public void putString(String k, String v) {
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString(keyPrefix + k, v);
        editor.apply();
    }

    public void remove(String k) {
        final SharedPreferences.Editor editor = prefs.edit();
        editor.remove(keyPrefix + k);
        editor.apply();
    }
}

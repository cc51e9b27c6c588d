// Stand-in for Couchbase Lite: the console logger (android.util.Log), domains and level.
package com.couchbase.lite;

import java.util.EnumSet;

public final class ConsoleLogger implements Logger {
    private LogLevel level = LogLevel.WARNING;
    private EnumSet<LogDomain> domains = EnumSet.copyOf(LogDomain.ALL_DOMAINS);

    /** The same settings as the app's code sees them (primary: domains, secondary: level). */
    app.di2.CameraDispatcher settings;

    @Override
    public LogLevel getLevel() {
        // When holder has attached a settings object, the level and domains are read from it
        // rather than from the fields, so changes made through that object take effect here;
        // Couchbase Lite's console logger has no such shared holder.
        if (settings != null && settings.secondary instanceof LogLevel) return (LogLevel) settings.secondary;
        return level;
    }

    public void setLevel(LogLevel level) {
        this.level = level;
        if (settings != null) settings.secondary = level;
    }

    @SuppressWarnings("unchecked")
    public EnumSet<LogDomain> getDomains() {
        if (settings != null && settings.primary instanceof EnumSet) return (EnumSet<LogDomain>) settings.primary;
        return domains;
    }

    public void setDomains(EnumSet<LogDomain> domains) {
        this.domains = domains;
        if (settings != null) settings.primary = domains;
    }

    @Override
    public void log(LogLevel lvl, LogDomain domain, String message) {
        EnumSet<LogDomain> ds = getDomains();
        if (lvl.compareTo(getLevel()) < 0 || (ds != null && !ds.contains(domain))) return;
        String tag = "CouchbaseLite/" + domain;
        switch (lvl) {
            case DEBUG: android.util.Log.d(tag, message); break;
            case VERBOSE: android.util.Log.v(tag, message); break;
            case INFO: android.util.Log.i(tag, message); break;
            case WARNING: android.util.Log.w(tag, message); break;
            default: android.util.Log.e(tag, message); break;
        }
    }

    /** The app reads the console settings through a primary/secondary holder. */
    static Object holder(ConsoleLogger console) {
        app.di2.CameraDispatcher h = new app.di2.CameraDispatcher(0, console.domains, console.level);
        console.settings = h;
        return h;
    }
}

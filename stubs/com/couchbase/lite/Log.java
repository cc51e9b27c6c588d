// Stand-in for Couchbase Lite: log settings (console, file, custom). The stand-in's console
// logger writes to android.util.Log; the custom logger (d) gets every message at or above its level.
package com.couchbase.lite;

public final class Log {
    public final ConsoleLogger console = new ConsoleLogger();
    /** Custom logger. */
    public Logger d;
    /** The console's domains (primary) and level (secondary) as the app's code reads them. */
    public final Object first = ConsoleLogger.holder(console);

    public ConsoleLogger getConsole() { return console; }

    public Logger getCustom() { return d; }

    public void setCustom(Logger logger) { d = logger; }

    /** Hands a message to the console and the custom logger. */
    public void send(LogLevel level, LogDomain domain, String message) {
        console.log(level, domain, message);
        Logger custom = d;
        if (custom != null && custom.getLevel() != null && level.compareTo(custom.getLevel()) >= 0) {
            custom.log(level, domain, message);
        }
    }
}

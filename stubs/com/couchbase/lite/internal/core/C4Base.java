// Stand-in for Couchbase Lite: native-layer setup (temp directory, debug mode); the
// stand-in has no native layer, it only records the settings.
package com.couchbase.lite.internal.core;

public final class C4Base {
    private static volatile String tempDir;
    private static volatile boolean debug;

    private C4Base() { }

    public static void setTempDir(String dir) { tempDir = dir; }

    public static String getTempDir() { return tempDir; }

    public static void debug() { debug = true; }

    public static boolean isDebug() { return debug; }
}

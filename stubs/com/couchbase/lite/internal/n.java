// Stand-in for Couchbase Lite: library-wide state. a: the app context, d: initialized flag,
// e: init lock (e(msg) fails when not initialized), f: temp directory, b(): executors,
// d(name): the default database directory.
package com.couchbase.lite.internal;

import android.content.Context;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class n {
    public static final AtomicReference<SoftReference<Context>> a = new AtomicReference<>();
    public static final AtomicBoolean d = new AtomicBoolean();
    public static final Object e = new Object();
    public static String f = System.getProperty("java.io.tmpdir");
    private static final Services SERVICES = new Services();

    private n() { }

    /** Finishes initialization (root directory: the context's files dir, or the argument). */
    public static void c(String rootDir) {
        Context ctx = context();
        File root = rootDir != null ? new File(rootDir) : ctx != null ? ctx.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        ROOT.set(root.getPath());
        if (ctx != null) f = new File(ctx.getCacheDir(), "CouchbaseLiteTemp").getPath();
        new File(f).mkdirs();
    }

    private static final AtomicReference<String> ROOT = new AtomicReference<>();

    static Context context() {
        SoftReference<Context> ref = a.get();
        return ref == null ? null : ref.get();
    }

    /** Fails with msg when the library was not initialized. */
    public static void e(String msg) {
        if (!d.get()) throw new IllegalStateException(msg);
    }

    /** The directory databases go to by default (name: ignored, kept for the caller's form). */
    public static String d(String name) {
        String root = ROOT.get();
        if (root == null) {
            Context ctx = context();
            root = ctx != null ? ctx.getFilesDir().getPath() : System.getProperty("java.io.tmpdir");
        }
        return root;
    }

    public static Services b() { return SERVICES; }

    /** The library's executors. */
    public static final class Services {
        private final ExecutorService defaultExecutor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cbl-worker");
            t.setDaemon(true);
            return t;
        });
        private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "cbl-timer");
            t.setDaemon(true);
            return t;
        });

        /** The default executor. */
        public Executor e() { return defaultExecutor; }

        /** Runs task on executor after delayMs. */
        public Object d(long delayMs, Executor executor, Runnable task) {
            final Executor ex = executor == null ? defaultExecutor : executor;
            return timer.schedule(() -> ex.execute(task), delayMs, TimeUnit.MILLISECONDS);
        }
    }
}

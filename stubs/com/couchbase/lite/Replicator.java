// Stand-in for Couchbase Lite: a replicator between a local database and the app's server.
// It pushes and pulls documents as JSON over plain HTTP (see ReplicationEngine) and reports
// its status to its listeners. Fields by the names the app's code uses: c/config settings,
// d executor (d() engine handle), e listener registrations, a_5 lock, i_2 status updater.
package com.couchbase.lite;

import com.couchbase.lite.internal.core.C4Replicator;
import com.couchbase.lite.internal.core.C4ReplicatorStatus;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

public class Replicator {
    public static final LogDomain r = LogDomain.REPLICATOR;

    public final ReplicatorConfiguration c;
    public final ReplicatorConfiguration config;
    public final ExecutorService d = Executors.newSingleThreadExecutor(t -> {
        Thread th = new Thread(t, "cbl-replicator");
        th.setDaemon(true);
        return th;
    });
    public final Set<i0_2> e = new LinkedHashSet<>();
    public final Object a_5 = new Object();
    public final StatusUpdater i_2 = new StatusUpdater();
    public final AtomicReference<Object> p = new AtomicReference<>();
    public volatile C4Replicator replicator;
    private volatile ReplicatorStatus status = new ReplicatorStatus(g.STOPPED, new h(0L, 0L), null);

    public Replicator(ReplicatorConfiguration config) {
        j0_2 copy = new j0_2(config);
        copy.readonly = true;
        this.c = copy;
        this.config = copy;
    }

    public ReplicatorConfiguration getConfig() { return new ReplicatorConfiguration(c); }

    /** The engine handle, made on first use. */
    public C4Replicator A() {
        synchronized (a_5) {
            if (replicator == null) replicator = new C4Replicator(new ReplicationEngine(this));
            return replicator;
        }
    }

    /** The engine handle, or null before the first start. */
    public C4Replicator d() { return replicator; }

    public void start() { start(false); }

    public void start(boolean resetCheckpoint) {
        Database db = c.a;
        db.m();
        a_2 observer = new a_2(db, this, this, 1);
        synchronized (db.i) { db.i.add(observer); }
        C4Replicator engine = A();
        if (resetCheckpoint) ((ReplicationEngine) engine.engine()).resetCheckpoint();
        synchronized (a_5) {
            engine.m();
            i_2.b(engine, E(engine.j()), this);
        }
    }

    public void stop() {
        C4Replicator engine = replicator;
        if (engine != null) engine.n();
    }

    public ReplicatorStatus getStatus() { return status; }

    /** Renamed getStatus. */
    public ReplicatorStatus C() { return status; }

    /** The status as the app's holder class (first: level, second: progress, third: error). */
    public app.holder.TaggedHolder statusHolder() {
        ReplicatorStatus s = status;
        return new app.holder.TaggedHolder(s.activityLevel, -1, s.progress, s.error);
    }

    /** Converts an engine status. */
    public ReplicatorStatus E(C4ReplicatorStatus s) {
        g level;
        switch (s.activityLevel) {
            case 1: level = g.OFFLINE; break;
            case 2: level = g.CONNECTING; break;
            case 3: level = g.IDLE; break;
            case 4: level = g.BUSY; break;
            default: level = g.STOPPED; break;
        }
        u_2 error = s.errorCode == 0 ? null
                : new u_2(s.errorMessage == null ? "Replication error " + s.errorCode : s.errorMessage, null,
                        CouchbaseLiteException.DOMAIN, s.errorCode);
        return new ReplicatorStatus(level, new h(s.progressUnitsCompleted, s.progressUnitsTotal), error);
    }

    /** Ids of local documents not yet pushed (fails for a pull-only replicator). */
    public Set<String> getPendingDocumentIds() throws CouchbaseLiteException {
        if (c.b == k.PULL) throw new u_2("Pull replicator has no pending documents", null, CouchbaseLiteException.DOMAIN, 9);
        C4Replicator engine = A();
        return ((ReplicationEngine) engine.engine()).pendingIds();
    }

    /** Renamed getPendingDocumentIds. */
    public Set<String> B() throws CouchbaseLiteException { return getPendingDocumentIds(); }

    public boolean isDocumentPending(String id) throws CouchbaseLiteException { return getPendingDocumentIds().contains(id); }

    public ListenerToken addChangeListener(ReplicatorChangeListener listener) {
        i0_2 token = new i0_2(listener);
        token.owner = this;
        synchronized (a_5) { e.add(token); }
        return token;
    }

    public ListenerToken addChangeListener(Executor executor, ReplicatorChangeListener listener) {
        i0_2 token = (i0_2) addChangeListener(listener);
        token.executor = executor;
        return token;
    }

    public void removeChangeListener(ListenerToken token) {
        synchronized (a_5) { e.remove(token); }
    }

    /** Records a new status and tells the listeners (on the replicator's executor). */
    void setStatus(ReplicatorStatus s) {
        ReplicatorStatus old = status;
        status = s;
        if (old != null && old.activityLevel == s.activityLevel && old.error == s.error
                && old.progress.b == s.progress.b && old.progress.c == s.progress.c) return;
        if (s.activityLevel == g.STOPPED) {
            Database db = c.a;
            synchronized (db.i) { db.i.removeIf(o -> o instanceof a_2 && ((a_2) o).replicator == this); }
        }
        final List<i0_2> tokens;
        synchronized (a_5) { tokens = new ArrayList<>(e); }
        if (tokens.isEmpty()) return;
        final app.di2.CameraDispatcher change = new app.di2.CameraDispatcher(0, this,
                new app.holder.TaggedHolder(s.activityLevel, -1, s.progress, s.error));
        for (i0_2 t : tokens) (t.executor != null ? t.executor : d).execute(() -> t.listener.a(change));
    }

    @Override
    public String toString() { return "Replicator{" + c.b + " " + c.httpBase() + "}"; }

    /** Applies engine statuses to a replicator (b = update). */
    public static final class StatusUpdater {
        public void b(C4Replicator engine, ReplicatorStatus s, Replicator repl) {
            if (repl != null && s != null) repl.setStatus(s);
        }
    }
}

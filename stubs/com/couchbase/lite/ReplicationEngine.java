// Stand-in for Couchbase Lite: the replication engine. Plain HTTP against the endpoint's base
// (ws:// as http://, wss:// as https://, no trailing slash):
//  push: POST {base}/_bulk_docs {"docs":[{"_id":..,"_deleted":true?, ...properties}]}
//        -> 2xx [{"id":..,"ok":true}]
//  pull: GET {base}/_changes?since=<last_seq, 0 at first>&include_docs=true
//        -> 2xx {"results":[{"seq":N,"id":..,"deleted":true?,"doc":{..}}],"last_seq":N}
// 401/403 stop the replicator with an error (code 10000 + HTTP status). No answer: OFFLINE,
// retried every few seconds when continuous, STOPPED with an error when one-shot. One-shot
// runs push, then pull, once; continuous repeats, and pushes soon after local changes.
// A database's push and pull replicators to one server share what they know of it (as a real
// store keeps each document's remote revision): which local revision the server has, and the
// server's revision of it, so a pulled document isn't pushed back and the echo of a push is not
// met as a server change.
package com.couchbase.lite;

import com.couchbase.lite.internal.core.C4Replicator;
import com.couchbase.lite.internal.core.C4ReplicatorStatus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

final class ReplicationEngine implements C4Replicator.Engine {
    /**
     * A continuous run polls the server every three seconds, or sooner after a local change; a
     * Couchbase Lite continuous replicator instead keeps one connection open and receives changes
     * as they happen.
     */
    static final long CONTINUOUS_INTERVAL_MS = 3000;
    /**
     * While offline, a continuous run waits a fixed five seconds between tries, whereas Couchbase
     * Lite backs off between reconnection attempts.
     */
    static final long RETRY_INTERVAL_MS = 5000;
    static final int TIMEOUT_MS = 10000;

    private final Replicator owner;
    private final Object lock = new Object();
    private Thread thread;
    private volatile boolean stopRequested;
    private volatile boolean wake;
    private volatile C4ReplicatorStatus status = new C4ReplicatorStatus(0, 0, 0);
    private long completed;
    private long total;
    private String lastSeq = "0";
    private boolean loaded;
    private final Runnable onLocalChange = () -> {
        synchronized (lock) {
            wake = true;
            lock.notifyAll();
        }
    };

    /** What a database's replicators know of one server; its monitor orders their pushes and pulls. */
    private static final class Remote {
        /** docId -> the local revision the server is known to have. */
        final Map<String, String> synced = new ConcurrentHashMap<>();
        /** docId -> the server's revision that this store has pushed or pulled, and its properties (as JSON gives them). */
        final Map<String, String> serverRevs = new HashMap<>();
        final Map<String, Object> serverProps = new HashMap<>();
        File file;
    }

    private static final Map<Database, Map<String, Remote>> REMOTES = new WeakHashMap<>();

    /** An answer that ends the replication (authentication refused). */
    private static final class FatalHttp extends Exception {
        final int code;

        FatalHttp(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    ReplicationEngine(Replicator owner) { this.owner = owner; }

    private ReplicatorConfiguration config() { return owner.c; }

    private boolean pushes() { return config().b != k.PULL; }

    private boolean pulls() { return config().b != k.PUSH; }

    @SuppressWarnings("unchecked")
    private Remote remote() {
        synchronized (REMOTES) {
            Remote r = REMOTES.computeIfAbsent(config().a, db -> new HashMap<>()).get(config().httpBase());
            if (r != null) return r;
            r = new Remote();
            REMOTES.get(config().a).put(config().httpBase(), r);
            File dir = config().a.directory();
            if (dir == null) return r;
            r.file = new File(dir, "remote-" + Integer.toHexString(config().httpBase().hashCode()) + ".json");
            Object root = null;
            try {
                if (r.file.exists()) root = JsonCodec.read(new String(Files.readAllBytes(r.file.toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                android.util.Log.w("CouchbaseLite", "Cannot read " + r.file + ": " + e);
            }
            if (root instanceof Map) {
                for (String key : new String[] {"synced", "serverRevs"}) {
                    Object m = ((Map<String, Object>) root).get(key);
                    if (!(m instanceof Map)) continue;
                    for (Map.Entry<String, Object> e : ((Map<String, Object>) m).entrySet()) {
                        ("synced".equals(key) ? r.synced : r.serverRevs).put(e.getKey(), String.valueOf(e.getValue()));
                    }
                }
            }
            return r;
        }
    }

    private static void save(Remote r) {
        if (r.file == null) return;
        Map<String, Object> root = new HashMap<>();
        root.put("synced", new HashMap<>(r.synced));
        root.put("serverRevs", new HashMap<>(r.serverRevs));
        try {
            r.file.getParentFile().mkdirs();
            Files.write(r.file.toPath(), JsonCodec.write(root).getBytes(StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            android.util.Log.w("CouchbaseLite", "Cannot write " + r.file + ": " + e);
        }
    }

    /** Properties as the server's JSON gives them back (numbers compared by value). */
    private static Object asJson(Object props) { return JsonCodec.read(JsonCodec.write(props)); }

    @Override
    public void start() {
        synchronized (lock) {
            if (thread != null && thread.isAlive()) return;
            stopRequested = false;
            loadCheckpoint();
            status = new C4ReplicatorStatus(2, completed, total, 0, 0, null);
            thread = new Thread(this::run, "cbl-replication-" + config().b);
            thread.setDaemon(true);
            thread.start();
        }
    }

    @Override
    public void stop() {
        boolean idle;
        synchronized (lock) {
            stopRequested = true;
            lock.notifyAll();
            idle = thread == null || !thread.isAlive();
        }
        if (idle) report(0, null);
    }

    @Override
    public C4ReplicatorStatus status() { return status; }

    void resetCheckpoint() {
        Remote remote = remote();
        synchronized (remote) {
            synchronized (lock) {
                remote.synced.clear();
                remote.serverRevs.clear();
                lastSeq = "0";
                loaded = true;
                saveCheckpoint();
            }
            save(remote);
        }
    }

    /** Local documents whose current revision the server does not have yet. */
    Set<String> pendingIds() {
        Remote remote = remote();
        Set<String> out = new LinkedHashSet<>();
        for (Map.Entry<String, Database.Rev> e : config().a.revisions().entrySet()) {
            if (!e.getValue().revId.equals(remote.synced.get(e.getKey()))) out.add(e.getKey());
        }
        return out;
    }

    private void report(int level, CouchbaseLiteException error) {
        status = new C4ReplicatorStatus(level, completed, total, error == null ? 0 : 1,
                error == null ? 0 : error.getCode(), error == null ? null : error.getMessage());
        owner.i_2.b(owner.replicator, owner.E(status), owner);
    }

    private void run() {
        Database db = config().a;
        db.changeHooks.add(onLocalChange);
        try {
            report(2, null);
            while (!stopRequested) {
                try {
                    report(4, null);
                    if (pushes()) push();
                    if (pulls()) pull();
                    if (!config().c) {
                        report(0, null);
                        return;
                    }
                    report(3, null);
                    if (!pause(CONTINUOUS_INTERVAL_MS)) break;
                } catch (FatalHttp e) {
                    report(0, new u_2(e.getMessage(), e, CouchbaseLiteException.DOMAIN, 10000 + e.code));
                    return;
                } catch (IOException | RuntimeException e) {
                    if (!config().c) {
                        report(0, new u_2("Cannot reach " + config().httpBase() + ": " + e, e, CouchbaseLiteException.DOMAIN, 5));
                        return;
                    }
                    report(1, null);
                    if (!pause(RETRY_INTERVAL_MS)) break;
                }
            }
            report(0, null);
        } finally {
            db.changeHooks.remove(onLocalChange);
        }
    }

    /** Waits, ending early on a local change; false when stopped. */
    private boolean pause(long ms) {
        synchronized (lock) {
            long end = System.currentTimeMillis() + ms;
            while (!stopRequested && !wake) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) break;
                try { lock.wait(left); } catch (InterruptedException e) { return false; }
            }
            wake = false;
            return !stopRequested;
        }
    }

    // ---- push ----

    private void push() throws IOException, FatalHttp {
        Remote remote = remote();
        synchronized (remote) { push(remote); }
    }

    private void push(Remote remote) throws IOException, FatalHttp {
        Database db = config().a;
        List<Map<String, Object>> docs = new ArrayList<>();
        Map<String, String> revs = new HashMap<>();
        Map<String, Object> pushed = new HashMap<>();
        for (Map.Entry<String, Database.Rev> e : db.revisions().entrySet()) {
            Database.Rev r = e.getValue();
            if (r.revId.equals(remote.synced.get(e.getKey()))) continue;
            LinkedHashMap<String, Object> body = new LinkedHashMap<>();
            body.put("_id", e.getKey());
            if (r.deleted) body.put("_deleted", true);
            else body.putAll(r.props);
            docs.add(body);
            revs.put(e.getKey(), r.revId);
            pushed.put(e.getKey(), r.props);
        }
        if (docs.isEmpty()) return;
        total += docs.size();
        Map<String, Object> request = new HashMap<>();
        request.put("docs", docs);
        Object answer = JsonCodec.read(http("POST", "/_bulk_docs", JsonCodec.write(request)));
        if (answer instanceof List) {
            for (Object o : (List<?>) answer) {
                if (!(o instanceof Map)) continue;
                Map<?, ?> m = (Map<?, ?>) o;
                String id = DocValues.string(m.get("id"));
                if (id != null && !Boolean.FALSE.equals(m.get("ok")) && m.get("error") == null && revs.containsKey(id)) {
                    remote.synced.put(id, revs.get(id));
                    if (m.get("rev") != null) {
                        remote.serverRevs.put(id, String.valueOf(m.get("rev")));
                        remote.serverProps.put(id, asJson(pushed.get(id)));
                    }
                    completed++;
                }
            }
        } else {
            remote.synced.putAll(revs);
            completed += revs.size();
        }
        save(remote);
    }

    // ---- pull ----

    private void pull() throws IOException, FatalHttp {
        Remote remote = remote();
        synchronized (remote) { pull(remote); }
    }

    @SuppressWarnings("unchecked")
    private void pull(Remote remote) throws IOException, FatalHttp {
        Database db = config().a;
        String since;
        synchronized (lock) { since = lastSeq; }
        Object answer = JsonCodec.read(http("GET", "/_changes?since=" + URLEncoder.encode(since, "UTF-8") + "&include_docs=true", null));
        if (!(answer instanceof Map)) return;
        Map<String, Object> m = (Map<String, Object>) answer;
        Object results = m.get("results");
        if (results instanceof List) {
            final List<Object> changes = (List<Object>) results;
            try {
                // One batch: the store is written and listeners are told once for the whole pull.
                db.inBatch(() -> {
                    for (Object o : changes) {
                        if (stopRequested) return;
                        if (!(o instanceof Map)) continue;
                        Map<String, Object> change = (Map<String, Object>) o;
                        String id = DocValues.string(change.get("id"));
                        if (id == null) continue;
                        Map<String, Object> doc = change.get("doc") instanceof Map ? (Map<String, Object>) change.get("doc") : null;
                        boolean deleted = DocValues.bool(change.get("deleted")) || (doc != null && DocValues.bool(doc.get("_deleted")));
                        total++;
                        apply(db, remote, id, doc, deleted);
                        completed++;
                    }
                });
            } catch (CouchbaseLiteException e) {
                throw new IOException("Cannot save pulled documents: " + e.getMessage(), e);
            }
            if (stopRequested) return;
        }
        Object last = m.get("last_seq");
        synchronized (lock) {
            if (last != null) lastSeq = last instanceof Number && ((Number) last).doubleValue() == Math.rint(((Number) last).doubleValue())
                    ? String.valueOf(((Number) last).longValue()) : String.valueOf(last);
            saveCheckpoint();
        }
        save(remote);
    }

    private void apply(Database db, Remote remote, String id, Map<String, Object> doc, boolean deleted) {
        LinkedHashMap<String, Object> props = new LinkedHashMap<>();
        if (doc != null) {
            for (Map.Entry<String, Object> e : doc.entrySet()) {
                if (!e.getKey().startsWith("_") || "_attachments".equals(e.getKey())) props.put(e.getKey(), e.getValue());
            }
        }
        Database.Rev local = db.revisions().get(id);
        String serverRev = doc == null ? null : DocValues.string(doc.get("_rev"));
        Object known = serverRev != null && serverRev.equals(remote.serverRevs.get(id)) ? remote.serverProps.get(id) : null;
        if (serverRev != null) {
            remote.serverRevs.put(id, serverRev);
            remote.serverProps.put(id, asJson(props));
        }
        if (local != null && !local.deleted && !deleted && local.props.equals(DocValues.storeMap(props))) {
            // The server has what is stored here (often the echo of a push).
            remote.synced.put(id, local.revId);
            return;
        }
        boolean localChanged = local != null && !local.revId.equals(remote.synced.get(id));
        if (localChanged && known instanceof Map && !local.deleted && !deleted) {
            // The server's revision that this store pushed (or pulled), edited here since: the
            // edit stays, to be pushed next, with what the server added where the edit kept it.
            Map<?, ?> was = (Map<?, ?>) known;
            Map<?, ?> now = (Map<?, ?>) asJson(local.props);
            Map<?, ?> theirs = (Map<?, ?>) asJson(props);
            LinkedHashMap<String, Object> merged = new LinkedHashMap<>(local.props);
            boolean added = false;
            for (Map.Entry<String, Object> e : props.entrySet()) {
                Object before = was.get(e.getKey());
                if (!Objects.equals(theirs.get(e.getKey()), before) && Objects.equals(now.get(e.getKey()), before)) {
                    merged.put(e.getKey(), e.getValue());
                    added = true;
                }
            }
            if (added) db.applyRemote(id, merged, false);
            return;
        }
        ConflictResolver resolver = config().f;
        if (localChanged && resolver != null) {
            z_2 mine = local.deleted ? null : new z_2(db, id, local.revId, local.seq, local.props);
            z_2 theirs = deleted ? null : new z_2(db, id, null, 0L, props);
            Document winner = resolver.resolve(new Conflict(id, mine, theirs));
            if (winner == theirs) {
                String rev = db.applyRemote(id, props, deleted);
                if (rev != null) remote.synced.put(id, rev);
            } else if (winner == null) {
                db.applyRemote(id, null, true);
            } else if (winner != mine) {
                db.applyRemote(id, winner.props, false);
            }
            return;
        }
        String rev = db.applyRemote(id, props, deleted);
        if (rev != null) remote.synced.put(id, rev);
    }

    // ---- HTTP ----

    private String http(String method, String path, String body) throws IOException, FatalHttp {
        URL url = new URL(config().httpBase() + path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        conn.setRequestMethod(method);
        Map<String, String> headers = new LinkedHashMap<>();
        if (config().e != null) headers.putAll(config().e);
        headers.put("Accept", "application/json");
        String cookie = config().a.k == null ? null : config().a.k.k(url.toString());
        if (cookie != null) headers.put("Cookie", cookie);
        if (config().d != null) config().d.authenticate(headers);
        for (Map.Entry<String, String> h : headers.entrySet()) conn.setRequestProperty(h.getKey(), h.getValue());
        try {
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = conn.getOutputStream()) { out.write(body.getBytes(StandardCharsets.UTF_8)); }
            }
            int code = conn.getResponseCode();
            String setCookie = conn.getHeaderField("Set-Cookie");
            if (setCookie != null && config().a.k != null) config().a.k.p(url.toString(), setCookie);
            if (code == 401 || code == 403) throw new FatalHttp(code, "HTTP " + code + " from " + url);
            if (code < 200 || code >= 300) throw new IOException("HTTP " + code + " from " + url);
            try (InputStream in = conn.getInputStream()) { return readAll(in); }
        } finally {
            conn.disconnect();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    // ---- checkpoint (kept beside a file-backed database) ----

    private File checkpointFile() {
        // The pull checkpoint is kept only for a database with a directory, in a JSON file named
        // by a hash of the server base plus the replicator type, so without a directory every
        // start pulls from sequence 0; Couchbase Lite keeps its checkpoints inside the database
        // instead.
        File dir = config().a.directory();
        if (dir == null) return null;
        String key = Integer.toHexString((config().httpBase() + "|" + config().b).hashCode());
        return new File(dir, "checkpoint-" + key + ".json");
    }

    @SuppressWarnings("unchecked")
    private void loadCheckpoint() {
        if (loaded) return;
        loaded = true;
        File f = checkpointFile();
        if (f == null || !f.exists()) return;
        try {
            Object root = JsonCodec.read(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            if (!(root instanceof Map)) return;
            Map<String, Object> m = (Map<String, Object>) root;
            if (m.get("lastSeq") != null) lastSeq = String.valueOf(m.get("lastSeq"));
        } catch (IOException | RuntimeException e) {
            android.util.Log.w("CouchbaseLite", "Cannot read checkpoint " + f + ": " + e);
        }
    }

    private void saveCheckpoint() {
        File f = checkpointFile();
        if (f == null) return;
        Map<String, Object> root = new HashMap<>();
        root.put("lastSeq", lastSeq);
        try {
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), JsonCodec.write(root).getBytes(StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            android.util.Log.w("CouchbaseLite", "Cannot write checkpoint " + f + ": " + e);
        }
    }
}

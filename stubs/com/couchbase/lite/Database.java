// Stand-in for Couchbase Lite: a document database kept in memory and written as one JSON
// file (<directory>/<name>.cblite2/db.json) after each change, read back on open. It saves,
// reads, deletes and purges documents, keeps revision ids, sequences and expirations, runs
// batches, and tells database listeners and live queries about changes.
package com.couchbase.lite;

import com.couchbase.lite.internal.core.C4Database;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Database extends c {
    static final ExecutorService NOTIFIER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "cbl-notifier");
        t.setDaemon(true);
        return t;
    });

    /** One stored revision. */
    static final class Rev {
        LinkedHashMap<String, Object> props;
        String revId;
        long seq;
        boolean deleted;
        Long expiration;
    }

    final LinkedHashMap<String, Rev> docs = new LinkedHashMap<>();
    private long lastSequence;
    private boolean open = true;
    private int batchDepth;
    private final LinkedHashSet<String> pendingChanges = new LinkedHashSet<>();
    final CopyOnWriteArrayList<q> dbListeners = new CopyOnWriteArrayList<>();
    final CopyOnWriteArrayList<LiveQuery> liveQueries = new CopyOnWriteArrayList<>();
    final Map<String, Index> indexes = new LinkedHashMap<>();
    /** Listeners told of pushes and pulls that a replicator finished (set by Replicator). */
    final CopyOnWriteArrayList<Runnable> changeHooks = new CopyOnWriteArrayList<>();
    private final File file;

    public Database(String name) throws CouchbaseLiteException { this(name, new DatabaseConfiguration()); }

    public Database(String name, DatabaseConfiguration config) throws CouchbaseLiteException {
        // Only the configuration's directory is used: its encryption key is ignored and documents
        // are written unencrypted, whereas Couchbase Lite Enterprise Edition encrypts the database
        // with that key.
        this(name, config == null ? null : config.getDirectory());
    }

    Database(String name, String directory) throws CouchbaseLiteException {
        if (name == null || name.isEmpty()) throw new u_2("Database name is empty", null, CouchbaseLiteException.DOMAIN, 22);
        this.c_2 = name;
        String dir = directory == null ? com.couchbase.lite.internal.n.d(null) : directory;
        File dbDir = dir == null ? null : new File(dir, name + ".cblite2");
        this.d = dbDir == null ? null : dbDir.getPath() + File.separator;
        // The whole database is a single JSON file inside the .cblite2 folder, rewritten in full
        // by flush after each change outside a batch, where Couchbase Lite keeps a SQLite store.
        this.file = dbDir == null ? null : new File(dbDir, "db.json");
        this.k = new C4Database(this);
        load();
        this.purger = new A_2(this);
        long next = nextExpiration();
        if (next > 0) purger.a(Math.max(0L, next - System.currentTimeMillis()));
    }

    private final A_2 purger;

    @Override
    long nextExpiration() {
        synchronized (b_2) {
            long min = 0L;
            for (Rev r : docs.values()) {
                if (r.expiration != null && (min == 0L || r.expiration < min)) min = r.expiration;
            }
            return min;
        }
    }

    // ---- open/close/delete ----

    @Override
    public void m() {
        if (!open) throw new IllegalStateException("Attempt to perform an operation on a closed database.");
    }

    @Override
    public boolean l() { return open; }

    public String getName() { return c_2; }

    public String getPath() { return open ? d : null; }

    public long getCount() {
        synchronized (b_2) {
            long n = 0;
            for (Rev r : docs.values()) if (!r.deleted) n++;
            return n;
        }
    }

    public void close() throws CouchbaseLiteException {
        synchronized (b_2) {
            if (!open) return;
            flush();
            open = false;
        }
        purger.stop();
        for (LiveQuery lq : liveQueries) lq.stop();
        liveQueries.clear();
        dbListeners.clear();
    }

    /** Renamed close. */
    public void b() throws CouchbaseLiteException { close(); }

    public void delete() throws CouchbaseLiteException {
        close();
        synchronized (b_2) {
            docs.clear();
            if (file != null) {
                deleteTree(file.getParentFile());
            }
        }
    }

    /** Renamed delete; the argument (a completion hook of the app) is run afterwards when it is a Runnable. */
    public void u(Object whenDone) throws CouchbaseLiteException {
        delete();
        if (whenDone instanceof Runnable) ((Runnable) whenDone).run();
    }

    public static void delete(String name, File directory) throws CouchbaseLiteException {
        deleteTree(new File(directory, name + ".cblite2"));
    }

    public static boolean exists(String name, File directory) {
        return new File(directory, name + ".cblite2").exists();
    }

    private static void deleteTree(File f) {
        if (f == null || !f.exists()) return;
        File[] children = f.listFiles();
        if (children != null) for (File c : children) deleteTree(c);
        f.delete();
    }

    // ---- documents ----

    public z_2 getDocument(String id) {
        synchronized (b_2) {
            m();
            if (id == null) return null;
            Rev r = docs.get(id);
            if (r == null || r.deleted) return null;
            return new z_2(this, id, r.revId, r.seq, r.props);
        }
    }

    /** Renamed getDocument. */
    public z_2 i(String id) { return getDocument(id); }

    public void save(MutableDocument doc) throws CouchbaseLiteException { r(doc, false, ConcurrencyControl.LAST_WRITE_WINS); }

    public boolean save(MutableDocument doc, ConcurrencyControl cc) throws CouchbaseLiteException {
        try {
            r(doc, false, cc);
            return true;
        } catch (u_2 e) {
            if (e.a == u_2.CONFLICT && cc == ConcurrencyControl.FAIL_ON_CONFLICT) return false;
            throw e;
        }
    }

    public void delete(Document doc) throws CouchbaseLiteException { r(doc, true, ConcurrencyControl.LAST_WRITE_WINS); }

    public boolean delete(Document doc, ConcurrencyControl cc) throws CouchbaseLiteException {
        try {
            r(doc, true, cc);
            return true;
        } catch (u_2 e) {
            if (e.a == u_2.CONFLICT && cc == ConcurrencyControl.FAIL_ON_CONFLICT) return false;
            throw e;
        }
    }

    /** Saves (deletion false) or deletes (deletion true) a document. */
    public void r(Document doc, boolean deletion, ConcurrencyControl cc) throws CouchbaseLiteException {
        if (doc == null) throw new u_2("Document is null", null, CouchbaseLiteException.DOMAIN, 22);
        synchronized (b_2) {
            m();
            if (doc.database != null && doc.database != this) {
                throw new u_2("Document belongs to another database", null, CouchbaseLiteException.DOMAIN, 22);
            }
            Rev cur = docs.get(doc.b);
            String curRev = cur == null ? null : cur.revId;
            boolean changedSince = curRev != null && !curRev.equals(doc.revisionId);
            if (changedSince && cc == ConcurrencyControl.FAIL_ON_CONFLICT) {
                throw new u_2("Document update conflict", null, CouchbaseLiteException.DOMAIN, u_2.CONFLICT);
            }
            if (deletion && (cur == null || cur.deleted)) {
                if (doc.revisionId == null) throw new u_2("Document not found", null, CouchbaseLiteException.DOMAIN, 404);
            }
            Rev r = writeRev(doc.b, deletion ? new LinkedHashMap<>() : DocValues.storeMap(doc.props), deletion, null);
            doc.database = this;
            doc.revisionId = r.revId;
            doc.sequence = r.seq;
            doc.deleted = deletion;
        }
        changed(doc.b);
    }

    /** Writes a revision; remoteRev keeps a revision id that came from the server. */
    Rev writeRev(String id, LinkedHashMap<String, Object> props, boolean deleted, String remoteRev) {
        Rev prev = docs.get(id);
        Rev r = new Rev();
        r.props = props;
        r.deleted = deleted;
        r.seq = ++lastSequence;
        int gen = 1;
        if (prev != null && prev.revId != null) {
            try { gen = Integer.parseInt(prev.revId.substring(0, prev.revId.indexOf('-'))) + 1; } catch (Exception ignored) { gen = 1; }
        }
        // A local revision id is the next generation, a dash and 16 random hex digits (after "3-…"
        // comes "4-…"), not a digest of the revision as Couchbase Lite computes it.
        r.revId = remoteRev != null ? remoteRev : gen + "-" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        r.expiration = prev == null ? null : prev.expiration;
        docs.remove(id);
        docs.put(id, r);
        return r;
    }

    public void purge(Document doc) throws CouchbaseLiteException { purge(doc.b); }

    public void purge(String id) throws CouchbaseLiteException {
        synchronized (b_2) {
            m();
            if (docs.remove(id) == null) throw new u_2("Document not found", null, CouchbaseLiteException.DOMAIN, 404);
        }
        changed(id);
    }

    public void setDocumentExpiration(String id, Date expiration) throws CouchbaseLiteException {
        synchronized (b_2) {
            m();
            Rev r = docs.get(id);
            if (r == null) throw new u_2("Document not found", null, CouchbaseLiteException.DOMAIN, 404);
            r.expiration = expiration == null ? null : expiration.getTime();
            flush();
        }
        if (expiration != null) purger.a(Math.max(0L, expiration.getTime() - System.currentTimeMillis()));
    }

    /** Renamed setDocumentExpiration. */
    public void t(String id, Date expiration) throws CouchbaseLiteException { setDocumentExpiration(id, expiration); }

    public Date getDocumentExpiration(String id) {
        synchronized (b_2) {
            Rev r = docs.get(id);
            return r == null || r.expiration == null ? null : new Date(r.expiration);
        }
    }

    /** Checks the id is usable (non-null, open database). */
    public void f(String id) {
        if (id == null) throw new IllegalArgumentException("id cannot be null");
        m();
    }

    long expiration(String id) {
        synchronized (b_2) {
            Rev r = docs.get(id);
            return r == null || r.expiration == null ? 0L : r.expiration;
        }
    }

    @Override
    public long n() {
        List<String> purged = new ArrayList<>();
        synchronized (b_2) {
            if (!open) return 0L;
            long now = System.currentTimeMillis();
            for (Map.Entry<String, Rev> e : new ArrayList<>(docs.entrySet())) {
                Long exp = e.getValue().expiration;
                if (exp != null && exp <= now) {
                    docs.remove(e.getKey());
                    purged.add(e.getKey());
                }
            }
        }
        for (String id : purged) changed(id);
        return purged.size();
    }

    public void inBatch(Runnable work) throws CouchbaseLiteException {
        synchronized (b_2) {
            m();
            batchDepth++;
        }
        // No transaction wraps the work: saves it made before throwing stay stored and are
        // announced by changed(null) in the finally block, while Couchbase Lite rolls a failed
        // batch back.
        try {
            work.run();
        } catch (RuntimeException e) {
            throw new u_2("Batch failed: " + e.getMessage(), e, CouchbaseLiteException.DOMAIN, 0);
        } finally {
            synchronized (b_2) { batchDepth--; }
            changed(null);
        }
    }

    /** Renamed inBatch. */
    public void k(Runnable work) throws CouchbaseLiteException { inBatch(work); }

    /**
     * Resolves a conflict for a document: the resolver gets the stored document as local and
     * remote and the document it returns is saved (a null result deletes the document).
     */
    public void p(ConflictResolver resolver, String docId) throws CouchbaseLiteException {
        z_2 local = getDocument(docId);
        // The resolver gets the stored document as both the local and the remote side, unlike a
        // conflict from Couchbase Lite replication, whose remote side is the server's revision.
        Document resolved = resolver == null ? local : resolver.resolve(new Conflict(docId, local, local));
        if (resolved == null) {
            if (local != null) delete(local);
        } else if (resolved != local) {
            MutableDocument out = local == null ? new MutableDocument(docId) : local.p();
            out.setData(resolved.props);
            save(out);
        }
    }

    // ---- indexes ----

    public void createIndex(String name, Index index) throws CouchbaseLiteException {
        // The index is only recorded by name and nothing is built from it, unlike Couchbase Lite,
        // which creates the index in its store.
        synchronized (b_2) { indexes.put(name, index); }
    }

    public void deleteIndex(String name) throws CouchbaseLiteException {
        synchronized (b_2) { indexes.remove(name); }
    }

    public List<String> getIndexes() {
        synchronized (b_2) { return new ArrayList<>(indexes.keySet()); }
    }

    // ---- listeners ----

    public ListenerToken addChangeListener(DatabaseChangeListener listener) { return addChangeListener(null, listener); }

    public ListenerToken addChangeListener(Executor executor, DatabaseChangeListener listener) {
        q token = new q(executor, listener);
        token.owner = this;
        dbListeners.add(token);
        return token;
    }

    public void removeChangeListener(ListenerToken token) {
        if (token instanceof q) dbListeners.remove(token);
        if (token != null && token.liveQuery != null) token.liveQuery.stop();
    }

    /** Records a change and, outside a batch, persists and notifies. id null: just flush pending. */
    void changed(String id) {
        List<String> ids;
        synchronized (b_2) {
            if (id != null) pendingChanges.add(id);
            if (batchDepth > 0 || pendingChanges.isEmpty()) return;
            ids = new ArrayList<>(pendingChanges);
            pendingChanges.clear();
            flush();
        }
        DatabaseChange change = new DatabaseChange(this, ids);
        for (q token : dbListeners) {
            Executor ex = token.b != null ? token.b : NOTIFIER;
            final Object l = token.listener;
            ex.execute(() -> {
                if (l instanceof DatabaseChangeListener) ((DatabaseChangeListener) l).changed(change);
            });
        }
        for (LiveQuery lq : liveQueries) lq.schedule();
        for (Runnable hook : changeHooks) hook.run();
    }

    // ---- snapshot for queries and replication ----

    /** Live (not deleted) documents as query rows: id, revision, sequence, properties. */
    List<z_2> allDocuments() {
        synchronized (b_2) {
            ArrayList<z_2> out = new ArrayList<>();
            for (Map.Entry<String, Rev> e : docs.entrySet()) {
                Rev r = e.getValue();
                if (!r.deleted) out.add(new z_2(this, e.getKey(), r.revId, r.seq, r.props, true));
            }
            return out;
        }
    }

    long lastSequence() { synchronized (b_2) { return lastSequence; } }

    /** Every stored revision, deleted ones included: id -> {rev, deleted, props}. */
    Map<String, Rev> revisions() {
        synchronized (b_2) { return new LinkedHashMap<>(docs); }
    }

    /** Writes a revision that came from the server; returns the local revision id. */
    String applyRemote(String id, Map<String, Object> props, boolean deleted) {
        Rev r;
        synchronized (b_2) {
            if (!open) return null;
            Rev cur = docs.get(id);
            if (deleted && (cur == null || cur.deleted)) return cur == null ? null : cur.revId;
            r = writeRev(id, deleted ? new LinkedHashMap<>() : DocValues.storeMap(props), deleted, null);
        }
        changed(id);
        return r.revId;
    }

    File directory() { return file == null ? null : file.getParentFile(); }

    /** Where blob contents are kept (one file per digest). */
    private File blobDir() { return file == null ? null : new File(file.getParentFile(), "Attachments"); }

    // ---- persistence ----

    @SuppressWarnings("unchecked")
    private void load() {
        if (file == null || !file.exists()) return;
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            Object root = JsonCodec.read(text, blobDir());
            if (!(root instanceof Map)) return;
            Map<String, Object> m = (Map<String, Object>) root;
            lastSequence = DocValues.toLong(m.get("lastSequence"));
            Object list = m.get("docs");
            if (!(list instanceof Map)) return;
            for (Map.Entry<String, Object> e : ((Map<String, Object>) list).entrySet()) {
                Map<String, Object> d = (Map<String, Object>) e.getValue();
                Rev r = new Rev();
                r.props = d.get("props") instanceof Map ? DocValues.storeMap((Map<String, Object>) d.get("props")) : new LinkedHashMap<>();
                r.revId = DocValues.string(d.get("rev"));
                r.seq = DocValues.toLong(d.get("seq"));
                r.deleted = DocValues.bool(d.get("deleted"));
                r.expiration = d.get("exp") instanceof Number ? ((Number) d.get("exp")).longValue() : null;
                docs.put(e.getKey(), r);
            }
        } catch (IOException | RuntimeException e) {
            // A file that cannot be read or parsed is only logged, and the database opens with
            // whatever documents were loaded before the failure; Couchbase Lite throws a
            // CouchbaseLiteException when it cannot open a database.
            android.util.Log.w("CouchbaseLite", "Cannot read " + file + ": " + e);
        }
    }

    /** Writes the whole store to its file (no-op for an in-memory database). */
    void flush() {
        if (file == null) return;
        LinkedHashMap<String, Object> root = new LinkedHashMap<>();
        root.put("lastSequence", lastSequence);
        LinkedHashMap<String, Object> list = new LinkedHashMap<>();
        for (Map.Entry<String, Rev> e : docs.entrySet()) {
            Rev r = e.getValue();
            HashMap<String, Object> d = new HashMap<>();
            d.put("props", r.props);
            d.put("rev", r.revId);
            d.put("seq", r.seq);
            d.put("deleted", r.deleted);
            if (r.expiration != null) d.put("exp", r.expiration);
            list.put(e.getKey(), d);
        }
        root.put("docs", list);
        try {
            file.getParentFile().mkdirs();
            File tmp = new File(file.getPath() + ".tmp");
            try (Writer w = new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8)) {
                w.write(JsonCodec.write(root, blobDir()));
            }
            if (!tmp.renameTo(file)) {
                Files.copy(tmp.toPath(), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                tmp.delete();
            }
        } catch (IOException | RuntimeException e) {
            android.util.Log.w("CouchbaseLite", "Cannot write " + file + ": " + e);
        }
    }

    @Override
    public String toString() { return "Database{" + c_2 + " @ " + d + "}"; }
}

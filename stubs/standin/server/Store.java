// Stand-in for the app's server: the in-memory store. It starts from the data file (users with
// passwords, organisations, invitations, full asset records, documents) and keeps everything the
// app sends: documents with a change sequence for the replicator, assets, uploads, time entries,
// do-not-disturb settings, sessions and the other calls' records. Nothing is written back to the
// data file.
package standin.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.Predicate;

final class Store {

    /** One stored document: its properties (no "_" keys), change sequence and generation. */
    static final class Doc {
        final String id;
        Map<String, Object> props;
        long seq;
        int generation;
        boolean deleted;

        Doc(String id) {
            this.id = id;
        }

        String rev() {
            return generation + "-" + Integer.toHexString((id + generation + Json.write(props)).hashCode());
        }
    }

    /** A signed-in session: the REST cookie id and the sync gateway session id. */
    static final class Session {
        final String id = UUID.randomUUID().toString();
        final String syncId = UUID.randomUUID().toString().replace("-", "");
        final String userId;
        final String login;
        long validUntil;

        Session(String userId, String login, long validUntil) {
            this.userId = userId;
            this.login = login;
            this.validUntil = validUntil;
        }
    }

    /** An attachment upload: what the app announced, its state and, once PUT, its bytes. */
    static final class Upload {
        String docId;
        String attachmentId;
        Map<String, Object> meta;
        String userId;
        String state = "pending";
        String createdAt;
        byte[] data;
        String contentType;
    }

    static final int ASSET_PAGES = 8;
    static final int HEARTBEAT_SECONDS = 300;
    static final long SESSION_MILLIS = 12L * 60 * 60 * 1000;

    final Map<String, Doc> docs = new LinkedHashMap<>();
    final List<Map<String, Object>> users = new ArrayList<>();
    final List<Map<String, Object>> organizations = new ArrayList<>();
    final List<Map<String, Object>> invitations = new ArrayList<>();
    final List<Map<String, Object>> accessControls = new ArrayList<>();
    final Map<String, Object> projectTemplates = new LinkedHashMap<>();
    final Map<String, Object> resources = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> assets = new LinkedHashMap<>();
    final Map<String, List<Object>> warranties = new LinkedHashMap<>();
    final Map<String, Session> sessions = new LinkedHashMap<>();
    final Map<String, Upload> uploads = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> doNotDisturb = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> timeEvents = new LinkedHashMap<>();
    final Map<String, String> timeTokens = new LinkedHashMap<>();
    final Map<String, byte[]> profileImages = new LinkedHashMap<>();
    /** Records of the calls that only leave a trace here (voice bridges, mobile actions, ...). */
    final List<Map<String, Object>> records = new ArrayList<>();
    Session lastSession;
    private long lastSeq;

    Store(Path dataFile) throws IOException {
        Map<String, Object> data = Json.map(Json.parse(Files.readString(dataFile, StandardCharsets.UTF_8)));
        if (data == null) throw new IOException("data file is not a JSON object: " + dataFile);
        addAll(users, data.get("users"));
        addAll(organizations, data.get("organizations"));
        addAll(invitations, data.get("invitations"));
        addAll(accessControls, data.get("accessControls"));
        if (Json.map(data.get("projectTemplates")) != null) projectTemplates.putAll(Json.map(data.get("projectTemplates")));
        if (Json.map(data.get("resources")) != null) resources.putAll(Json.map(data.get("resources")));
        List<Object> documents = Json.list(data.get("documents"));
        if (documents != null) {
            for (Object o : documents) {
                Map<String, Object> d = Json.map(o);
                if (d != null && Json.str(d.get("_id")) != null) putDoc(Json.str(d.get("_id")), d, false);
            }
        }
        List<Object> assetList = Json.list(data.get("assets"));
        if (assetList != null) {
            for (Object o : assetList) {
                Map<String, Object> a = Json.map(o);
                if (a != null && Json.str(a.get("id")) != null) saveAsset(a, Json.list(a.remove("warranties")), false);
            }
        }
    }

    private static void addAll(List<Map<String, Object>> into, Object list) {
        List<Object> l = Json.list(list);
        if (l == null) return;
        for (Object o : l) if (Json.map(o) != null) into.add(Json.map(o));
    }

    // ---- documents --------------------------------------------------------------------------

    /** Saves (or deletes) a document and gives it the next sequence. Keys starting with "_" are dropped. */
    synchronized Doc putDoc(String id, Map<String, Object> props, boolean deleted) {
        Doc doc = docs.computeIfAbsent(id, Doc::new);
        Map<String, Object> clean = new LinkedHashMap<>();
        if (props != null && !deleted) {
            for (Map.Entry<String, Object> e : props.entrySet()) {
                if (!e.getKey().startsWith("_") || e.getKey().equals("_attachments")) clean.put(e.getKey(), Json.copy(e.getValue()));
            }
        }
        doc.props = clean;
        doc.deleted = deleted;
        doc.generation++;
        doc.seq = ++lastSeq;
        return doc;
    }

    synchronized Map<String, Object> getDoc(String id) {
        Doc d = docs.get(id);
        return d == null || d.deleted ? null : Json.map(Json.copy(d.props));
    }

    synchronized long lastSeq() {
        return lastSeq;
    }

    /** Documents changed after {@code since} that pass the filter, in sequence order. */
    synchronized List<Doc> changesSince(long since, Predicate<Doc> visible) {
        List<Doc> out = new ArrayList<>();
        for (Doc d : docs.values()) if (d.seq > since && visible.test(d)) out.add(d);
        out.sort((a, b) -> Long.compare(a.seq, b.seq));
        return out;
    }

    synchronized List<Map<String, Object>> docsOfType(String type, String locationId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Doc d : docs.values()) {
            if (d.deleted || !type.equals(d.props.get("type"))) continue;
            if (locationId != null && !locationId.equals(d.props.get("locationRoot"))) continue;
            Map<String, Object> copy = Json.map(Json.copy(d.props));
            copy.put("_id", d.id);
            out.add(copy);
        }
        return out;
    }

    // ---- users and sessions -----------------------------------------------------------------

    synchronized Map<String, Object> userByLogin(String login) {
        if (login == null) return null;
        for (Map<String, Object> u : users) {
            if (login.equalsIgnoreCase(Json.str(u.get("email")))) return u;
        }
        return null;
    }

    synchronized Map<String, Object> userById(String id) {
        for (Map<String, Object> u : users) if (u.get("id") != null && u.get("id").equals(id)) return u;
        return null;
    }

    synchronized Session newSession(Map<String, Object> user) {
        Session s = new Session(Json.str(user.get("id")), Json.str(user.get("email")),
                System.currentTimeMillis() + SESSION_MILLIS);
        sessions.put(s.id, s);
        lastSession = s;
        return s;
    }

    synchronized Session sessionBySyncId(String syncId) {
        for (Session s : sessions.values()) {
            if (s.syncId.equals(syncId) && s.validUntil > System.currentTimeMillis()) return s;
        }
        return null;
    }

    /**
     * Location ids the user may sync: entries of the user document's "locations" whose
     * association state is active or accepted and whose mobile sync is not blocked.
     */
    synchronized List<String> syncedLocations(String userId) {
        List<String> out = new ArrayList<>();
        Map<String, Object> userDoc = getDoc(userId);
        Map<String, Object> locations = userDoc == null ? null : Json.map(userDoc.get("locations"));
        if (locations == null) return out;
        for (Map.Entry<String, Object> e : locations.entrySet()) {
            Map<String, Object> entry = Json.map(e.getValue());
            Map<String, Object> association = entry == null ? null : Json.map(entry.get("association"));
            String state = association == null ? null : Json.str(association.get("state"));
            if (("active".equals(state) || "accepted".equals(state)) && !Json.bool(entry.get("blockMobileSync"))) {
                out.add(e.getKey());
            }
        }
        return out;
    }

    // ---- assets -----------------------------------------------------------------------------

    /**
     * Keeps a full asset record and mirrors it, in the short keys the app's asset list reads,
     * into its location's "location-assets" page document, so that the next pull returns it.
     */
    synchronized Map<String, Object> saveAsset(Map<String, Object> asset, List<Object> assetWarranties) {
        return saveAsset(asset, assetWarranties, true);
    }

    /** As above; {@code changed} false keeps the record's own lastModified (records read from the data file). */
    synchronized Map<String, Object> saveAsset(Map<String, Object> asset, List<Object> assetWarranties, boolean changed) {
        String id = Json.str(asset.get("id"));
        if (id == null) {
            id = "asset:" + UUID.randomUUID();
            asset.put("id", id);
        }
        if (asset.get("type") == null) asset.put("type", "asset");
        if (asset.get("createdAt") == null) asset.put("createdAt", now());
        if (changed || asset.get("lastModified") == null) asset.put("lastModified", changed ? now() : asset.get("createdAt"));
        Map<String, Object> previous = assets.put(id, asset);
        if (assetWarranties != null) warranties.put(id, assetWarranties);
        String oldLocation = previous == null ? null : Json.str(previous.get("locationId"));
        String location = Json.str(asset.get("locationId"));
        if (oldLocation != null && !oldLocation.equals(location)) updateAssetPage(oldLocation, id, null);
        if (location != null) updateAssetPage(location, id, Json.bool(asset.get("softDelete")) ? null : slim(asset));
        return asset;
    }

    synchronized Map<String, Object> asset(String id) {
        Map<String, Object> a = assets.get(id);
        return a == null ? null : Json.map(Json.copy(a));
    }

    private void updateAssetPage(String locationId, String assetId, Map<String, Object> slim) {
        int pageIndex = Math.floorMod(assetId.hashCode(), ASSET_PAGES);
        String pageId = "locassets:" + locationId + ":" + pageIndex;
        Map<String, Object> page = getDoc(pageId);
        if (page == null) {
            // pageIndex: the app caches the location's pages by it
            page = Json.obj("type", "location-assets", "locationRoot", locationId, "pageIndex", (long) pageIndex, "assets", new LinkedHashMap<>());
        }
        Map<String, Object> list = Json.map(page.get("assets"));
        if (list == null) page.put("assets", list = new LinkedHashMap<>());
        if (slim == null) list.remove(assetId);
        else list.put(assetId, slim);
        page.put("modifiedDate", now());
        putDoc(pageId, page, false);
    }

    private static Map<String, Object> slim(Map<String, Object> a) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("id", a.get("id"));
        Map<String, Object> ids = Json.map(a.get("assetIds"));
        Map<String, Object> client = ids == null ? null : Json.map(ids.get("client"));
        s.put("asstId", client == null ? null : client.get("id"));
        s.put("nam", a.get("name"));
        List<Object> history = Json.list(a.get("tagStatus"));
        if (history != null && !history.isEmpty()) {
            Map<String, Object> current = Json.map(history.get(0));
            if (current != null) s.put("sta", Json.obj("tableId", current.get("table"), "tagId", current.get("tag"), "state", current.get("state")));
        }
        List<Object> meta = Json.list(a.get("attachmentsMeta"));
        s.put("imgCnt", meta == null ? 0L : (long) meta.size());
        if (meta != null && !meta.isEmpty() && Json.map(meta.get(0)) != null) s.put("att", Json.map(meta.get(0)).get("id"));
        s.put("typ", a.get("assetType"));
        s.put("styp", a.get("assetSubtype"));
        s.put("pld", a.get("place"));
        s.put("serNum", a.get("serialNumber"));
        s.put("selchoId", a.get("selectionChoiceId"));
        s.put("selTempId", a.get("selectionTemplateId"));
        s.put("lact", a.get("lastActivity"));
        s.put("mod", a.get("lastModified"));
        s.put("flyId", a.get("friendlyId"));
        s.put("p", a.get("parentId"));
        List<Object> children = Json.list(a.get("childAssetIds"));
        s.put("c", children == null || children.isEmpty() ? null : children.get(0));
        return s;
    }

    synchronized void record(String kind, Map<String, Object> what) {
        Map<String, Object> r = Json.obj("kind", kind, "at", now());
        r.putAll(what);
        records.add(r);
    }

    static String now() {
        return iso(System.currentTimeMillis());
    }

    static String iso(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    /** The form AppDate.parseDate reads ("yyyy-MM-dd'T'HH:mm:ss.SSSZ", numeric offset). */
    static String isoWithOffset(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }
}

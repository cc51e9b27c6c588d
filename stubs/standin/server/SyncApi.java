// Stand-in for the app's server: the document sync gateway the app's replicator talks to, in the
// plain protocol of the Couchbase Lite stand-in: POST {endpoint}/_bulk_docs to push,
// GET {endpoint}/_changes?since=N&include_docs=true to pull. Any path prefix is the endpoint
// (the app's is /sync_gateway_sw1). A user sees their own user document, the documents of the
// sites they may sync (locationRoot, or the site document itself), the user documents of the
// people of those sites and the documents that belong to no site.
package standin.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class SyncApi {

    private final Store store;

    SyncApi(Store store) {
        this.store = store;
    }

    boolean handle(Call c) throws IOException {
        String last = c.parts.isEmpty() ? null : c.parts.get(c.parts.size() - 1);
        if ("_changes".equals(last) && c.method.equals("GET")) {
            changes(c, authenticate(c));
        } else if ("_bulk_docs".equals(last) && c.method.equals("POST")) {
            bulkDocs(c, authenticate(c));
        } else {
            return false;
        }
        return true;
    }

    /** The user id of Basic credentials (login or sync user) or of the sync session cookie; else 401. */
    private String authenticate(Call c) {
        String[] basic = c.basicAuth();
        synchronized (store) {
            if (basic != null) {
                for (Map<String, Object> u : store.users) {
                    boolean login = basic[0].equalsIgnoreCase(Json.str(u.get("email"))) && basic[1].equals(u.get("password"));
                    boolean sync = basic[0].equals(u.get("syncUser")) && basic[1].equals(u.get("syncPassword"));
                    if (login || sync) return Json.str(u.get("id"));
                }
            } else {
                String syncId = c.cookies().get(AuthApi.SYNC_COOKIE);
                Store.Session s = syncId == null ? null : store.sessionBySyncId(syncId);
                if (s != null) return s.userId;
            }
        }
        throw new Call.Refusal(401, Json.obj("error", "Unauthorized", "reason", "Login required"));
    }

    private boolean visible(Store.Doc d, String userId, List<String> sites) {
        if (d.deleted || d.id.equals(userId)) return true;
        Object type = d.props.get("type");
        if ("user".equals(type)) {
            Map<String, Object> locations = Json.map(d.props.get("locations"));
            if (locations == null) return false;
            for (String site : sites) if (locations.containsKey(site)) return true;
            return false;
        }
        if ("location".equals(type) && sites.contains(d.id)) return true;
        Object root = d.props.get("locationRoot");
        return root == null ? !"location".equals(type) : sites.contains(root);
    }

    private void changes(Call c, String userId) throws IOException {
        long since;
        try {
            since = Long.parseLong(c.query.getOrDefault("since", "0").replace("\"", ""));
        } catch (NumberFormatException e) {
            since = 0;
        }
        boolean includeDocs = "true".equals(c.query.get("include_docs"));
        List<Object> results = new ArrayList<>();
        long lastSeq;
        synchronized (store) {
            lastSeq = store.lastSeq();
            // A checkpoint from an earlier run of this server starts over from the beginning.
            if (since > lastSeq) since = 0;
            List<String> sites = store.syncedLocations(userId);
            for (Store.Doc d : store.changesSince(since, doc -> visible(doc, userId, sites))) {
                Map<String, Object> row = Json.obj("seq", d.seq, "id", d.id,
                        "changes", List.of(Json.obj("rev", d.rev())));
                if (d.deleted) row.put("deleted", true);
                if (includeDocs) {
                    Map<String, Object> doc = Json.map(Json.copy(d.props));
                    doc.put("_id", d.id);
                    doc.put("_rev", d.rev());
                    if (d.deleted) doc.put("_deleted", true);
                    row.put("doc", doc);
                }
                results.add(row);
            }
        }
        c.send(200, Json.obj("results", results, "last_seq", lastSeq));
    }

    private void bulkDocs(Call c, String userId) throws IOException {
        List<Object> docs = Json.list(c.json().get("docs"));
        if (docs == null) throw new Call.Refusal(400, Json.obj("error", "bad_request", "reason", "docs is required"));
        List<Object> answer = new ArrayList<>();
        synchronized (store) {
            List<String> sites = store.syncedLocations(userId);
            for (Object o : docs) {
                Map<String, Object> doc = Json.map(o);
                if (doc == null) continue;
                String id = Json.str(doc.get("_id"));
                if (id == null) id = UUID.randomUUID().toString();
                Object root = doc.get("locationRoot");
                Map<String, Object> existing = store.getDoc(id);
                Object oldRoot = existing == null ? null : existing.get("locationRoot");
                if ((root != null && !sites.contains(root)) || (oldRoot != null && !sites.contains(oldRoot))) {
                    answer.add(Json.obj("id", id, "error", "forbidden", "reason", "no access to site " + (root != null ? root : oldRoot)));
                    continue;
                }
                if (existing == null && "task".equals(doc.get("base")) && !Json.bool(doc.get("_deleted"))) numberNewTask(store, doc);
                if (existing == null && "package".equals(doc.get("type")) && doc.get("friendlyId") == null) doc.put("friendlyId", nextNumber(store, "type", "package"));
                Store.Doc saved = store.putDoc(id, doc, Json.bool(doc.get("_deleted")));
                answer.add(Json.obj("id", id, "rev", saved.rev(), "ok", true));
            }
        }
        c.send(200, answer);
    }

    /**
     * A new task (the app's, or a project's or its task's made from a template): the server gives
     * it the next friendly number, a checkmark step when it has no completion steps and, when it
     * has no name, the first line of its objective as its name (the list shows tasks by name).
     */
    static void numberNewTask(Store store, Map<String, Object> task) {
        if (task.get("friendlyId") == null) task.put("friendlyId", nextNumber(store, "base", "task"));
        if (task.get("completionSteps") == null) task.put("completionSteps", new ArrayList<>(List.of(Json.obj("index", 0, "type", "checkmark"))));
        String objective = Json.str(task.get("objectiveText"));
        if (task.get("name") == null && objective != null && !objective.isBlank()) {
            String line = objective.strip().split("\\R", 2)[0];
            task.put("name", line.length() > 60 ? line.substring(0, 60) : line);
        }
    }

    /** A new task's or package's number: one past the highest of the documents whose {@code key} is {@code value}. */
    private static String nextNumber(Store store, String key, String value) {
        long max = 0;
        for (Store.Doc d : store.docs.values()) {
            Object friendly = d.props == null || !value.equals(d.props.get(key)) ? null : d.props.get("friendlyId");
            if (friendly != null && String.valueOf(friendly).matches("\\d{1,18}")) max = Math.max(max, Long.parseLong(String.valueOf(friendly)));
        }
        return String.valueOf(max + 1);
    }
}

// Stand-in for the app's server: the mobile asset service (/mobile/v1/assets: create, read,
// update, condition, duplicate, replace, remove). Full asset records are kept in the store; each
// change is mirrored into the site's "location-assets" documents that the replicator pulls.
package standin.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class AssetApi {

    private final Store store;

    AssetApi(Store store) {
        this.store = store;
    }

    boolean handle(Call c) throws IOException {
        if (!"mobile".equals(c.part(0)) || !"v1".equals(c.part(1)) || !"assets".equals(c.part(2))) return false;
        Store.Session session = c.session(store);
        String id = c.part(3);
        synchronized (store) {
            if (c.is("POST", "mobile", "v1", "assets")) {
                create(c, session);
            } else if (c.is("GET", "mobile", "v1", "assets", "*")) {
                c.send(200, Json.obj("asset", withMediaUrls(existing(id, session), c.baseUrl()), "warranties", store.warranties.getOrDefault(id, List.of())));
            } else if (c.is("PUT", "mobile", "v1", "assets", "*")) {
                update(c, session, id);
            } else if (c.is("PUT", "mobile", "v1", "assets", "*", "condition", "*")) {
                Map<String, Object> asset = existing(id, session);
                asset.put("selectionChoiceId", c.part(5));
                asset.put("lastActivity", Store.now());
                c.send(200, updateAnswer(store.saveAsset(asset, null), null, null));
            } else if (c.is("POST", "mobile", "v1", "assets", "*", "duplicate")) {
                duplicate(c, session, id);
            } else if (c.is("POST", "mobile", "v1", "assets", "*", "replace")) {
                replace(c, session, id);
            } else if (c.is("POST", "mobile", "v1", "assets", "*", "remove")) {
                Map<String, Object> asset = existing(id, session);
                String tagId = Json.str(c.json().get("tagStatus"));
                setStatus(asset, statusTable(asset), tagId);
                c.send(200, Json.obj("asset", store.saveAsset(asset, null)));
            } else {
                return false;
            }
        }
        return true;
    }

    private Map<String, Object> existing(String id, Store.Session session) {
        Map<String, Object> asset = store.asset(id);
        if (asset == null) throw new Call.Refusal(404, Json.obj("error", "asset " + id + " not found"));
        checkSite(asset, session);
        return asset;
    }

    /** The asset (a copy) with its media addresses that name a file on this server (relative in the data file) made full. */
    private static Map<String, Object> withMediaUrls(Map<String, Object> asset, String baseUrl) {
        List<Object> media = Json.list(asset.get("mediaUrls"));
        for (Object o : media == null ? List.of() : media) {
            Map<String, Object> m = Json.map(o);
            for (String key : List.of("previewUrl", "thumbnailUrl", "fullUrl")) {
                String url = m == null ? null : Json.str(m.get(key));
                if (url != null && !url.startsWith("http")) m.put(key, baseUrl + url);
            }
        }
        return asset;
    }

    private void checkSite(Map<String, Object> asset, Store.Session session) {
        String location = Json.str(asset.get("locationId"));
        if (location == null) throw new Call.Refusal(422, Json.obj("error", "locationId is required"));
        if (!store.syncedLocations(session.userId).contains(location)) {
            throw new Call.Refusal(403, Json.obj("error", "no access to site " + location));
        }
    }

    private static Map<String, Object> updateAnswer(Map<String, Object> asset, Map<String, Object> request, List<Object> warranties) {
        return Json.obj(
                "asset", asset,
                "warranties", warranties,
                "tags", request == null || request.get("tags") == null ? List.of() : request.get("tags"),
                "assetTaskEditAction", request == null ? null : request.get("assetTaskEditAction"),
                "featureMetrics", null,
                "appliance", request == null ? null : request.get("appliance"));
    }

    private void create(Call c, Store.Session session) throws IOException {
        Map<String, Object> request = c.json();
        Map<String, Object> asset = Json.map(request.get("asset"));
        if (asset == null) throw new Call.Refusal(422, Json.obj("error", "asset is required"));
        checkSite(asset, session);
        String id = Json.str(asset.get("id"));
        if (id != null && store.assets.containsKey(id)) throw new Call.Refusal(409, Json.obj("error", "asset " + id + " exists"));
        if (asset.get("tagStatus") == null) setStatus(asset, statusTable(asset), null);
        List<Object> warranties = Json.list(request.get("warranties"));
        c.send(200, updateAnswer(store.saveAsset(asset, warranties), request, warranties));
    }

    private void update(Call c, Store.Session session, String id) throws IOException {
        Map<String, Object> before = existing(id, session);
        Map<String, Object> request = c.json();
        Map<String, Object> asset = Json.map(request.get("asset"));
        if (asset == null) throw new Call.Refusal(422, Json.obj("error", "asset is required"));
        asset.put("id", id);
        asset.put("createdAt", before.get("createdAt"));
        if (asset.get("locationId") == null) asset.put("locationId", before.get("locationId"));
        checkSite(asset, session);
        List<Object> warranties = Json.list(request.get("warranties"));
        c.send(200, updateAnswer(store.saveAsset(asset, warranties), request, warranties));
    }

    private Map<String, Object> copyOf(Map<String, Object> original, String place) {
        Map<String, Object> copy = Json.map(Json.copy(original));
        copy.put("id", "asset:" + UUID.randomUUID());
        copy.put("copiedFromId", original.get("id"));
        copy.put("createdAt", null);
        copy.put("friendlyId", null);
        copy.put("assetIds", null);
        copy.put("serialNumber", null);
        copy.put("childAssetIds", null);
        copy.put("replacedBy", null);
        copy.put("replacementFor", null);
        copy.put("tagStatus", null);
        setStatus(copy, statusTable(copy), null);
        if (place != null) copy.put("place", place);
        return copy;
    }

    private void duplicate(Call c, Store.Session session, String id) throws IOException {
        Map<String, Object> original = existing(id, session);
        Map<String, Object> request = c.json();
        Map<String, Object> copy = copyOf(original, Json.str(request.get("place")));
        if (Json.bool(request.get("includeChildren"))) {
            List<Object> children = Json.list(original.get("childAssetIds"));
            List<Object> newChildren = new ArrayList<>();
            for (Object childId : children == null ? List.of() : children) {
                Map<String, Object> child = store.asset(String.valueOf(childId));
                if (child == null) continue;
                Map<String, Object> childCopy = copyOf(child, Json.str(request.get("place")));
                childCopy.put("parentId", copy.get("id"));
                newChildren.add(store.saveAsset(childCopy, null).get("id"));
            }
            copy.put("childAssetIds", newChildren);
        }
        store.saveAsset(copy, store.warranties.get(id) == null ? null : Json.list(Json.copy(store.warranties.get(id))));
        c.send(200, Json.obj("asset", copy));
    }

    private void replace(Call c, Store.Session session, String id) throws IOException {
        Map<String, Object> original = existing(id, session);
        Map<String, Object> request = c.json();
        Map<String, Object> updates = Json.map(request.get("replacedUpdates"));
        Map<String, Object> replacement;
        if (Json.bool(request.get("createNewAsset"))) {
            Map<String, Object> given = Json.map(request.get("replacedBy"));
            if (given == null || Json.str(given.get("name")) == null) {
                throw new Call.Refusal(422, Json.obj("error", "replacedBy.name is required"));
            }
            replacement = copyOf(original, null);
            replacement.put("copiedFromId", null);
            replacement.put("name", given.get("name"));
            replacement.put("make", given.get("make"));
            replacement.put("model", given.get("model"));
            replacement.put("assetIds", given.get("assetIds"));
        } else {
            replacement = existing(Json.str(request.get("replacedBy")), session);
            replacement.put("place", original.get("place"));
        }
        replacement.put("replacementFor", id);
        original.put("replacedBy", replacement.get("id"));
        if (updates != null) {
            if (Json.bool(request.get("moveOriginalAsset")) && updates.get("place") != null) original.put("place", updates.get("place"));
            if (updates.get("tagId") != null) {
                String table = Json.str(updates.get("tableId"));
                setStatus(original, table != null ? table : statusTable(original), Json.str(updates.get("tagId")));
            }
        }
        store.saveAsset(replacement, null);
        store.saveAsset(original, null);
        c.send(200, Json.obj("replacedBy", replacement, "replaced", original));
    }

    /** The asset status tag table of the asset's site (its "asset" entry), else the global one. */
    private String statusTable(Map<String, Object> asset) {
        Map<String, Object> site = store.getDoc(String.valueOf(asset.get("locationId")));
        Map<String, Object> tables = site == null ? null : Json.map(site.get("statusTagTables"));
        String table = tables == null ? null : Json.str(tables.get("asset"));
        return table != null ? table : "7c73fb48-655d-4aa3-9a3b-ab95be4e1bc4";
    }

    /**
     * Puts a status history entry for the tag (the table's default "active" tag when tagId is
     * null) in front, newest first as the app reads and writes the history, and closes the
     * previous one. An unknown tag is refused with 422.
     */
    private void setStatus(Map<String, Object> asset, String tableId, String tagId) {
        Map<String, Object> table = store.getDoc(tableId);
        Map<String, Object> tags = table == null ? null : Json.map(table.get("tags"));
        Map<String, Object> tag = null;
        if (tags != null) {
            for (Object o : tags.values()) {
                Map<String, Object> t = Json.map(o);
                if (t == null) continue;
                if (tagId != null ? tagId.equals(t.get("tagId")) : "active".equals(t.get("state")) && Json.bool(t.get("defaultStatus"))) tag = t;
            }
        }
        if (tag == null) {
            if (tagId == null) return;
            throw new Call.Refusal(422, Json.obj("error", "unknown status tag " + tagId + " in table " + tableId));
        }
        List<Object> history = Json.list(asset.get("tagStatus"));
        if (history == null) asset.put("tagStatus", history = new ArrayList<>());
        String now = Store.now();
        if (!history.isEmpty() && Json.map(history.get(0)) != null) {
            Json.map(history.get(0)).put("exitDate", now);
        }
        history.add(0, Json.obj("id", UUID.randomUUID().toString(), "table", tableId, "tag", tag.get("tagId"),
                "state", tag.get("state"), "entryDate", now, "exitDate", null, "deploymentId", null,
                "completion", null, "details", null));
    }
}

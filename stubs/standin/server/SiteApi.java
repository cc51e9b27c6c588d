// Stand-in for the app's server: the site, user and assignment calls of the REST API (site
// summaries, invitations, mobile sync flags, user settings, do-not-disturb, assignment
// accept/decline, time entries and the time tab's page, prior documentation, residents, project
// templates, task hints, access controls, resources) and the calls that only leave a record (voice
// bridges, mobile actions, completion service). Every answer is computed from the store.
package standin.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class SiteApi {

    private final Store store;

    SiteApi(Store store) {
        this.store = store;
    }

    boolean handle(Call c) throws IOException {
        if (c.is("GET", "mobile", "time", "index")) {
            timePage(c, c.session(store));
            return true;
        }
        if (!"api".equals(c.part(0))) return false;
        if (c.is("POST", "api", "v1", "time_events")) {
            timeEvents(c);
            return true;
        }
        Store.Session s = c.session(store);
        synchronized (store) {
            if (c.is("GET", "api", "v1", "sites", "current")) {
                c.send(200, summaries(c, s.userId));
            } else if (c.is("GET", "api", "v1", "invitations", "*", "accept") || c.is("GET", "api", "v1", "invitations", "*", "decline")) {
                invitation(c, s, c.part(3), "accept".equals(c.part(4)));
            } else if (c.is("PUT", "api", "v1", "sites", "block_mobile_sync_flags")) {
                blockFlags(c, s);
            } else if (c.is("PUT", "api", "v1", "users", "*")) {
                updateUser(c, s, c.part(3));
            } else if (c.is("GET", "api", "v1", "dnd", "users", "*")) {
                c.send(200, Json.obj("userDoNotDisturb", dnd(c.part(4))));
            } else if (c.is("PUT", "api", "v1", "dnd", "users", "*")) {
                putDnd(c, c.part(4));
            } else if (c.is("POST", "api", "v1", "dnd", "users", "*", "snooze")) {
                snooze(c, c.part(4));
            } else if (c.is("POST", "api", "v1", "assignments", "*", "accept") || c.is("POST", "api", "v1", "assignments", "*", "decline")) {
                respond(c, s, c.part(3), c.part(4));
            } else if (c.is("PUT", "api", "v1", "assignments", "*", "time", "*")) {
                Map<String, Object> entry = Json.map(c.json().get("eventEntry"));
                if (entry == null) throw new Call.Refusal(422, Json.obj("error", "eventEntry is required"));
                task(c.part(3), s);
                entry.put("assignmentId", c.part(3));
                store.timeEvents.put(c.part(5), entry);
                c.send(200, null);
            } else if (c.is("DELETE", "api", "v1", "assignments", "*", "time", "*")) {
                c.send(store.timeEvents.remove(c.part(5)) == null ? 404 : 200, null);
            } else if (c.is("GET", "api", "v1", "prior_docs", "*")) {
                priorDocs(c, s, c.part(3));
            } else if (c.is("PUT", "api", "v1", "prior_docs", "*")) {
                Map<String, Object> task = task(c.part(3), s);
                task.put("priorProjectId", c.json().get("solsaNoId"));
                task.put("modifiedDate", Store.now());
                store.putDoc(c.part(3), task, false);
                c.send(200, null);
            } else if (c.is("GET", "api", "v1", "residents", "place_tenancy", "m", "*")) {
                c.send(200, Json.obj("residents", residents(c.part(5))));
            } else if (c.is("GET", "api", "v1", "sites", "*", "templates", "project_template", "mobile_list")) {
                templates(c, s, c.part(3));
            } else if (c.is("POST", "api", "v1", "sites", "*", "templates", "project_template", "*", "instantiate")) {
                instantiate(c, s, c.part(3), c.part(6));
            } else if (c.is("POST", "api", "v2", "locations", "*", "task_create_hint")) {
                hint(c, s, c.part(3));
            } else if (c.is("GET", "api", "v2", "assignments", "*", "access_controls.json")
                    || c.is("GET", "api", "v2", "assignments", "*", "view_access_controls.json")) {
                accessControls(c, s, c.part(3), c.part(4).startsWith("access"));
            } else if (c.is("POST", "api", "v1", "resources", "*", "*")) {
                resource(c, s, c.part(3), c.part(4));
            } else if (c.is("POST", "api", "v1", "voice_bridges")) {
                Map<String, Object> call = c.json();
                if (call.get("toUserId") == null && call.get("toNumber") == null) throw new Call.Refusal(422, Json.obj("error", "toUserId or toNumber is required"));
                String id = UUID.randomUUID().toString();
                store.record("voice-bridge", Json.obj("id", id, "request", call));
                // A VoIP request gets the bridge's id and a call token for it; any other call is
                // dialled directly to the number asked for.
                boolean voip = Boolean.TRUE.equals(call.get("voip"));
                c.send(201, Json.obj("id", id, "status", "queued", "voiceBridge", Json.obj("bridgeId", id,
                        "numberToCall", String.valueOf(call.get("toNumber")), "directCall", !voip,
                        "accessToken", voip ? s.id + ":" + id : null)));
            } else if (c.is("POST", "api", "v1", "mobile_action", "mobile_initiated")) {
                store.record("mobile-action", Json.obj("userId", s.userId, "request", c.json()));
                c.send(200, Json.obj("ok", true));
            } else {
                return false;
            }
        }
        return true;
    }

    /** A task document of a site the user may sync; 404 otherwise. */
    private Map<String, Object> task(String id, Store.Session s) {
        Map<String, Object> doc = store.getDoc(id);
        if (doc == null || !store.syncedLocations(s.userId).contains(doc.get("locationRoot"))) {
            throw new Call.Refusal(404, Json.obj("error", "assignment " + id + " not found"));
        }
        return doc;
    }

    private Map<String, Object> summaries(Call c, String userId) {
        Map<String, Object> userDoc = store.getDoc(userId);
        Map<String, Object> locations = userDoc == null ? null : Json.map(userDoc.get("locations"));
        List<Object> summaries = new ArrayList<>();
        List<Object> stats = new ArrayList<>();
        for (String id : locations == null ? List.<String>of() : locations.keySet()) {
            Map<String, Object> site = store.getDoc(id);
            if (site == null) continue;
            long units = store.docsOfType("place", id).stream().filter(p -> "placetypedetail-unit".equals(p.get("placeTypeDetail"))).count();
            summaries.add(Json.obj("id", id, "name", site.get("name"), "addressParts", site.get("addressParts"),
                    "attachmentUrls", site.get("pictureColor") == null ? null
                            : Json.obj("allProfile", Json.obj("url", c.baseUrl() + "files/sites/" + id + "/picture.png")),
                    "style", site.get("style"), "siteClass", site.get("siteClass"),
                    "residentTypes", site.get("residentTypes"), "unitCount", String.valueOf(units),
                    "mapZone", site.get("map_zone"), "ivrOnly", site.get("ivrOnly")));
            stats.add(stats(id));
        }
        Map<String, Object> user = store.userById(userId);
        Object max = user == null || user.get("maxSyncedLocations") == null ? 10L : user.get("maxSyncedLocations");
        return Json.obj("locationSummaries", summaries, "maxSyncedLocations", max,
                "currentSyncedLocations", (long) store.syncedLocations(userId).size(), "locationStats", stats);
    }

    private Map<String, Object> stats(String siteId) {
        long open = 0, projects = 0, workOrders = 0, residentIssues = 0, emergencies = 0, overdue = 0;
        String now = Store.now();
        for (Store.Doc d : store.docs.values()) {
            Map<String, Object> p = d.props;
            if (d.deleted || !"task".equals(p.get("base")) || !siteId.equals(p.get("locationRoot")) || p.get("completedAt") != null) continue;
            open++;
            if ("task-project".equals(p.get("type"))) projects++;
            if ("work-order".equals(p.get("type"))) workOrders++;
            if ("resident-issue".equals(p.get("type"))) residentIssues++;
            if (Json.bool(p.get("isEmergency"))) emergencies++;
            if (p.get("dueDate") instanceof String && ((String) p.get("dueDate")).compareTo(now) < 0) overdue++;
        }
        return Json.obj("id", siteId, "openCount", open, "taskproject", projects, "workorder", workOrders,
                "residentissue", residentIssues, "emergency", emergencies, "overdue", overdue);
    }

    private void invitation(Call c, Store.Session s, String code, boolean accept) throws IOException {
        Map<String, Object> invitation = null;
        for (Map<String, Object> i : store.invitations) {
            if (code.equals(i.get("code")) && s.userId.equals(i.get("userId")) && i.get("answeredAt") == null) invitation = i;
        }
        if (invitation == null) throw new Call.Refusal(404, Json.obj("error", "invitation not found"));
        String siteId = Json.str(invitation.get("locationId"));
        Map<String, Object> userDoc = store.getDoc(s.userId);
        Map<String, Object> locations = Json.map(userDoc.get("locations"));
        if (locations == null) userDoc.put("locations", locations = new LinkedHashMap<>());
        Map<String, Object> entry = Json.map(locations.get(siteId));
        if (entry == null) locations.put(siteId, entry = new LinkedHashMap<>());
        entry.put("association", Json.obj("state", accept ? "accepted" : "declined"));
        invitation.put("answeredAt", Store.now());
        store.putDoc(s.userId, userDoc, false);
        if (accept) touchSite(siteId);
        c.send(200, Json.obj("locationId", siteId, "state", accept ? "accepted" : "declined"));
    }

    /** Gives a site's documents new sequences, so that a replicator past them pulls them again. */
    private void touchSite(String siteId) {
        for (Store.Doc d : new ArrayList<>(store.docs.values())) {
            if (!d.deleted && (siteId.equals(d.id) || siteId.equals(d.props.get("locationRoot")))) {
                d.generation--;
                store.putDoc(d.id, d.props, false);
            }
        }
    }

    private void blockFlags(Call c, Store.Session s) throws IOException {
        Map<String, Object> request = c.json();
        Map<String, Object> flags = Json.map(request.get("blockMobileSync"));
        if (flags == null) throw new Call.Refusal(422, Json.obj("error", "blockMobileSync is required"));
        Map<String, Object> userDoc = store.getDoc(s.userId);
        Map<String, Object> locations = userDoc == null ? null : Json.map(userDoc.get("locations"));
        if (locations == null) throw new Call.Refusal(404, Json.obj("error", "user has no sites"));
        List<String> unblocked = new ArrayList<>();
        boolean modified = false;
        for (Map.Entry<String, Object> f : flags.entrySet()) {
            Map<String, Object> entry = Json.map(locations.get(f.getKey()));
            if (entry == null) throw new Call.Refusal(422, Json.obj("error", "unknown site " + f.getKey()));
            boolean block = Json.bool(f.getValue());
            if (block != Json.bool(entry.get("blockMobileSync"))) {
                modified = true;
                entry.put("blockMobileSync", block);
                if (!block) unblocked.add(f.getKey());
            }
        }
        Map<String, Object> user = store.userById(s.userId);
        long max = user != null && user.get("maxSyncedLocations") instanceof Long ? (Long) user.get("maxSyncedLocations") : 10L;
        Map<String, Object> all = new LinkedHashMap<>();
        long synced = 0;
        for (Map.Entry<String, Object> e : locations.entrySet()) {
            boolean blocked = Json.bool(Json.map(e.getValue()).get("blockMobileSync"));
            all.put(e.getKey(), blocked);
            if (!blocked) synced++;
        }
        if (synced > max) throw new Call.Refusal(422, Json.obj("error", "at most " + max + " sites can sync", "maxSyncedLocations", max));
        String rev = null;
        if (modified) {
            rev = store.putDoc(s.userId, userDoc, false).rev();
            for (String site : unblocked) touchSite(site);
        }
        c.send(200, Json.obj("user", Json.obj("id", s.userId, "rev", rev), "blockMobileSync", all, "sync", null,
                // The app takes modified = true with result 200 as the saved answer (then re-syncs),
                // also when a site switch sends no flag change.
                "apiBase", c.baseUrl(), "modified", true, "maxSyncedLocations", max, "result", 200L,
                "syncSessionChanged", modified,
                "syncSession", Json.obj("id", s.syncId, "cookie", AuthApi.SYNC_COOKIE, "expires", Store.iso(s.validUntil))));
    }

    private void updateUser(Call c, Store.Session s, String userId) throws IOException {
        if (!userId.equals(s.userId)) throw new Call.Refusal(403, Json.obj("error", "only your own user can be changed"));
        Map<String, Object> changes = Json.map(c.json().get("user"));
        if (changes == null) throw new Call.Refusal(422, Json.obj("error", "user is required"));
        Map<String, Object> userDoc = store.getDoc(userId);
        for (String key : new String[] {"timeZone", "firstName", "lastName", "phoneNumber"}) {
            if (changes.containsKey(key)) userDoc.put(key, changes.get(key));
        }
        userDoc.put("modifiedDate", Store.now());
        Store.Doc saved = store.putDoc(userId, userDoc, false);
        c.send(200, Json.obj("user", Json.obj("id", userId, "rev", saved.rev())));
    }

    private Map<String, Object> dnd(String userId) {
        return store.doNotDisturb.computeIfAbsent(userId, id -> Json.obj("id", id, "cas", 1L,
                "currentlySnoozed", false, "scheduleEnabled", false, "scheduleType", "location",
                "onCallStatus", Json.obj("enabled", false)));
    }

    private void putDnd(Call c, String userId) throws IOException {
        Map<String, Object> sent = Json.map(c.json().get("userDoNotDisturb"));
        if (sent == null) throw new Call.Refusal(422, Json.obj("error", "userDoNotDisturb is required"));
        Map<String, Object> current = dnd(userId);
        if (sent.get("cas") != null && !sent.get("cas").equals(current.get("cas"))) {
            c.send(409, Json.obj("userDoNotDisturb", current));
            return;
        }
        sent.put("id", userId);
        sent.put("cas", (Long) current.get("cas") + 1);
        if (sent.get("onCallStatus") == null) sent.put("onCallStatus", current.get("onCallStatus"));
        store.doNotDisturb.put(userId, sent);
        c.send(200, Json.obj("userDoNotDisturb", sent));
    }

    private void snooze(Call c, String userId) throws IOException {
        Map<String, Object> request = c.json();
        Map<String, Object> current = dnd(userId);
        boolean on = Json.bool(request.get("snoozeOn"));
        current.put("currentlySnoozed", on);
        Object minutes = request.get("snoozeTime");
        if (on && minutes instanceof Number) {
            long now = System.currentTimeMillis();
            current.put("overRideTimer", Json.obj("startTime", Store.iso(now),
                    "endTime", Store.iso(now + ((Number) minutes).longValue() * 60_000L), "overRideStartOrEndFlag", "end"));
        } else {
            current.remove("overRideTimer");
        }
        current.put("cas", (Long) current.get("cas") + 1);
        c.send(200, Json.obj("userDoNotDisturb", current));
    }

    private void respond(Call c, Store.Session s, String taskId, String answer) throws IOException {
        Map<String, Object> task = task(taskId, s);
        if ("accept".equals(answer)) {
            task.put("assignedTo", s.userId);
        } else if (s.userId.equals(task.get("assignedTo"))) {
            task.put("assignedTo", null);
        }
        task.put("modifiedDate", Store.now());
        store.putDoc(taskId, task, false);
        store.record("assignment-" + answer, Json.obj("taskId", taskId, "userId", s.userId));
        c.send(200, Json.obj("id", taskId, "assignedTo", task.get("assignedTo")));
    }

    private void timeEvents(Call c) throws IOException {
        String userId;
        synchronized (store) {
            userId = store.timeTokens.get(c.header("Authorization"));
        }
        if (userId == null) throw new Call.Refusal(401, Json.obj("error", "invalid token"));
        List<Object> events = Json.list(c.json().get("events"));
        if (events == null) throw new Call.Refusal(422, Json.obj("error", "events is required"));
        synchronized (store) {
            for (Object e : events) {
                Map<String, Object> event = Json.map(e);
                if (event == null) continue;
                String id = event.get("id") != null ? String.valueOf(event.get("id")) : UUID.randomUUID().toString();
                event.put("uploadedBy", userId);
                store.timeEvents.put(id, event);
            }
        }
        c.send(200, null);
    }

    /**
     * The task detail's time tab: a page listing the task's time entries kept here, which tells the
     * app its total (TIME_TAB_LOADED), offers a new entry (ADD_TIME_ENTRY) and reloads when the app
     * reports a change.
     */
    private void timePage(Call c, Store.Session s) throws IOException {
        String taskId = c.query.getOrDefault("taskId", "");
        StringBuilder rows = new StringBuilder();
        long total = 0;
        synchronized (store) {
            task(taskId, s);
            for (Map<String, Object> e : store.timeEvents.values()) {
                if (!taskId.equals(e.get("docId"))) continue;
                long seconds = 0;
                try {
                    seconds = (OffsetDateTime.parse(Json.str(e.get("endTime"))).toEpochSecond()
                            - OffsetDateTime.parse(Json.str(e.get("startTime"))).toEpochSecond());
                } catch (RuntimeException unreadable) {
                    // an entry without both times counts no time
                }
                total += seconds;
                rows.append("<li>").append(html(e.get("startTime"))).append(" - ").append(html(e.get("endTime")))
                        .append(": ").append(html(e.get("note"))).append("</li>");
            }
        }
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Time</title></head><body>"
                + "<p>Total: " + (total / 3600) + "h " + (total % 3600 / 60) + "m</p><ul>" + rows + "</ul>"
                + "<button onclick=\"send('ADD_TIME_ENTRY', {})\">Add time entry</button>"
                + "<script>function send(type, data) { ObmeViaMobileContext.onEvent(JSON.stringify({type: type, data: data})); }"
                + "window.ObmeViaWindowObject = {onEvent: function () { location.reload(); }, setHeaderInfo: function () {}};"
                + "send('TIME_TAB_LOADED', {totalActual: '" + total + "'});</script></body></html>";
        c.addHeader("Content-Type", "text/html; charset=utf-8");
        c.sendBytes(200, page.getBytes(StandardCharsets.UTF_8));
    }

    private static String html(Object value) {
        return value == null ? "" : String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private void priorDocs(Call c, Store.Session s, String taskId) throws IOException {
        Map<String, Object> task = task(taskId, s);
        Object place = task.get("place");
        List<Object> projects = new ArrayList<>();
        List<Object> people = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Map<String, Object> other : store.docsOfType("task-project", Json.str(task.get("locationRoot")))) {
            if (other.get("_id").equals(taskId) || other.get("completedAt") == null || place == null || !place.equals(other.get("place"))) continue;
            // The project's own residents, else the place's residents now.
            List<String> residents = new ArrayList<>();
            List<Object> own = Json.list(other.get("residents"));
            for (Object r : own != null ? own : residents(Json.str(place))) {
                residents.add(r instanceof String ? (String) r : Json.str(Json.map(r).get("id")));
            }
            projects.add(Json.obj("id", other.get("_id"), "completedAt", other.get("completedAt"), "place", place,
                    "residents", residents, "name", other.get("name")));
            for (String r : residents) {
                Map<String, Object> person = store.getDoc(r);
                if (person != null && !seen.contains(r)) {
                    seen.add(r);
                    people.add(Json.obj("id", r, "name", person.get("fullName"), "profileUrl", null, "hasProfileImage", false));
                }
            }
        }
        c.send(200, Json.obj("projects", projects, "residents", people, "projectTemplateName", task.get("projectTemplateName")));
    }

    /** Residents of a place: user documents marked resident whose "places" name it, with their tenancy status. */
    private List<Object> residents(String placeId) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> u : store.docsOfType("user", null)) {
            Map<String, Object> places = Json.map(u.get("places"));
            if (Json.bool(u.get("resident")) && places != null && places.get(placeId) != null) {
                out.add(Json.obj("id", u.get("_id"), "status", places.get(placeId)));
            }
        }
        return out;
    }

    private void templates(Call c, Store.Session s, String siteId) throws IOException {
        if (!store.syncedLocations(s.userId).contains(siteId)) throw new Call.Refusal(403, Json.obj("error", "no access to site " + siteId));
        List<Object> templates = Json.list(Json.copy(store.projectTemplates.get(siteId)));
        List<Object> placeholders = new ArrayList<>();
        for (Object t : templates == null ? List.of() : templates) {
            List<Object> p = Json.list(Json.map(t).get("placeHolders"));
            if (p != null) placeholders.addAll(p);
        }
        c.send(200, Json.obj("projectTemplates", templates == null ? List.of() : templates, "placeHolders", placeholders));
    }

    /** Creates a project and its tasks (documents the next pull returns, numbered as new tasks) from a template. */
    private void instantiate(Call c, Store.Session s, String siteId, String templateId) throws IOException {
        if (!store.syncedLocations(s.userId).contains(siteId)) throw new Call.Refusal(403, Json.obj("error", "no access to site " + siteId));
        Map<String, Object> body = Json.map(c.json().get("instantiate"));
        if (body == null || body.get("name") == null) throw new Call.Refusal(422, Json.obj("error", "instantiate.name is required"));
        Map<String, Object> template = null;
        List<Object> templates = Json.list(store.projectTemplates.get(siteId));
        for (Object t : templates == null ? List.of() : templates) if (templateId.equals(Json.map(t).get("id"))) template = Json.map(t);
        if (template == null) throw new Call.Refusal(404, Json.obj("error", "template " + templateId + " not found"));
        Map<String, Object> places = Json.map(body.get("placePlaceholders"));
        Map<String, Object> assignees = Json.map(body.get("assigneePlaceholders"));
        String projectId = "project:" + UUID.randomUUID();
        String now = Store.now();
        Object projectPlace = places == null ? null : places.get(template.get("placePlaceHolderId"));
        Map<String, Object> projectDoc = Json.obj("type", "task-project", "base", "task", "locationRoot", siteId,
                "name", body.get("name"), "objectiveText", body.get("objectiveText"), "dueDate", body.get("dueDate"),
                "createdBy", body.get("createdBy"), "createdAt", now, "creationDate", now, "modifiedDate", now,
                "place", projectPlace, "residents", body.get("residents"), "projectTemplateName", template.get("name"),
                "isEmergency", false, "completedAt", null, "tagStatus", firstStatus(siteId, now));
        SyncApi.numberNewTask(store, projectDoc);
        store.putDoc(projectId, projectDoc, false);
        List<Object> tasks = Json.list(template.get("taskTemplates"));
        List<Object> created = new ArrayList<>();
        for (Object o : tasks == null ? List.of() : tasks) {
            Map<String, Object> t = Json.map(o);
            String taskId = "task:" + UUID.randomUUID();
            Object assignee = assignees == null ? null : assignees.get(t.get("assignToPlaceHolderId"));
            Object place = places == null ? projectPlace : places.getOrDefault(t.get("placePlaceHolderId"), projectPlace);
            Map<String, Object> taskDoc = Json.obj("type", "work-order", "base", "task", "locationRoot", siteId, "parent", projectId,
                    "name", t.get("name"), "objectiveText", t.get("objectiveText"), "dueDate", body.get("dueDate"),
                    "assignedTo", assignee, "place", place, "createdBy", body.get("createdBy"), "createdAt", now,
                    "creationDate", now, "modifiedDate", now, "isEmergency", false, "completedAt", null,
                    "tagStatus", firstStatus(siteId, now));
            SyncApi.numberNewTask(store, taskDoc);
            store.putDoc(taskId, taskDoc, false);
            created.add(taskId);
        }
        Map<String, Object> project = store.getDoc(projectId);
        project.put("tasks", created);
        store.putDoc(projectId, project, false);
        c.send(200, Json.obj("id", projectId, "tasks", created));
    }

    /**
     * A new task's status history, as the app starts one: an entry for the default open tag of
     * the site's task status table (none when the site has no such table).
     */
    private List<Object> firstStatus(String siteId, String now) {
        Map<String, Object> tables = Json.map(store.getDoc(siteId).get("statusTagTables"));
        String tableId = tables == null ? null : Json.str(tables.get("task"));
        Map<String, Object> table = tableId == null ? null : store.getDoc(tableId);
        Map<String, Object> tags = table == null ? null : Json.map(table.get("tags"));
        for (Object o : tags == null ? List.of() : tags.values()) {
            Map<String, Object> t = Json.map(o);
            if (t != null && "open".equals(t.get("state")) && Json.bool(t.get("defaultStatus"))) {
                return new ArrayList<>(List.of(Json.obj("tagId", t.get("tagId"), "tableId", tableId, "state", "open",
                        "entryDate", now, "exitDate", null)));
            }
        }
        return null;
    }

    /** Suggests a place (a place of the site whose name the text mentions) and the emergency flag. */
    private void hint(Call c, Store.Session s, String siteId) throws IOException {
        if (!store.syncedLocations(s.userId).contains(siteId)) throw new Call.Refusal(403, Json.obj("error", "no access to site " + siteId));
        String text = Json.str(c.json().get("objectiveText"));
        if (text == null) throw new Call.Refusal(422, Json.obj("error", "objectiveText is required"));
        String lower = text.toLowerCase(Locale.ROOT);
        String placeId = null;
        for (Map<String, Object> p : store.docsOfType("place", siteId)) {
            String name = Json.str(p.get("name"));
            if (name != null && lower.contains(name.toLowerCase(Locale.ROOT))) placeId = Json.str(p.get("_id"));
        }
        c.send(200, Json.obj("objectiveText", text, "placeId", placeId, "isEmergency", lower.contains("emergency"),
                "marker", null, "category", null, "subcategory", null, "workspace", null, "assignedTo", null,
                "assetId", null, "defaultCompletionSteps", List.of()));
    }

    /** The access controls of the task's place; the viewing list leaves the values out. */
    private void accessControls(Call c, Store.Session s, String taskId, boolean withValues) throws IOException {
        Map<String, Object> task = task(taskId, s);
        String place = c.query.get("place") != null && !c.query.get("place").isEmpty() ? c.query.get("place") : Json.str(task.get("place"));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : store.accessControls) {
            if (place == null || !place.equals(a.get("place"))) continue;
            Map<String, Object> item = Json.map(Json.copy(a));
            if (!withValues) item.put("details", Json.obj("value", null));
            out.add(item);
        }
        if (withValues) store.record("access-controls-viewed", Json.obj("taskId", taskId, "place", place, "userId", s.userId));
        c.send(200, Json.obj("accessControls", out));
    }

    private void resource(Call c, Store.Session s, String objectId, String resourceId) throws IOException {
        Map<String, Object> r = Json.map(store.resources.get(resourceId));
        if (r == null) throw new Call.Refusal(404, Json.obj("error", "resource " + resourceId + " not found"));
        store.record("resource", Json.obj("objectId", objectId, "resourceId", resourceId, "userId", s.userId, "request", c.json()));
        c.send(200, Json.obj("reviewRequired", r.get("reviewRequired"), "url", c.baseUrl() + "files/resources/" + resourceId));
    }
}

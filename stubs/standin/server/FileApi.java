// Stand-in for the app's server: files. Attachment uploads (upload URL, PUT of the bytes to a URL
// on this server, success/fail/cancel, status, delete, image variants; an asset's image joins
// the asset's media on success), profile images (kept, and
// served back at the same address), the asset partner calls (appliance data from the sent form
// fields; a photo cannot be read here), the resource files named in the data file and sites'
// pictures (a plain square of the site's colour). Bytes are kept in memory.
package standin.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.imageio.ImageIO;

final class FileApi {

    private final Store store;

    FileApi(Store store) {
        this.store = store;
    }

    boolean handle(Call c) throws IOException {
        if (c.is("PUT", "uploads", "*", "*")) {
            Store.Upload u;
            synchronized (store) {
                u = store.uploads.get(c.part(1) + "/" + c.part(2));
                if (u == null) throw new Call.Refusal(404, Json.obj("error", "no upload was announced for this URL"));
                u.data = c.body;
                u.contentType = c.header("Content-Type");
            }
            c.send(200, null);
            return true;
        }
        if (c.is("GET", "uploads", "*", "*")) {
            Store.Upload u;
            synchronized (store) {
                u = store.uploads.get(c.part(1) + "/" + c.part(2));
            }
            if (u == null || u.data == null) throw new Call.Refusal(404, Json.obj("error", "not found"));
            sendFile(c, u);
            return true;
        }
        if (c.is("GET", "files", "resources", "*")) {
            Map<String, Object> r = Json.map(store.resources.get(c.part(2)));
            if (r == null) throw new Call.Refusal(404, Json.obj("error", "not found"));
            c.addHeader("Content-Type", String.valueOf(r.getOrDefault("mimeType", "text/plain")));
            c.sendBytes(200, String.valueOf(r.get("content")).getBytes(StandardCharsets.UTF_8));
            return true;
        }
        if (c.is("GET", "api", "v1", "users", "*", "image")) {
            byte[] image;
            synchronized (store) {
                image = store.profileImages.get(c.part(3));
            }
            if (image == null) throw new Call.Refusal(404, Json.obj("error", "no profile image"));
            c.addHeader("Content-Type", "image/jpeg");
            c.sendBytes(200, image);
            return true;
        }
        if (c.is("GET", "files", "sites", "*", "picture.png")) {
            sitePicture(c, c.part(2));
            return true;
        }
        if (!"api".equals(c.part(0))) return false;
        if (c.is("POST", "api", "v2", "attachment", "*", "upload")) {
            announce(c, c.session(store), c.part(3));
        } else if (c.is("POST", "api", "v2", "attachment", "*", "*", "*") && List.of("success", "fail", "cancel").contains(c.part(4))) {
            c.session(store);
            synchronized (store) {
                Store.Upload u = store.uploads.get(c.part(3) + "/" + c.part(5));
                if (u == null) throw new Call.Refusal(404, Json.obj("error", "unknown attachment"));
                if (c.part(4).equals("success") && u.data == null) throw new Call.Refusal(409, Json.obj("error", "no bytes were uploaded"));
                u.state = c.part(4).equals("success") ? "success" : c.part(4).equals("fail") ? "failed" : "cancelled";
                if (u.state.equals("success")) addToAsset(u);
            }
            c.send(200, null);
        } else if (c.is("DELETE", "api", "v2", "attachment", "*", "delete", "*")) {
            c.session(store);
            synchronized (store) {
                if (store.uploads.remove(c.part(3) + "/" + c.part(5)) == null) throw new Call.Refusal(404, Json.obj("error", "unknown attachment"));
            }
            c.send(200, null);
        } else if (c.is("GET", "api", "v2", "attachment", "*", "upload_status")) {
            c.session(store);
            status(c, c.part(3));
        } else if (c.is("GET", "api", "v2", "attachment", "*", "image_variant", "*")) {
            imageVariant(c, c.part(3));
        } else if (c.is("POST", "api", "v1", "users", "*", "image")) {
            Store.Session s = c.session(store);
            if (!s.userId.equals(c.part(3))) throw new Call.Refusal(403, Json.obj("error", "only your own image can be changed"));
            Part file = multipart(c).get("file");
            if (file == null || file.data.length == 0) throw new Call.Refusal(422, Json.obj("error", "file is required"));
            synchronized (store) {
                store.profileImages.put(s.userId, file.data);
            }
            c.send(200, null);
        } else if (c.is("POST", "api", "v1", "asset", "asset_partner", "process_appliance_data")) {
            c.session(store);
            appliance(c);
        } else if (c.is("POST", "api", "v1", "asset", "asset_partner", "process_photo")) {
            c.session(store);
            c.send(422, Json.obj("error", "no appliance label could be read from the photo"));
        } else if (c.is("GET", "api", "v1", "asset", "asset_partner", "valid_asset_types")) {
            c.session(store);
            validAssetTypes(c);
        } else {
            return false;
        }
        return true;
    }

    private void announce(Call c, Store.Session s, String docId) throws IOException {
        Map<String, Object> request = c.json();
        if (request.get("filename") == null || request.get("mimeType") == null) {
            throw new Call.Refusal(422, Json.obj("error", "filename and mimeType are required"));
        }
        Store.Upload u = new Store.Upload();
        u.docId = docId;
        u.attachmentId = request.get("attachmentId") != null ? String.valueOf(request.get("attachmentId")) : UUID.randomUUID().toString();
        u.meta = request;
        u.userId = s.userId;
        u.createdAt = Store.now();
        synchronized (store) {
            store.uploads.put(docId + "/" + u.attachmentId, u);
        }
        c.send(200, Json.obj("url", c.baseUrl() + "uploads/" + docId + "/" + u.attachmentId, "attachmentId", u.attachmentId));
    }

    /**
     * An image uploaded for an asset joins the asset's record: its media (at its address on this
     * server) and its attachments' meta, as the app reads them back with the asset.
     */
    private void addToAsset(Store.Upload u) {
        Map<String, Object> asset = store.asset(u.docId);
        if (asset == null || !String.valueOf(u.meta.get("mimeType")).startsWith("image/")) return;
        List<Object> media = Json.list(asset.get("mediaUrls"));
        if (media == null) asset.put("mediaUrls", media = new ArrayList<>());
        String url = "uploads/" + u.docId + "/" + u.attachmentId;
        media.add(Json.obj("id", u.attachmentId, "purpose", u.meta.get("purpose"), "displayIndex", (long) media.size(),
                "discreteType", "image", "previewUrl", url, "thumbnailUrl", url, "fullUrl", url));
        List<Object> meta = Json.list(asset.get("attachmentsMeta"));
        if (meta == null) asset.put("attachmentsMeta", meta = new ArrayList<>());
        meta.add(Json.obj("id", u.attachmentId, "attachmentId", u.attachmentId, "purpose", u.meta.get("purpose"), "discreteType", "image"));
        store.saveAsset(asset, null);
    }

    private void status(Call c, String docId) throws IOException {
        List<Object> items = new ArrayList<>();
        Object docType = null;
        synchronized (store) {
            for (Store.Upload u : store.uploads.values()) {
                if (!u.docId.equals(docId)) continue;
                if (docType == null) docType = u.meta.get("docType");
                items.add(Json.obj("userId", u.userId, "attachmentId", u.attachmentId, "fileName", u.meta.get("filename"),
                        "purpose", u.meta.get("purpose"), "title", u.meta.get("title"),
                        "statusActivity", Json.obj("createdAt", u.createdAt, "state", u.state)));
            }
        }
        c.send(200, Json.obj("docId", docId, "docType", docType, "items", items));
    }

    private void imageVariant(Call c, String docId) throws IOException {
        int index;
        try {
            index = Integer.parseInt(c.query.getOrDefault("index", "0"));
        } catch (NumberFormatException e) {
            index = 0;
        }
        List<Store.Upload> images = new ArrayList<>();
        synchronized (store) {
            for (Store.Upload u : store.uploads.values()) {
                if (u.docId.equals(docId) && u.data != null && String.valueOf(u.meta.get("mimeType")).startsWith("image/")) images.add(u);
            }
        }
        if (index < 0 || index >= images.size()) throw new Call.Refusal(404, Json.obj("error", "no image"));
        sendFile(c, images.get(index));
    }

    private static void sendFile(Call c, Store.Upload u) throws IOException {
        Object type = u.meta.get("mimeType") != null ? u.meta.get("mimeType") : u.contentType;
        c.addHeader("Content-Type", type == null ? "application/octet-stream" : String.valueOf(type));
        c.sendBytes(200, u.data);
    }

    /** A site's picture: a plain square of the site's colour (its "pictureColor" in the data). */
    private void sitePicture(Call c, String siteId) throws IOException {
        Map<String, Object> site;
        synchronized (store) {
            site = store.getDoc(siteId);
        }
        String color = site == null ? null : Json.str(site.get("pictureColor"));
        if (color == null) throw new Call.Refusal(404, Json.obj("error", "no picture"));
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.decode(color));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        c.addHeader("Content-Type", "image/png");
        c.sendBytes(200, png.toByteArray());
    }

    private void appliance(Call c) throws IOException {
        Map<String, Part> parts = multipart(c);
        String serial = text(parts.get("serialNumber"));
        if (serial == null || serial.isBlank()) throw new Call.Refusal(422, Json.obj("error", "serialNumber is required"));
        store.record("asset-partner", Json.obj("serialNumber", serial, "modelNumber", text(parts.get("modelNumber")),
                "brandName", text(parts.get("brandName")), "assetType", text(parts.get("assetType")),
                "locationId", text(parts.get("locationId"))));
        c.send(200, Json.obj("appliance_uid", UUID.nameUUIDFromBytes(serial.getBytes(StandardCharsets.UTF_8)).toString(),
                "brand_id", null, "make", text(parts.get("brandName")), "model", text(parts.get("modelNumber")),
                "serial_number", serial, "product_type_id", text(parts.get("assetType")),
                "manufactured_year", null, "manufactured_month", null, "input_type", "manual"));
    }

    /** Enabled asset types of the global collection and of the site's own collection. */
    private void validAssetTypes(Call c) throws IOException {
        String site = c.query.get("locationId");
        List<Object> ids = new ArrayList<>();
        synchronized (store) {
            for (Map<String, Object> doc : store.docsOfType("asset-types", null)) {
                Object root = doc.get("locationRoot");
                if (root != null && !root.equals(site)) continue;
                Map<String, Object> types = Json.map(doc.get("assetTypes"));
                for (Object t : types == null ? List.of() : types.values()) {
                    Map<String, Object> type = Json.map(t);
                    if (type != null && "enabled".equals(type.get("enabled")) && !ids.contains(type.get("assetTypeId"))) ids.add(type.get("assetTypeId"));
                }
            }
        }
        c.send(200, Json.obj("asset_type_ids", ids));
    }

    // ---- multipart/form-data ----------------------------------------------------------------

    static final class Part {
        final byte[] data;

        Part(byte[] data) {
            this.data = data;
        }
    }

    private static String text(Part p) {
        return p == null ? null : new String(p.data, StandardCharsets.UTF_8);
    }

    /** The parts of a multipart/form-data body by their names. */
    private static Map<String, Part> multipart(Call c) {
        Map<String, Part> out = new LinkedHashMap<>();
        String type = c.header("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) throw new Call.Refusal(400, Json.obj("error", "multipart/form-data body expected"));
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 maps each byte to one char, so indexes are byte offsets.
        String body = new String(c.body, StandardCharsets.ISO_8859_1);
        int at = body.indexOf(boundary);
        while (at >= 0) {
            int start = at + boundary.length();
            if (body.startsWith("--", start)) break;
            int headersEnd = body.indexOf("\r\n\r\n", start);
            int next = body.indexOf("\r\n" + boundary, start);
            if (headersEnd < 0 || next < 0) break;
            String headers = body.substring(start, headersEnd);
            int n = headers.indexOf("; name=\"");
            if (n >= 0) {
                String name = headers.substring(n + 8, headers.indexOf('"', n + 8));
                out.put(name, new Part(body.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1)));
            }
            at = next + 2;
        }
        return out;
    }
}

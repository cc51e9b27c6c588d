// Stand-in for the AfterShip Android SDK (com.aftership.sdk, not served by any registry): a small
// working replacement with the members this project calls. It asks the AfterShip REST API
// (POST {endpoint}/couriers/detect) which couriers a tracking number may belong to.
package com.aftership.sdk;

import com.aftership.sdk.exception.AfterShipAPIException;
import com.aftership.sdk.model.AftershipOption;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts the tracking number as JSON to the option's endpoint plus /couriers/detect, with the API
 * key in a header, on one shared daemon worker thread that also runs the callback. A status of 300
 * or above becomes an AfterShipAPIException with that status, and an I/O or JSON failure becomes
 * one with code 0. Otherwise the callback gets each slug under data.couriers in order, or an empty
 * list when that array is absent.
 */
public class AfterShip {

    /** Receives the result of an asynchronous call, on the client's worker thread. */
    public interface Callback {
        void onSuccess(List<String> slugs);

        void onError(AfterShipAPIException error);
    }

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "aftership");
        thread.setDaemon(true);
        return thread;
    });

    private final String apiKey;
    private final AftershipOption option;

    public AfterShip(String apiKey, AftershipOption option) {
        this.apiKey = apiKey;
        this.option = option != null ? option : new AftershipOption();
    }

    /** Looks up the courier slugs that match the tracking number, most likely first. */
    public void detectCouriers(String trackingNumber, Callback callback) {
        WORKER.execute(() -> {
            List<String> slugs;
            try {
                slugs = detect(trackingNumber);
            } catch (AfterShipAPIException e) {
                callback.onError(e);
                return;
            }
            callback.onSuccess(slugs);
        });
    }

    private List<String> detect(String trackingNumber) throws AfterShipAPIException {
        HttpURLConnection connection = null;
        try {
            JSONObject body = new JSONObject().put("tracking", new JSONObject().put("tracking_number", trackingNumber));
            connection = (HttpURLConnection) new URL(option.getEndpoint() + "/couriers/detect").openConnection();
            connection.setConnectTimeout(option.getTimeoutMillis());
            connection.setReadTimeout(option.getTimeoutMillis());
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("aftership-api-key", apiKey);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            String text = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
            if (status >= 300) {
                throw new AfterShipAPIException(status, "AfterShip answered " + status + ": " + text, null);
            }
            JSONArray couriers = new JSONObject(text).getJSONObject("data").optJSONArray("couriers");
            List<String> slugs = new ArrayList<>();
            for (int i = 0; couriers != null && i < couriers.length(); i++) {
                slugs.add(couriers.getJSONObject(i).getString("slug"));
            }
            return slugs;
        } catch (IOException | JSONException e) {
            throw new AfterShipAPIException(0, e.getMessage(), e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = stream.read(chunk)) != -1; ) {
                buffer.write(chunk, 0, n);
            }
            return buffer.toString("UTF-8");
        }
    }
}

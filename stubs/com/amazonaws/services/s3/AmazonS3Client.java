// Stand-in for the AWS Mobile SDK for Android (aws-android-sdk-s3, not served by any registry): a
// small working replacement with the members this project calls.
// It stores objects with the S3 REST call PUT {endpoint}/{bucket}/{key}, unsigned. The endpoint is
// the system property "s3.endpoint" when set (e.g. a local server), else the region's S3 endpoint.
package com.amazonaws.services.s3;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.services.s3.model.ObjectMetadata;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class AmazonS3Client {

    /** Told how many bytes have gone out. */
    public interface ProgressListener {
        void onProgress(long bytesCurrent, long bytesTotal);
    }

    private final CognitoCachingCredentialsProvider credentials;
    private final ClientConfiguration configuration;
    private String endpoint;

    public AmazonS3Client(CognitoCachingCredentialsProvider credentials, ClientConfiguration configuration) {
        this.credentials = credentials;
        this.configuration = configuration != null ? configuration : new ClientConfiguration();
        String region = credentials != null && credentials.getRegion() != null ? credentials.getRegion().getName() : "us-east-1";
        this.endpoint = System.getProperty("s3.endpoint", "https://s3." + region + ".amazonaws.com");
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getEndpoint() {
        return endpoint;
    }

    /** Uploads the file as bucket/key; throws IOException when the server refuses it. */
    public void putObject(String bucket, String key, File file, ObjectMetadata metadata, ProgressListener progress) throws IOException {
        StringBuilder path = new StringBuilder(endpoint).append('/').append(URLEncoder.encode(bucket, "UTF-8"));
        for (String part : key.split("/")) {
            if (!part.isEmpty()) {
                path.append('/').append(URLEncoder.encode(part, "UTF-8").replace("+", "%20"));
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(path.toString()).openConnection();
        try {
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setConnectTimeout(configuration.getSocketTimeout());
            connection.setReadTimeout(configuration.getSocketTimeout());
            long total = file.length();
            connection.setFixedLengthStreamingMode(total);
            if (metadata != null) {
                if (metadata.getContentType() != null) {
                    connection.setRequestProperty("Content-Type", metadata.getContentType());
                }
                for (Map.Entry<String, String> entry : metadata.getUserMetadata().entrySet()) {
                    connection.setRequestProperty("x-amz-meta-" + entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            long sent = 0;
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                byte[] chunk = new byte[64 * 1024];
                for (int n; (n = in.read(chunk)) != -1; ) {
                    out.write(chunk, 0, n);
                    sent += n;
                    if (progress != null) {
                        progress.onProgress(sent, total);
                    }
                }
            }
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new IOException("S3 PUT " + path + " answered " + status + " " + connection.getResponseMessage());
            }
        } finally {
            connection.disconnect();
        }
    }
}

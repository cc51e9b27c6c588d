// Stand-in for the AWS Mobile SDK for Android (aws-android-sdk-s3, not served by any registry): a
// small working replacement with the members this project calls.
package com.amazonaws.services.s3.model;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The content type and user metadata sent with an object. */
public class ObjectMetadata {

    private String contentType;
    private final Map<String, String> userMetadata = new LinkedHashMap<>();

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }

    public void addUserMetadata(String key, String value) {
        userMetadata.put(key, value);
    }

    public Map<String, String> getUserMetadata() {
        return Collections.unmodifiableMap(userMetadata);
    }
}

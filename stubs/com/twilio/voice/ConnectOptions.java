// Stand-in for Twilio Voice (com.twilio:voice-android, not served by any registry). Voice calls need
// the Twilio service and a device audio path, neither of which exists here: a plain stand-in with
// the members this project calls, which lets the code run and reports every call as failed.
package com.twilio.voice;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** What an outgoing call is placed with: the access token and the parameters for the server. */
public class ConnectOptions {

    private final String accessToken;
    private final Map<String, String> params;

    private ConnectOptions(Builder builder) {
        this.accessToken = builder.accessToken;
        this.params = Collections.unmodifiableMap(new HashMap<>(builder.params));
    }

    public String getAccessToken() {
        return accessToken;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public static class Builder {
        private final String accessToken;
        private final Map<String, String> params = new HashMap<>();

        public Builder(String accessToken) {
            this.accessToken = accessToken;
        }

        public Builder params(Map<String, String> params) {
            this.params.clear();
            if (params != null) {
                this.params.putAll(params);
            }
            return this;
        }

        public ConnectOptions build() {
            return new ConnectOptions(this);
        }
    }
}

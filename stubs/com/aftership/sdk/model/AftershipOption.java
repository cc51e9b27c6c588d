// Stand-in for the AfterShip Android SDK (com.aftership.sdk, not served by any registry): a small
// working replacement with the members this project calls.
package com.aftership.sdk.model;

/** Where and how the client talks to the AfterShip API. */
public class AftershipOption {

    /** The API's base URL; the system property "aftership.endpoint" points it elsewhere (e.g. a local server). */
    private String endpoint = System.getProperty("aftership.endpoint", "https://api.aftership.com/v4");
    private int timeoutMillis = 20000;

    public AftershipOption() {
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public int getTimeoutMillis() {
        return timeoutMillis;
    }

    public void setTimeoutMillis(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }
}

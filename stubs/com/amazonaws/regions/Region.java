// Stand-in for the AWS Mobile SDK for Android (aws-android-sdk-s3, not served by any registry): a
// small working replacement with the members this project calls.
package com.amazonaws.regions;

/** A region by name and the domain its services live under. */
public class Region {

    private final String name;
    private final String domain;

    public Region(String name, String domain) {
        this.name = name;
        this.domain = domain;
    }

    public String getName() {
        return name;
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public String toString() {
        return name;
    }
}

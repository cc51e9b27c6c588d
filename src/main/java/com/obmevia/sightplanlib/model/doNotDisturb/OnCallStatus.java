/*
 * Holds one immutable on-call enabled flag, plus a shared "enabled" string constant.
 */
package com.obmevia.sightplanlib.model.doNotDisturb;

public class OnCallStatus {

    public static String ENABLED = "enabled";
    private final boolean enabled;

    public OnCallStatus(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

}

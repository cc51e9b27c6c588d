/*
 * Three status changes between open and closed; there is none for closed to closed.
 */
package com.obmevia.sightplanlib.model.status;

public enum StatusTagTransitionType {
    OpenToOpen,
    OpenToClosed,
    ClosedToOpen
}

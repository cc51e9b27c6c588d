package com.obmevia.sightplanmobile.sharedui;

public interface SimpleOffsetDecoration$OffsetMarker {
    /**
     * Top offset for the marked item.
     */
    int getTopOffset();
}

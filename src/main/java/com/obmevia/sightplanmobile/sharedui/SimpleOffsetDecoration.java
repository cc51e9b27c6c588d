/*
 * Groups two interfaces; any HeaderOffsetMarker is also an OffsetMarker, so it supplies a top
 * offset besides its header text.
 */
package com.obmevia.sightplanmobile.sharedui;

/**
 * Holds the SimpleOffsetDecoration callback interfaces.
 */
public final class SimpleOffsetDecoration {
    private SimpleOffsetDecoration() {
    }

    public interface HeaderOffsetMarker extends OffsetMarker {
        CharSequence getHeaderText();
    }

    public interface OffsetMarker {
        int getTopOffset();
    }
}

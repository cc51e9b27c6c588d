package com.obmevia.sightplanmobile.sharedui;

/**
 * Offset marker that also supplies the text for a header.
 */
public interface SimpleOffsetDecoration$HeaderOffsetMarker extends SimpleOffsetDecoration$OffsetMarker {
    CharSequence getHeaderText();
}

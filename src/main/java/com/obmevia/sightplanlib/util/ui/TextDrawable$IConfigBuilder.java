package com.obmevia.sightplanlib.util.ui;

/**
 * Marker interface with no members.
 */
public interface TextDrawable$IConfigBuilder {
}

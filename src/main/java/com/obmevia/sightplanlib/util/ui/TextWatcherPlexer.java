package com.obmevia.sightplanlib.util.ui;


/**
 * Holds the nested types TextChangeListener.
 */
public class TextWatcherPlexer {

    /**
     * Marker interface with no members.
     */
    public interface TextChangeListener {
    }
}

package com.obmevia.sightplanlib.util.ui;


/**
 * Holds the nested types IBuilder, IConfigBuilder, IShapeBuilder.
 */
public class TextDrawable {

    /**
     * Marker interface with no members.
     */
    public interface IBuilder {
    }

    /**
     * Marker interface with no members.
     */
    public interface IConfigBuilder {
    }

    /**
     * Marker interface with no members.
     */
    public interface IShapeBuilder {
    }
}

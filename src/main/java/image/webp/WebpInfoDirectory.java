/*
 * Gives the format name WebP and a static map from integer tag ids 1 to 4 to display names.
 */
package image.webp;

import java.util.HashMap;

import metadata.ImageMetadata;

/**
 * Tag names for WebP image metadata.
 */
public final class WebpInfoDirectory extends ImageMetadata {
    /**
     * Static and mutable. Every instance returns this one map, so a change made through
     * getTagNameMap affects all of them.
     */
    public static final HashMap tagNameMap = new HashMap();

    static {
        tagNameMap.put(1, "Image Height");
        tagNameMap.put(2, "Image Width");
        tagNameMap.put(3, "Has Alpha");
        tagNameMap.put(4, "Is Animation");
    }

    @Override
    public final String getFormatName() {
        return "WebP";
    }

    @Override
    public final HashMap getTagNameMap() {
        return tagNameMap;
    }
}

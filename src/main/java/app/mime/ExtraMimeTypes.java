/*
 * Map, built once at class load, from the extensions mkv and glb to their MIME types.
 */
package app.mime;

import app.display.UnmodifiableMaps;

import java.util.Map;

public abstract class ExtraMimeTypes {

    public static final Map extensionToMime = UnmodifiableMaps.twoEntryMap(
            "mkv", "video/x-matroska",
            "glb", "model/gltf-binary"
    );
}

/*
 * Holds the platform MimeTypeMap singleton plus two mirrored maps for HEIF and HEIC, one from MIME
 * type to extension and one back. For example, image/heic maps to heic, and heic maps to
 * image/heic.
 */
package app.mime;

import app.display.UnmodifiableMaps;

import android.webkit.MimeTypeMap;

import java.util.Map;

public abstract class HeifMimeTypes {

    public static final MimeTypeMap singleton = MimeTypeMap.getSingleton();

    public static final Map mimeToExtension = UnmodifiableMaps.twoEntryMap(
            "image/heif", "heif",
            "image/heic", "heic"
    );

    public static final Map extensionToMime = UnmodifiableMaps.twoEntryMap(
            "heif", "image/heif",
            "heic", "image/heic"
    );

}

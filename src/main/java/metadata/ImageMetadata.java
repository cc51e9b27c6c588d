package metadata;

import com.drew.metadata.Directory;

import java.util.HashMap;

/**
 * A metadata-extractor directory under the names this project's directories use: getFormatName is
 * the directory name, and the tag name table may be given by getTagNames or by getTagNameMap
 * (a subclass overrides one of the two).
 */
public abstract class ImageMetadata extends Directory {

    /** The directory's display name, for example "MP3". */
    public abstract String getFormatName();

    @Override
    public String getName() {
        return getFormatName();
    }

    /** Tag id to tag name. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public HashMap getTagNames() {
        return getTagNameMap();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected HashMap<Integer, String> getTagNameMap() {
        return getTagNames();
    }
}

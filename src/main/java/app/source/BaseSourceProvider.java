/*
 * Base type for item sources: subclasses must supply two ids, a label and an ItemKind, while the
 * other getters default to null and isSupported to false. createState supplies image requests.
 */
package app.source;

import app.assets.list.ItemKind;
import app.remotefetch.ImageRequestBuilder;

public abstract class BaseSourceProvider {
    public abstract String getPrimaryId();

    public abstract String getSecondaryId();

    public abstract String getLabel();

    public abstract ItemKind getDataSource();

    /**
     * Each call returns a new, empty image request, never a shared one.
     */
    public ImageRequestBuilder createState() {
        return new ImageRequestBuilder();
    }

    public String getFallbackTitle() {
        return null;
    }

    public String getFallbackSubtitle() {
        return null;
    }

    /**
     * Sources are unsupported unless a subclass overrides this to return true.
     */
    public boolean isSupported() {
        return false;
    }

    public String getDefaultLabel() {
        return null;
    }
}

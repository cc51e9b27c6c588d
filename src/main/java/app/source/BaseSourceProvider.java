package app.source;

import app.assets.list.ItemKind;
import app.remotefetch.SourceState;

/**
 * Subclasses must supply both ids, a label and a data source. The fallback texts default to null
 * and support to false.
 */
public abstract class BaseSourceProvider {
    public abstract String getPrimaryId();

    public abstract String getSecondaryId();

    public abstract String getLabel();

    public abstract ItemKind getDataSource();

    /**
     * Each call returns a new SourceState, never a shared one.
     */
    public SourceState createState() {
        return new SourceState();
    }

    public String getFallbackTitle() {
        return null;
    }

    public String getFallbackSubtitle() {
        return null;
    }

    public boolean isSupported() {
        return false;
    }

    public String getDefaultLabel() {
        return null;
    }
}

package app.analytics.event;

import java.util.LinkedHashMap;

/** Base of an analytics event: its name, the site it happened on and its own parameters. */
public abstract class NamedParams {

    public final String name;

    /**
     * name is fixed here; subclasses supply the site and their own parameters.
     */
    public NamedParams(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Adds the parameters to the given map.
     */
    public abstract void addParams(LinkedHashMap<String, Object> keyValues);

    public abstract String getSiteId();

    public abstract String getSiteName();

    /** The site name, as the event consumer reads it (site_name). */
    public String getMethod() {
        return getSiteName();
    }

    /** The site id, as the event consumer reads it (site_id). */
    public String getEndpoint() {
        return getSiteId();
    }
}

package app.analytics.event;

import java.util.LinkedHashMap;

/** Base of an analytics event: its name and its own parameters; the event consumer sends getEndpoint() as site_id and getMethod() as site_name. */
public abstract class NamedParams {

    public final String name;

    /**
     * name is fixed here; subclasses supply the matching parameters, method and endpoint.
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

    public abstract String getMethod();

    public abstract String getEndpoint();
}

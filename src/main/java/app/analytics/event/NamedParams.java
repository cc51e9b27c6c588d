package app.analytics.event;

import java.util.LinkedHashMap;

/** Base for a named set of parameters. */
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
    public abstract void addParams(LinkedHashMap keyValues);

    public abstract String getMethod();

    public abstract String getEndpoint();
}

/*
 * Exposes the one Queryable that SearchHandler matches a model against.
 */
package com.obmevia.sightplanlib.model.search;

public interface QueryRetriever {

    Queryable getQueryables();

    void setQueryables(Queryable queryables);
}

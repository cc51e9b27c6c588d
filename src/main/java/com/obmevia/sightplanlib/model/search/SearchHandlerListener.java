/*
 * Receives the models that matched a SearchHandler's latest search.
 */
package com.obmevia.sightplanlib.model.search;

import java.util.List;

public interface SearchHandlerListener<T> {
    void updateList(List<T> list);
}

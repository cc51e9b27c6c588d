/*
 * Filters a list of models by checking each model's query text against a search string. It uses
 * Android's Filter, so matching runs on a worker thread and the matches come back to a
 * SearchHandlerListener. Callers load models with setCurrentModels and then call filter.
 * performFiltering copies the list under dataLock, and publishResults hands the matched list to
 * the listener.
 */
package com.obmevia.sightplanlib.model.search;

import android.widget.Filter;

import com.facebook.imageutils.UiHelpers;

import java.util.ArrayList;
import java.util.List;

public class SearchHandler<T extends QueryRetriever> {
    private SearchHandler.SearchFilter searchFilter;
    /**
     * Set by each filter call and read by hasConstraint.
     */
    private CharSequence mostRecentConstraint;

    /**
     * Guards currentModels between setCurrentModels and the copy taken on the filtering thread.
     */
    private final Object dataLock = new Object();
    public final List<T> currentModels = new ArrayList<>();

    private SearchHandlerListener<T> searchHandlerListener;

    public SearchHandler(SearchHandlerListener<T> searchHandlerListener) {
        this.searchHandlerListener = searchHandlerListener;
    }

    public void filter(CharSequence charSequence) {
        this.mostRecentConstraint = charSequence;
        if (searchFilter == null) {
            // Created on the first filter call and reused for every later call.
            searchFilter = new SearchFilter();
        }

        searchFilter.filter(charSequence);
    }

    public boolean hasConstraint() {
        // True only when the text from the latest filter call is non-empty.
        return mostRecentConstraint.length() > 0;
    }

    public boolean queryableContainsQuery(Queryable queryable, CharSequence query) {
        // Delegates to UiHelpers.containsIgnoreCase with the String forms of the model's query
        // text and the search text.
        if (UiHelpers.containsIgnoreCase(queryable.queryString.toString(), query.toString())) {
            return true;
        }
        return false;
    }

    public void setCurrentModels(List<T> currentModels) {
        synchronized (dataLock) {
            // Replaces the contents rather than the list, because currentModels is a final field
            // that callers may hold a reference to.
            this.currentModels.clear();
            this.currentModels.addAll(currentModels);
        }
    }

    public class SearchFilter extends Filter {

        @Override
        public FilterResults performFiltering(CharSequence charSequence) {

            List<T> modelsCopy = new ArrayList<>();
            List<T> modelsMatched = new ArrayList<>();
            FilterResults results = new FilterResults();

            synchronized (dataLock) {
                modelsCopy.clear();
                // Copies under the lock so the matching loop runs without holding it and is
                // unaffected by a concurrent setCurrentModels.
                modelsCopy.addAll(currentModels);
            }

            // Walks the copy in order, so matches keep the order in which the models were
            // supplied.
            for (int i = 0; i < modelsCopy.size(); i++) {
                final T localModel = modelsCopy.get(i);
                if (queryableContainsQuery(localModel.getQueryables(), charSequence)) {
                    modelsMatched.add(localModel);
                }
            }
            results.values = modelsMatched;
            results.count = modelsMatched.size();
            return results;
        }

        @Override
        public void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // The cast holds because performFiltering always stores a List<T> in values.
            searchHandlerListener.updateList((List<T>) filterResults.values);
        }
    }
}

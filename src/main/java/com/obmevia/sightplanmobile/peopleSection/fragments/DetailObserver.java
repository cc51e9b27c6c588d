/*
 * Routes LiveData-style change callbacks to static handlers on PeopleDetailFragment, with the
 * integer id picking the handler and so the value type the observer expects. Id 0 expects a List,
 * 1 an EventState, and any other id a PeopleSectionValidityState.
 */
package com.obmevia.sightplanmobile.peopleSection.fragments;

import androidx.lifecycle.Observer;

import app.observable.EventState;

import com.obmevia.sightplanmobile.peopleSection.PeopleSectionValidityState;

import java.util.List;

public final class DetailObserver implements Observer {
    // Selects which handler this instance forwards to.
    public final int id;
    public final PeopleDetailFragment fragment;

    public DetailObserver(PeopleDetailFragment fragment, int id) {
        this.id = id;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        // The cast follows the id, so an observer with id 1 attached to a source that emits a List
        // throws ClassCastException on the first change; ids 2 and above all reach the default
        // branch.
        switch (this.id) {
            case 0:
                PeopleDetailFragment.onListChanged(this.fragment, (List) value);
                return;
            case 1:
                PeopleDetailFragment.onEventStateChanged(this.fragment, (EventState) value);
                return;
            default:
                PeopleDetailFragment.onValidityStateChanged(this.fragment, (PeopleSectionValidityState) value);
                return;
        }
    }
}

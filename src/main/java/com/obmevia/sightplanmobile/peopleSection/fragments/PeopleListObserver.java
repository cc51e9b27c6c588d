/*
 * Dispatches change notifications for PeopleListFragment to one of six static handlers chosen by
 * id, casting the emitted value to the type that handler takes. Ids 0 to 4 map to the page result,
 * first event state, integer value, second event state and validity state handlers; every other id
 * goes to the third event-state handler.
 */
package com.obmevia.sightplanmobile.peopleSection.fragments;

import app.observable.EventState;
import app.paging.PageResult;

import androidx.lifecycle.Observer;

import com.obmevia.sightplanmobile.peopleSection.PeopleSectionValidityState;

public final class PeopleListObserver implements Observer {
    // Selects which handler this instance forwards to.
    public final int id;
    public final PeopleListFragment fragment;

    public PeopleListObserver(PeopleListFragment fragment, int id) {
        this.id = id;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        // Ids 1, 3 and 5 or higher all expect an EventState, so confusing those ids raises no cast
        // error and simply calls a different handler.
        switch (this.id) {
            case 0:
                PeopleListFragment.onPageResultChanged(this.fragment, (PageResult) value);
                return;
            case 1:
                PeopleListFragment.onEventStateChanged(this.fragment, (EventState) value);
                return;
            case 2:
                // The Integer is unboxed before the call, so a null emission for id 2 throws
                // NullPointerException instead of reaching the handler.
                PeopleListFragment.onValueChanged(this.fragment, ((Integer) value).intValue());
                return;
            case 3:
                PeopleListFragment.onSecondEventStateChanged(this.fragment, (EventState) value);
                return;
            case 4:
                PeopleListFragment.onValidityStateChanged(this.fragment, (PeopleSectionValidityState) value);
                return;
            default:
                PeopleListFragment.onThirdEventStateChanged(this.fragment, (EventState) value);
                return;
        }
    }
}

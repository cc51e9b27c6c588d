/*
 * Passes change notifications to PeopleDetailTaskListFragment: an observer built with id 0 expects
 * a PageResult for the page handler, and any other id expects an EventState for the event-state
 * handler.
 */
package com.obmevia.sightplanmobile.peopleSection.fragments;

import app.observable.EventState;
import app.paging.PageResult;

import androidx.lifecycle.Observer;

public final class TaskListObserver implements Observer {
    // Selects which handler this instance forwards to.
    public final int id;
    public final PeopleDetailTaskListFragment fragment;

    public TaskListObserver(PeopleDetailTaskListFragment fragment, int id) {
        this.id = id;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        // Any nonzero id, negatives included, selects the event-state branch.
        if (this.id != 0) {
            PeopleDetailTaskListFragment.onEventStateChanged(this.fragment, (EventState) value);
        } else {
            PeopleDetailTaskListFragment.onPageResultChanged(this.fragment, (PageResult) value);
        }
    }
}

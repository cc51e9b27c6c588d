/*
 * Wraps one of three deferred actions as a Runnable held as an untyped target plus an id: id 0
 * closes a PeopleDetailFragment's details, id 1 dispatches navigation on a PeopleListFragment, and
 * any other id re-enables a View.
 */
package com.obmevia.sightplanmobile.peopleSection.fragments;

import android.view.View;

public final class FragmentRunnable implements Runnable {
    // Selects which handler this instance forwards to.
    public final int id;
    /**
     * Typed as Object because the default branch treats it as a View; the target must match the id
     * or run throws ClassCastException.
     */
    public final Object target;

    public FragmentRunnable(Object target, int id) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.id) {
            case 0:
                PeopleDetailFragment.closeDetails((PeopleDetailFragment) this.target);
                return;
            case 1:
                PeopleListFragment.dispatchNavigateToTaskList((PeopleListFragment) this.target);
                return;
            default:
                PeopleListFragment.enableView((View) this.target);
                return;
        }
    }
}

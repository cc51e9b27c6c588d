package com.obmevia.sightplanmobile.peopleSection.fragments;

import app.observable.EventState;
import app.paging.PageResult;

import androidx.lifecycle.Observer;

import com.obmevia.sightplanmobile.peopleSection.PeopleSectionValidityState;

/**
 * One observer class serves six PeopleListFragment streams. The id picks the stream, and each
 * stream expects its own value type.
 */
public final class PeopleListObserver implements Observer {
    // Selects which handler this instance forwards to.
    public final int id;
    public final PeopleListFragment fragment;

    public PeopleListObserver(PeopleListFragment peopleListFragment, int i) {
        this.id = i;
        this.fragment = peopleListFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.id) {
            case 0:
                PeopleListFragment.onPageResultChanged(this.fragment, (PageResult) obj);
                return;
            case 1:
                PeopleListFragment.onEventStateChanged(this.fragment, (EventState) obj);
                return;
            case 2:
                // The value is unboxed with no null check, so a null change here throws
                // NullPointerException.
                PeopleListFragment.onValueChanged(this.fragment, ((Integer) obj).intValue());
                return;
            case 3:
                PeopleListFragment.onSecondEventStateChanged(this.fragment, (EventState) obj);
                return;
            case 4:
                PeopleListFragment.onValidityStateChanged(this.fragment, (PeopleSectionValidityState) obj);
                return;
            // Any id above 4, or a negative id, ends up here and must carry an EventState.
            default:
                PeopleListFragment.onThirdEventStateChanged(this.fragment, (EventState) obj);
                return;
        }
    }
}

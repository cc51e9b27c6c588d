/*
 * Forwards view clicks to static handlers chosen by id, passing the clicked View along: id 0 goes
 * to the PeopleListFragment menu handler, id 1 to its field handler, and any other id to
 * PeopleDetailContainerFragment's button handler.
 */
package com.obmevia.sightplanmobile.peopleSection.fragments;

import android.view.View;

import com.obmevia.sightplanmobile.shared.lifecycle_component.ToolbarFragment;

public final class PeopleClickListener implements View.OnClickListener {
    // Selects which handler this instance forwards to.
    public final int id;
    /**
     * Typed as ToolbarFragment so one class serves both fragment types; onClick casts it to the
     * subtype its id expects and throws ClassCastException on a mismatch.
     */
    public final ToolbarFragment fragment;

    public PeopleClickListener(ToolbarFragment toolbarFragment, int i) {
        this.id = i;
        this.fragment = toolbarFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                PeopleListFragment.onMenuClick((PeopleListFragment) this.fragment, view);
                return;
            case 1:
                PeopleListFragment.onFieldClick((PeopleListFragment) this.fragment, view);
                return;
            default:
                PeopleDetailContainerFragment.onButtonClick((PeopleDetailContainerFragment) this.fragment, view);
                return;
        }
    }
}

/*
 * Click listener for the single sign-on organization lookup screen. It forwards each click and its
 * view to a static handler on the fragment, chosen by the fixed action index.
 */
package com.obmevia.sightplanmobile.authentication.ui;

import android.view.View;

public final class SingleSignOnLookupClickListener implements View.OnClickListener {
    public final int actionIndex;
    public final SingleSignOnOrganizationLookupFragment fragment;

    public SingleSignOnLookupClickListener(SingleSignOnOrganizationLookupFragment fragment,
                                           int actionIndex) {
        this.actionIndex = actionIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Index 0 handles the input field and 1 the back action; 2 and any other value run the
        // next action.
        switch (actionIndex) {
            case 0:
                SingleSignOnOrganizationLookupFragment.handleInputFieldClick(fragment, v);
                break;
            case 1:
                SingleSignOnOrganizationLookupFragment.handleBackClick(fragment, v);
                break;
            default:
                SingleSignOnOrganizationLookupFragment.handleNextClick(fragment, v);
                break;
        }
    }
}

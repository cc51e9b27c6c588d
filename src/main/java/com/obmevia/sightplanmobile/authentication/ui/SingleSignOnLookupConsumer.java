/*
 * RxJava callback for the organization lookup request that sends a lookup result or an error to
 * the matching static handler on SingleSignOnOrganizationLookupViewModel.
 */
package com.obmevia.sightplanmobile.authentication.ui;

import io.reactivex.rxjava3.functions.Consumer;

public final class SingleSignOnLookupConsumer implements Consumer {
    public final int actionIndex;
    public final SingleSignOnOrganizationLookupViewModel viewModel;

    public SingleSignOnLookupConsumer(SingleSignOnOrganizationLookupViewModel viewModel,
                                      int actionIndex) {
        this.actionIndex = actionIndex;
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object value) {
        // Only index 0 casts the value to OrganizationLookupUIResult. Every other index treats the
        // value as a Throwable, so those instances must be subscribed to the error path.
        switch (actionIndex) {
            case 0:
                SingleSignOnOrganizationLookupViewModel.handleLookupSuccess(this.viewModel, (OrganizationLookupUIResult) value);
                break;
            default:
                SingleSignOnOrganizationLookupViewModel.handleLookupError(this.viewModel, (Throwable) value);
                break;
        }
    }
}

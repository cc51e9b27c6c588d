package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.template_selection;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

public final class TemplateSelectionObserver implements Observer {
    public final int type;
    public final ProjectCreationFromTemplateSearchableController controller;

    public TemplateSelectionObserver(ProjectCreationFromTemplateSearchableController controller, int type) {
        this.type = type;
        this.controller = controller;
    }

    /**
     * type picks the handler: 0 for view-model events, 1 for template lists, and any other value
     * for network state. value is cast without a check, so a value of another type throws
     * ClassCastException.
     */
    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        int type = this.type;
        ProjectCreationFromTemplateSearchableController projectCreationFromTemplateSearchableController = this.controller;
        switch (type) {
            case 0:
                projectCreationFromTemplateSearchableController.handleViewModelEvent((ProjectCreationFromTemplateSearchableViewModel.Event) value);
                return;
            case 1:
                projectCreationFromTemplateSearchableController.submitTemplates((ArrayList) value);
                return;
            default:
                projectCreationFromTemplateSearchableController.handleNetworkChange((Boolean) value);
                return;
        }
    }
}

package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.template_selection;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

public final class TemplateSelectionObserver implements Observer {
    public final int type;
    public final ProjectCreationFromTemplateSearchableController controller;

    public TemplateSelectionObserver(ProjectCreationFromTemplateSearchableController projectCreationFromTemplateSearchableController, int i) {
        this.type = i;
        this.controller = projectCreationFromTemplateSearchableController;
    }

    /**
     * type picks the handler: 0 for view-model events, 1 for template lists, and any other value
     * for network state. obj is cast without a check, so a value of another type throws
     * ClassCastException.
     */
    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        int i = this.type;
        ProjectCreationFromTemplateSearchableController projectCreationFromTemplateSearchableController = this.controller;
        switch (i) {
            case 0:
                projectCreationFromTemplateSearchableController.handleViewModelEvent((ProjectCreationFromTemplateSearchableViewModel.Event) obj);
                return;
            case 1:
                projectCreationFromTemplateSearchableController.submitTemplates((ArrayList) obj);
                return;
            default:
                projectCreationFromTemplateSearchableController.handleNetworkChange((Boolean) obj);
                return;
        }
    }
}

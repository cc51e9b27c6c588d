package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.template_selection;

import android.view.View;

import app.databinding.TemplateItemBindingBase;

public final class SearchableClickListener implements View.OnClickListener {
    public final int type;
    public final ProjectCreationSearchableAdapter adapter;
    public final TemplateItemBindingBase item;

    public SearchableClickListener(ProjectCreationSearchableAdapter projectCreationSearchableAdapter, TemplateItemBindingBase templateItemBindingBase, int i) {
        this.type = i;
        this.adapter = projectCreationSearchableAdapter;
        this.item = templateItemBindingBase;
    }

    /**
     * type 0 is the row's root, every other value its radio button; both report the row's template
     * through the adapter. The binding passed in at construction is handed along rather than
     * looked up from the clicked view.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.type;
        ProjectCreationSearchableAdapter projectCreationSearchableAdapter = this.adapter;
        TemplateItemBindingBase templateItemBinding = this.item;
        switch (i) {
            case 0:
                projectCreationSearchableAdapter.onTemplateClicked(templateItemBinding);
                return;
            default:
                projectCreationSearchableAdapter.onTemplateClicked(templateItemBinding);
                return;
        }
    }
}

package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.category;

import android.view.View;

import com.obmevia.sightplanlib.model.location.SPLocation;

/**
 * One listener type serves both row kinds. The holder, location and item are captured when it is
 * built, not read at click time.
 */
public final class CategoryItemClickListener implements View.OnClickListener {
    public final int action;
    public final TaskEditCategoryListAdapter.CategoryListViewHolder holder;
    public final SPLocation location;
    public final CategoryListItem item;

    public CategoryItemClickListener(TaskEditCategoryListAdapter.CategoryListViewHolder categoryListViewHolder, SPLocation sPLocation, CategoryListItem categoryListItem, int i) {
        this.action = i;
        this.holder = categoryListViewHolder;
        this.location = sPLocation;
        this.item = categoryListItem;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 is the row's own click; every other value the chevron, which opens the
        // subcategory list.
        switch (this.action) {
            case 0:
                // the row and its radio button
                this.holder.handleItemClick(this.location, this.item);
                return;
            default:
                // the chevron
                this.holder.openSubcategoryList();
                return;
        }
    }
}

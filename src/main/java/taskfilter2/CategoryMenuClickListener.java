/*
 * Handles a menu item for the category filter by either emptying or filling the category and
 * subcategory selections in TaskFilterSettings, chosen by action. Both paths clear subcategories
 * and then categories first, then call mutate and refresh the whole adapter.
 */
package taskfilter2;

import android.view.MenuItem;

import com.obmevia.sightplanlib.model.classification.CategoryType;
import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings;


public final class CategoryMenuClickListener implements MenuItem.OnMenuItemClickListener {
    // 0 clears categories and subcategories, any other value selects all of them
    public final int action;
    public final CategoryFilterAdapter category;

    public CategoryMenuClickListener(CategoryFilterAdapter category, int action) {
        this.action = action;
        this.category = category;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (this.action) {
            case 0:
                {
                    CategoryFilterAdapter adapter = this.category;
                    ((TaskFilterSettings) adapter.filterSettings).clearSubcategories();
                    ((TaskFilterSettings) adapter.filterSettings).clearCategories();
                    ((TaskFilterSettings) adapter.filterSettings).mutate();
                    adapter.filterAdapterWeakReference.get().notifyDataSetChanged();
                    // Returning false leaves the menu click unconsumed.
                    return false;
                }
            // Clearing first means select-all ends with exactly the grouped categories and their
            // subcategories, with no earlier entries kept.
            default:
                {
                    CategoryFilterAdapter adapter = this.category;
                    ((TaskFilterSettings) adapter.filterSettings).clearSubcategories();
                    ((TaskFilterSettings) adapter.filterSettings).clearCategories();
                    // Each key of categoriesGrouped is added as a category, and each CategoryType
                    // listed under it is added as a subcategory by its id. Types whose id is null
                    // are skipped.
                    for (String categoryName : adapter.categoriesGrouped.keySet()) {
                        ((TaskFilterSettings) adapter.filterSettings).addCategory(categoryName);
                        for (CategoryType type : adapter.categoriesGrouped.get(categoryName)) {
                            String id = type.getId();
                            if (id != null)
                                ((TaskFilterSettings) adapter.filterSettings).addSubcategory(id);
                        }
                    }

                    ((TaskFilterSettings) adapter.filterSettings).mutate();
                    adapter.filterAdapterWeakReference.get().notifyDataSetChanged();
                    return false;
                }
        }
    }
}

/*
 * Runs one of two jobs for a CategoryFilterAdapter, chosen by action. It either refreshes the
 * right-hand menu item from how much is selected, or sets the toolbar title and then runs the
 * adapter's category updater.
 */
package taskfilter2;

import app.filtering.ScreenStateA;
import app.filtering.ScreenStateF;

import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings;

public final class CategoryStateRunnable implements Runnable {
    // 0 updates the right menu item, any other value sets the toolbar title
    public final int action;
    public final CategoryFilterAdapter category;

    public CategoryStateRunnable(CategoryFilterAdapter category, int action) {
        this.action = action;
        this.category = category;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                {
                    CategoryFilterAdapter adapter = this.category;
                    int subcategoriesSize = ((TaskFilterSettings) adapter.filterSettings).subcategoriesSize();
                    // Selected categories plus selected subcategories are compared with
                    // getTotalCategoriesSize. For example, 3 + 9 against a total of 12 passes
                    // ScreenStateA with workspaceCategoryHeaders, while 3 + 8 passes ScreenStateF
                    // with categoryHeaders.
                    if (((TaskFilterSettings) adapter.filterSettings).categoriesSize() + subcategoriesSize == adapter.categories.getTotalCategoriesSize())
                        adapter.onRightMenuItemChanged(new ScreenStateA(), adapter.workspaceCategoryHeaders);
                    else
                        adapter.onRightMenuItemChanged(new ScreenStateF(), adapter.categoryHeaders);
                    return;
                }
            default:
                {
                    CategoryFilterAdapter adapter = this.category;
                    // The title is set before the change runnable (categoryUpdater) runs.
                    adapter.onToolbarTitleChanged(R.string.category_state_runnable_on_toolbar_title_changed);
                    adapter.getCategoryUpdater().run();
                    return;
                }
        }
    }
}

/*
 * Feeds paging results into an EpoxyPackageListController, with the kind field choosing the input
 * type. Kind 0 takes a PageResult: it updates the search listener depending on whether the items
 * are empty and whether the page failed, then stores the items and the result on the controller.
 * Any other kind takes a SectionInfo and records its row count.
 */
package app.packages.list;

import app.paging.PageResult;
import app.paging.SectionInfo;

import com.obmevia.sightplanmobile.packages.package_list.listAdapter.EpoxyPackageListController;
import com.obmevia.sightplanmobile.packages.package_list.listAdapter.PackagesSearchListener;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

public final class PackageListConsumer implements Consumer<Object> {

    public final int kind;
    public final EpoxyPackageListController controller;

    public PackageListConsumer(EpoxyPackageListController controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final void accept(Object value) {
        EpoxyPackageListController packageListController = controller;

        switch (kind) {
            case 0: {
                // The cast requires kind 0 to be paired with a PageResult stream; any other value
                // type throws ClassCastException.
                PageResult result = (PageResult) value;

                List items = result.items;

                // There are three cases. Empty and failed calls onSearchActiveChanged(true) and
                // then onFilterCleared. Empty and not failed calls onSearchActiveChanged(true) and
                // then onFilterClicked. Non-empty calls onFilterCleared first and then
                // onSearchActiveChanged(true).
                if (items.isEmpty() && result.failed) {
                    PackagesSearchListener listener = packageListController.getPackagesSearchListener();
                    listener.onSearchActiveChanged(true);
                    listener.onFilterCleared();
                } else if (items.isEmpty()) {
                    PackagesSearchListener listener = packageListController.getPackagesSearchListener();
                    listener.onSearchActiveChanged(true);
                    listener.onFilterClicked();
                } else {
                    PackagesSearchListener listener = packageListController.getPackagesSearchListener();
                    listener.onFilterCleared();
                    listener.onSearchActiveChanged(true);
                }

                packageListController.setCurrentModelsReference(items);
                packageListController.setData(result);
                return;
            }
            // Every kind other than 0 lands here. For example, a SectionInfo with 12 rows sets the
            // total available rows to 12 and turns search off.
            default: {
                SectionInfo info = (SectionInfo) value;
                int size = info.rows.size();

                packageListController.setTotalAvailableRows(size);
                PackagesSearchListener listener = packageListController.getPackagesSearchListener();
                listener.onSearchActiveChanged(false);
            }
        }
    }
}

/*
 * Epoxy interceptor that passes each model list Epoxy builds to the package list controller
 * through setEpoxyModelList.
 */
package app.packages.list;

import com.airbnb.epoxy.EpoxyController;
import com.obmevia.sightplanmobile.packages.package_list.listAdapter.EpoxyPackageListController;

import java.util.List;

public final class PackageListInterceptor implements EpoxyController.Interceptor {

    public final EpoxyPackageListController controller;

    public PackageListInterceptor(EpoxyPackageListController controller) {
        this.controller = controller;
    }

    @Override
    public final void intercept(List models) {
        EpoxyPackageListController c = controller;
        c.setEpoxyModelList(models);
    }
}

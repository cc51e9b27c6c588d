/*
 * Toolbar menu handler for a package details fragment. Type 0 opens the description editor, type 1
 * the photo editor, and any other type asks the hosting activity to show the package's provider.
 * Every branch returns true, marking the click as consumed. ToolbarConfigMapper builds one
 * instance for each menu entry.
 */
package app.packagedetails;

import android.view.MenuItem;

import com.obmevia.sightplanlib.util.ui.NavigationDelegate;
import com.obmevia.sightplanmobile.packages.edit_package.EditPackageActivity;

public final class PackageMenuClickListener implements MenuItem.OnMenuItemClickListener {
    // Selects which menu action is performed.
    public final int type;
    public final PackageDetailsFragment fragment;

    public PackageMenuClickListener(PackageDetailsFragment packageDetailsFragment, int i) {
        this.type = i;
        this.fragment = packageDetailsFragment;
    }

    @Override // android.view.MenuItem.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (this.type) {
            case 0:
                PackageDetailsFragment packageDetailsFragment = this.fragment;
                String packageId = packageDetailsFragment.getPackageId();
                EditPackageActivity.start(packageDetailsFragment.getActivity(), packageId, "EDIT_DESCRIPTION");
                return true;
            case 1:
                PackageDetailsFragment packageDetailsFragment2 = this.fragment;
                String packageId2 = packageDetailsFragment2.getPackageId();
                EditPackageActivity.start(packageDetailsFragment2.getActivity(), packageId2, "EDIT_PHOTOS");
                return true;
            default:
                PackageDetailsFragment packageDetailsFragment3 = this.fragment;
                // The provider action only fires when the hosting activity implements
                // ProviderNavigationDelegate. Otherwise nothing happens, yet the click is still
                // reported as handled.
                if (packageDetailsFragment3.getActivity() instanceof NavigationDelegate.ProviderNavigationDelegate) {
                    ((NavigationDelegate.ProviderNavigationDelegate) packageDetailsFragment3.getActivity()).onProviderSelected(packageDetailsFragment3.getPackageId());
                }
                return true;
        }
    }
}

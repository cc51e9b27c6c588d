/*
 * Runs one of the package list fragment's deferred steps, chosen by kind, when posted to its main
 * handler or run on the UI thread.
 */
package app.packages2;

public final class PackageListTask implements Runnable {
    public final int kind;
    public final PackageListFragment fragment;

    public PackageListTask(PackageListFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // 0 reloads the list, 1 rebuilds the toolbar with the updating subtitle, 2 hides the
        // shimmer, 3 sets loading.
        switch (this.kind) {
            case 0:
                PackageListFragment packageListFragment = this.fragment;
                packageListFragment.loading = false;
                // Removed first because recreateController adds a new decoration without removing
                // the old one.
                packageListFragment.recyclerView.removeItemDecoration(packageListFragment.decoration);
                packageListFragment.recreateController();
                return;
            case 1:
                this.fragment.updateToolbar(true);
                return;
            case 2:
                PackageListFragment packageListFragment2 = this.fragment;
                Boolean bool = Boolean.FALSE;
                packageListFragment2.setShimmerVisible(bool);
                return;
            case 3:
                this.fragment.loading = true;
                return;
            // Kind 4 and any other value clear loading only when search is closed.
            default:
                PackageListFragment packageListFragment3 = this.fragment;
                if (!packageListFragment3.searchViewOpen) {
                    packageListFragment3.loading = false;
                    return;
                }
                return;
        }
    }
}

/*
 * Fragment base that owns a ToolbarBinder and, when its view is destroyed, releases the binder's
 * search listener, menu and Rx subscriptions before dropping it. Between onStart and onStop it is
 * registered with the shared NetworkMonitor. The online and offline callbacks do nothing here, so
 * subclasses can override them. It also decides multi-pane layout from a preference and the window
 * width, and supplies empty toolbar configs.
 */
package com.obmevia.sightplanmobile.shared.lifecycle_component;

import app.network.NetworkMonitor;
import app.toolbar.ToolbarBinder;
import app.toolbar.ToolbarConfig;
import app.toolbar.ToolbarTitleConfig;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.SearchView;

import com.obmevia.sightplanlib.network.Network;
import com.obmevia.sightplanlib.util.Device;
import com.obmevia.sightplanmobile.interfaces.DrawerDelegate;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * Implementation of <code>BaseFragment</code> that holds a
 * <code>ToolbarBinder</code> and listens for network state changes.
 */
public class ToolbarFragment extends BaseFragment implements Network.NetworkStateChangeListener {
    protected ToolbarBinder toolbarController;

    public boolean isInMultiPaneMode() {
        final SharedPreferences sharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(getContext());

        final boolean preference = sharedPrefs
                        .getBoolean("obmevia_misc_preferences_tablet_layout", true);

        // Multi-pane only when the tablet-layout preference is false and the window is wide
        // enough. The preference defaults to true, so with nothing stored the result is false.
        return !preference && Device.windowWidthIsTabletCompatible();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();

        // Read into a local once. The null check makes a repeated call, or a fragment that never
        // got a binder, a no-op.
        ToolbarBinder fc = this.toolbarController;
        if (fc != null) {
            fc.setNextMenuId(0);
            SearchView searchView = fc.getSearchView();
            if (searchView != null) {
                searchView.setOnQueryTextListener(null);
            }
            fc.setSearchView(null);
            fc.getToolbar().getMenu().clear();
            CompositeDisposable disposables = fc.getSubscriptions();
            if (disposables != null) {
                disposables.dispose();
            }
            // Subscriptions are disposed before being cleared, so no Rx callback outlives the
            // view.
            fc.setSubscriptions(null);
            this.toolbarController = null;
        }
    }

    @Override public void onStart() {
        super.onStart();
        NetworkMonitor.instance.addListener(this);
    }

    @Override public void onStop() {
        // Mirrors onStart, so the listener is registered only between start and stop.
        NetworkMonitor.instance.removeListener(this);
        super.onStop();
    }

    @Override
    public void networkWentOnline() {
        // No-op
    }

    @Override
    public void networkWentOffline() {
        // No-op
    }

    public void toggleDrawer() {
        // Only ever opens the drawer; a host activity that is not a DrawerDelegate is ignored.
        if (getActivity() instanceof DrawerDelegate) {
            DrawerDelegate d = (DrawerDelegate) getActivity();
            d.openDrawer();
        }
    }

    public ToolbarConfig vendEmptyToolbarConfig() {
        return new ToolbarConfig(null, null, null);
    }

    public ToolbarTitleConfig vendEmptyToolbarTitleConfig() {
        return new ToolbarTitleConfig("", 16, null, null, null, null, null);
    }
}

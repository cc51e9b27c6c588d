/*
 * Background worker that subscribes, on beginWork, to the packages stream of the app's storage
 * repository. Emissions go to a ScanResultConsumer built with this worker, and errors go to a
 * LoggingConsumer. The Disposable is kept so that destroy can end the subscription.
 */
package app.packages.list;

import android.content.Context;

import app.buildinfo.BaseWorker;
import app.paging.LoggingConsumer;
import app.paging.PageController;
import app.scan.ScanResultConsumer;
import app.sync.StorageComponentImpl;

import com.obmevia.sightplanmobile.AppAccess;
import com.obmevia.sightplanmobile.ObmeViaMobileApp;
import com.obmevia.sightplanmobile.packages.package_list.listAdapter.PackagesSearchListener;

import io.reactivex.rxjava3.disposables.Disposable;

public final class PackageListWorker extends BaseWorker {

    public PageController cachedState;
    public final PackagesSearchListener searchListener;

    public Disposable subscription;

    public PackageListWorker(
            final Context context,
            final PackagesSearchListener packagesSearchListener
    ) {
        super(context, "PackageListWorker");
        searchListener = packagesSearchListener;
    }

    @Override
    public final void beginWork() {
        // The cast assumes the data storage component is a StorageComponentImpl; any other type
        // throws ClassCastException. The subscription is stored in a field because destroy reads
        // it to dispose it.
        subscription = ((StorageComponentImpl) AppAccess.getDataStorageComponent(
                ObmeViaMobileApp.appContext
        )).getPeopleListRepository().getPackages().subscribe(
                new ScanResultConsumer(this, 10),
                new LoggingConsumer(18)
        );
    }

    @Override
    public final void destroy() {
        // The field is copied to a local before the null check. Calling destroy before beginWork
        // has set the field does nothing.
        Disposable local = subscription;
        if (local != null) local.dispose();
    }
}

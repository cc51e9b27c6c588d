/*
 * Builds the package list's page-controller source data from the latest location, filter settings
 * and page size. It reads the display mode from preferences, builds a PackageListRowBuilder, and
 * composes a query over the user database that selects the package fields. These are bundled with
 * the page size and settings into PackagePageControllerSourceData. It runs once per combined
 * emission, so a changed display-mode preference takes effect on the next emission.
 */
package app.packagelist

import app.packages.list.PackageListRowBuilder
import app.query2.TagQueries
import com.couchbase.lite.K_2
import com.couchbase.lite.L_2
import com.couchbase.lite.n
import com.couchbase.lite.n0_2
import com.couchbase.lite.o0
import com.obmevia.sightplanlib.model.Status
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanmobile.packages.package_list.filtering.PackageFilterSettings
import io.reactivex.rxjava3.functions.Function3
import pagecontroller.PackagePageControllerSourceData
import obmevia.util.adapter.TypedHandler

class LocationFilterCombiner(val state: PackageListState) :
    Function3<Any, Any, Any, Any> {

    override fun apply(locationObject: Any, filterSettingsObject: Any, pageSizeObject: Any): Any {
        val packageFilter = locationObject as SPLocation
        val filterSettings = filterSettingsObject as PackageFilterSettings
        val rowsPerPage = pageSizeObject as Int

        val displayMode = PackageListState.loadDisplayMode()

        val handler = PackageListRowBuilder(filterSettings, displayMode)

        // databaseHandler.database is force-unwrapped, so a handler whose database is null throws
        // here.
        val database = state.databaseHandler.database!!
        val locationId = packageFilter.docId()
        val pkg = n0_2(n.d)
        val packageStatus = filterSettings.packageStatus
        var typeCheck: L_2 = L_2.i("type").d(
            K_2(
                "package"
            )
        )
        // A location without a docId chains no "locationRoot" condition onto typeCheck.
        if (locationId != null) {
            val locationCheck: L_2 =
                L_2.i("locationRoot").d(
                    K_2(
                        locationId
                    )
                )
            typeCheck = typeCheck.a(locationCheck)
        }
        // A null status chains no "completedAt" condition. Status.RECEIVED, compared by identity,
        // chains one form and every other status chains the other.
        if (packageStatus != null) {
            typeCheck = typeCheck.a(
                if (packageStatus === Status.RECEIVED) {
                    L_2.i("completedAt").f()
                } else {
                    L_2.i("completedAt").g()
                }
            )
        }
        val query = n.b(
            pkg,
            n0_2(n.e),
            o0.a("carrier"),
            o0.a("resident"),
            o0.a("subType"),
            o0.a("packageCondition"),
            o0.a("place"),
            o0.a("completedAt"),
            o0.a(
                "notifiedState"
            ),
            o0.a("createdAt"),
            o0.a("photoAttachmentIds"),
            o0.a(
                "trackingNumber"
            ),
            o0.a("locationRoot")
        )
            .i(TagQueries.forDatabase(database))
            .i(typeCheck)
        // TypedHandler kind 13 wraps the same row builder that is also passed as the first
        // source-data argument.
        val rowHandler = TypedHandler(handler, 13)
        return  PackagePageControllerSourceData(
            handler,
            query,
            rowHandler,
            rowsPerPage,
            filterSettings
        )
    }
}

package app.packagelist

import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import app.database2.UserDatabaseManager
import app.filtering.PackageFilterHolder
import app.tasklist.ComplexityMode
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import com.f2prateek.rx.preferences2.RxSharedPreferences
import io.reactivex.rxjava3.core.Observable

class PackageListState constructor(
    filterSettingsProvider: PackageFilterHolder,
    locationChanges: Observable<*>,
    databaseHandler: UserDatabaseManager,
    pageSizeManager: PageSizeManager
) {

    companion object {


        /** Loads the user's preference for display mode from shared prefs. */
        fun loadDisplayMode(): ComplexityMode {
            val obmeViaMobileApp = ObmeViaMobileApp.instance
            val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(
                AppAccess.getAppContext()
            ) ?: throw NullPointerException("preferences == null")

            // The served RxSharedPreferences shares the preference key-change stream.
            val advanced: Boolean? = RxSharedPreferences.create(preferences)
                .getBoolean("obmevia_package_list_advanced", false)
                .get()

            return if (advanced!!) ComplexityMode.ADVANCED else ComplexityMode.SIMPLE
        }
    }

    /** A provider of the current package filter settings. */
    val filterSettingsProvider: PackageFilterHolder = filterSettingsProvider

    /** A stream listening for changes to the current selected Location. */
    val locationChanges: Observable<*> = locationChanges


    /** Controls for showing page size. */
    val pageSizeManager: PageSizeManager

    /** The database handler from which data gets retrieved. */
    val databaseHandler: UserDatabaseManager

    /**
     * The property initializer runs before init assigns databaseHandler and pageSizeManager. defer
     * postpones reading them until subscription. replay(1).refCount() shares one pipeline, replays
     * the latest value to late subscribers and disconnects after the last one leaves.
     */
    val packages: Observable<*> =
        Observable.defer(
            ObservableSupplier(
                this,
                0
            )
        ).replay(1).refCount()

    /**
     * These assignments come after packages is built, so they depend on packages deferring its
     * reads.
     */
    init {
        this.databaseHandler = databaseHandler
        this.pageSizeManager = pageSizeManager



    }


}

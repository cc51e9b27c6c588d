/*
 * Merges four Rx stream values into one MapUpdate, and also serves as a search listener whose
 * callbacks do nothing.
 */
package app.map

import app.packagelist.TaskPlacePinInfo
import com.obmevia.sightplanlib.model.ChangeSet
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanmobile.packages.package_list.listAdapter.PackagesSearchListener
import io.reactivex.rxjava3.functions.Function4

object UserPinCombiner:
    Function4<TaskPlacePinInfo, ChangeSet, SPLocation, Pair<*, *>, MapUpdate>,
    PackagesSearchListener {

    /**
     * Takes the change set's changed model cast to SPUser, which throws for any other type, plus
     * the location and the pin info's features and row count; the fourth value is ignored.
     */
    override fun apply(featureInfo: TaskPlacePinInfo, changeSet: ChangeSet, location: SPLocation, t4: Pair<*, *>): MapUpdate =
        MapUpdate(
            changeSet.changedModel as SPUser,
            location,
            featureInfo.features,
            featureInfo.totalQueryRows
        )

    /**
     * All four search callbacks are empty, so registering this object reacts to no search or
     * filter change.
     */
    override fun onSearchActiveChanged(isSearchActive: Boolean) {}

    override fun onSearchCleared() {}

    override fun onFilterClicked() {}

    override fun onFilterCleared() {}
}

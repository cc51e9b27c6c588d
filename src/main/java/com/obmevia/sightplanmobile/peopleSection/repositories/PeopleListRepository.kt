/*
 * Backs the people list screen: it hands out the paging controller and forwards search text and
 * load-more requests to the data source. It also adjusts the shared filter settings to the user's
 * permissions. Validity updates combine the signed-in user's model changes with location changes,
 * then rerun a permission check whose rules match the detail repository's.
 */
package com.obmevia.sightplanmobile.peopleSection.repositories

import app.di2.AppSession
import app.packages2.PeopleFilterHolder
import app.paging.PageController
import com.obmevia.sightplanlib.model.PeopleSectionMode
import com.obmevia.sightplanlib.model.ProvidedModelChangeObservable
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.user.Permission
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanmobile.peopleSection.PeopleSectionValidityState
import com.obmevia.sightplanmobile.peopleSection.dataSources.PeopleListItemDataSource
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

class PeopleListRepository @Inject constructor(
    private val dataSource: PeopleListItemDataSource,
    private val locationChanges: Observable<SPLocation>,
    private val provider: PeopleFilterHolder
) {

    /**
     * applyPermissions changes the settings object, which is then handed back through
     * updateSettings so the holder receives the adjusted settings.
     */
    fun configureFilterSettingsForPermission() {
        val settings = provider.settings
        settings.applyPermissions()
        provider.updateSettings(settings)
    }

    fun getPeopleListItemPageController(): Observable<PageController> {
        return dataSource.getListItemPageController()
    }

    /**
     * Uses the same order and rules as PeopleDetailRepository.checkPeopleStateValidity; a change
     * to one should be mirrored in the other.
     */
    private fun checkPeopleStateValidity(permissions: Permission?): PeopleSectionValidityState {
        if(permissions == null) { return PeopleSectionValidityState.INVALID }
        val canEditResidents = permissions.manageResidents
        if(!canEditResidents && !permissions.viewResidents && !permissions.viewUsers && !permissions.admin)
        { return PeopleSectionValidityState.INVALID }
        if(!permissions.viewUsers && !permissions.admin) {
            val filterSettings = provider.settings

            if (filterSettings.sectionMode == PeopleSectionMode.USER) {
                return PeopleSectionValidityState.INVALID_USERS
            }
        }
        if(!permissions.viewResidents && !canEditResidents) {
            val filterSettings = provider.settings
            if (filterSettings.sectionMode == PeopleSectionMode.RESIDENT) { return PeopleSectionValidityState.INVALID_RESIDENTS }
        }

        return PeopleSectionValidityState.GOOD
    }

    private fun getUserChangeObservable(): Observable<SPUser> {
        val user = AppSession.getInstance().user
        return ProvidedModelChangeObservable.fromIds(listOf(user?.docId()), true).switchMap {
            Observable.create<SPUser> OnSubscribe@{ emitter ->
                val user = it.changedModel as? SPUser
                // A missing model or a non-SPUser ends the whole validity stream with an error,
                // where the detail repository emits INVALID instead.
                if (user == null) {
                    emitter.onError(NullPointerException("User is null. Failed to subscribe to validity updates"))
                    return@OnSubscribe
                }
                emitter.onNext(user)
            }
        }
    }

    fun getStateValidityUpdates(): Observable<PeopleSectionValidityState> {
        // combineLatest emits nothing until both the user stream and locationChanges have emitted
        // once, then rechecks on each new value from either.
        return Observable.combineLatest(getUserChangeObservable(), locationChanges)
            { user, location ->
                checkPeopleStateValidity(user.getCurrentPermissions(location)) }
    }

    fun onLoadMoreListItems() {
        dataSource.loadMoreListItems()
    }

    /**
     * The query text is passed through unchanged.
     */
    fun onNewSearchQuery(query: String) {
        dataSource.onNewSearchQuery(query)
    }
}

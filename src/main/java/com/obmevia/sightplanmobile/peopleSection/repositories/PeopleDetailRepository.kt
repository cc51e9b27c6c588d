/*
 * Supplies the people detail screen with two things: detail list items built off the main thread,
 * and a stream of validity states. The stream rechecks the signed-in user's permissions for one
 * location each time that user's model changes. The check compares the permission flags against
 * the current section mode in the shared filter holder.
 */
package com.obmevia.sightplanmobile.peopleSection.repositories

import app.di2.AppSession
import app.packages2.PeopleFilterHolder
import com.obmevia.sightplanlib.model.PeopleSectionMode
import com.obmevia.sightplanlib.model.ProvidedModelChangeObservable
import com.obmevia.sightplanlib.model.user.Permission
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanmobile.peopleSection.PeopleSectionValidityState
import com.obmevia.sightplanmobile.peopleSection.dataSources.PeopleDetailListItem
import com.obmevia.sightplanmobile.peopleSection.listItemBuilders.PeopleDetailListItemBuilder
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

class PeopleDetailRepository @Inject constructor (
    private val listItemBuilder: PeopleDetailListItemBuilder,
    private val peopleFilterSettingsProvider: PeopleFilterHolder
) {
    /**
     * Builder work is subscribed on the IO scheduler, and observers are not moved back to the main
     * thread here.
     */
    fun getPeopleDetails(userId: String?, locationId: String?): Observable<List<PeopleDetailListItem>> {
        return listItemBuilder.getPeopleDetailListItems(userId, locationId).subscribeOn(Schedulers.io())
    }

    /**
     * Checks run in order and the first match wins: missing permissions, no people access at all,
     * users mode without user access, then residents mode without resident access. Example: with
     * only viewResidents set and mode USER, the result is INVALID_USERS.
     */
    internal fun checkPeopleStateValidity(permissions: Permission?): PeopleSectionValidityState {
        if(permissions == null) { return PeopleSectionValidityState.INVALID }
        // manageResidents counts as resident access even when viewResidents is false.
        val canEditResidents = permissions.manageResidents
        if(!canEditResidents && !permissions.viewResidents && !permissions.viewUsers && !permissions.admin)
        { return PeopleSectionValidityState.INVALID }
        // admin grants user access, so an admin never gets INVALID_USERS.
        if(!permissions.viewUsers && !permissions.admin)
        {
            val filterSettings = peopleFilterSettingsProvider.settings

            if (filterSettings.sectionMode == PeopleSectionMode.USER)
            {
                return PeopleSectionValidityState.INVALID_USERS
            }
        }
        // admin does not count here. Example: admin alone with mode RESIDENT gives
        // INVALID_RESIDENTS.
        if(!permissions.viewResidents && !canEditResidents)
        {
            val filterSettings = peopleFilterSettingsProvider.settings
            if (filterSettings.sectionMode == PeopleSectionMode.RESIDENT)
            {
                return PeopleSectionValidityState.INVALID_RESIDENTS
            }
        }

        return PeopleSectionValidityState.GOOD
    }

    fun getStateValidityUpdates(locationId: String?): Observable<PeopleSectionValidityState> {
        // The user is read once, when the call is made; if it is null, the id list holds a single
        // null entry.
        val currentUser = AppSession.getInstance().user
        return ProvidedModelChangeObservable.fromIds(listOf(currentUser?.docId()), false)
            .switchMap {
                Observable.create { onNewPermissions: ObservableEmitter<PeopleSectionValidityState> ->
                    val user = it.changedModel as? SPUser
                    // A failed cast or a missing user gives null permissions, which maps to
                    // INVALID rather than an error.
                    onNewPermissions.onNext(checkPeopleStateValidity(user?.getCurrentPermissions(locationId)))
                }
            }
    }
}

/*
 * Builds the rows of the people detail screen for one user at one location, as an RxJava stream
 * that rebuilds rows whenever the user's model changes. getPeopleDetailListItems first loads the
 * user and location once through a Single, then picks the resident or staff layout and joins the
 * title, main-info and (for residents) association sections with combineLatest. Each section
 * subscribes to model changes for the user's id, and a companion emit helper turns each change
 * into rows by copying the input with the freshly changed user. The per-row getters return an
 * empty list when a row has nothing to show, so sections simply omit it.
 */
package com.obmevia.sightplanmobile.peopleSection.listItemBuilders

import android.telephony.PhoneNumberUtils
import androidx.core.os.LocaleListCompat
import app.database2.DatabaseManager
import app.di2.AppSession
import app.media2.AppDate
import app.media2.TimeZoneResources
import com.obmevia.sightplanlib.model.ChangeSet
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.ProvidedModelChangeObservable
import com.obmevia.sightplanlib.model.SPOrganizationalUnit
import com.obmevia.sightplanlib.model.classification.SPPlaceIconFetcher
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.location.SPPlace
import com.obmevia.sightplanlib.model.tags.areTagsEnabledForLocation
import com.obmevia.sightplanlib.model.user.PlaceAssociationQuerier
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanlib.model.user.SPUserManager
import com.obmevia.sightplanlib.model.user.UserLocationValidationHelper
import com.obmevia.sightplanlib.model.user.UserNameHelper
import com.obmevia.sightplanlib.model.user.UserPlaceAssociationHelper
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import com.obmevia.sightplanmobile.peopleSection.dataSources.DisplayNameListItem
import com.obmevia.sightplanmobile.peopleSection.dataSources.MoveInDateListItem
import com.obmevia.sightplanmobile.peopleSection.dataSources.NotificationPrefsListItem
import com.obmevia.sightplanmobile.peopleSection.dataSources.PeopleDetailListItem
import com.obmevia.sightplanmobile.peopleSection.dataSources.PhoneListItem
import com.obmevia.sightplanmobile.peopleSection.dataSources.PlaceListItem
import com.obmevia.sightplanmobile.peopleSection.dataSources.ResidentEmailListItem
import com.obmevia.sightplanmobile.peopleSection.dataSources.ResidentTitleListItem
import com.obmevia.sightplanmobile.peopleSection.dataSources.RoleListItem
import com.obmevia.sightplanmobile.peopleSection.dataSources.ServiceListItem
import com.obmevia.sightplanmobile.peopleSection.dataSources.StatusListItem
import com.obmevia.sightplanmobile.peopleSection.dataSources.TagsListItem
import com.obmevia.sightplanmobile.peopleSection.dataSources.TimeZoneListItem
import com.obmevia.sightplanmobile.peopleSection.dataSources.UserEmailListItem
import com.obmevia.sightplanmobile.peopleSection.dataSources.UserNameListItem
import com.obmevia.sightplanmobile.peopleSection.dataSources.UserTitleListItem
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import java.util.Locale
import javax.inject.Inject

class PeopleDetailListItemBuilder @Inject constructor(val database: DatabaseManager) {

	/**
	 * Carries the user and location through every section; being a data class, copy(user = ...)
	 * swaps in the updated user while the location loaded at the start is kept.
	 */
	data class BuilderInputData(
			val user: SPUser,
			val location: SPLocation,
	)

	/**
	 * Created once from the database handle and shared by every association lookup this builder
	 * makes, for the title, place and association rows.
	 */
	private val placeAssociationQuerier = PlaceAssociationQuerier(database.cbDatabase)

	private fun buildInputData(
			userId: String?,
			locationId: String?,
	): Single<BuilderInputData> {
		/**
		 * The lookups are deferred to subscription time, so a failed user or location lookup
		 * reaches the subscriber as an error, not as an exception thrown here.
		 */
		return Single.create { emitter -> emitInputData(userId, locationId, emitter) }
	}

	private fun buildUserListItems(
			inputData: BuilderInputData,
	): Observable<List<PeopleDetailListItem>> {
		// combineLatest emits nothing until both sections have produced a value, then re-emits the
		// whole list whenever either one changes; the title row always comes first.
		return Observable.combineLatest(
				getTitleListItemObservable(inputData),
				getUserMainInfoListItemsObservable(inputData)
		) { title, mainInfoItems ->
			buildList {
				add(title)
				addAll(mainInfoItems)
			}
		}
	}

	private fun buildResidentListItems(
			inputData: BuilderInputData,
	): Observable<List<PeopleDetailListItem>> {
		// Same joining as the staff layout, with a third section; row order is title, main info,
		// then association rows.
		return Observable.combineLatest(
				getTitleListItemObservable(inputData),
				getResidentMainInfoListItemsObservable(inputData),
				getResidentAssociationListItemsObservable(inputData),
		) { title, mainInfoItems, associationItems ->
			buildList {
				add(title)
				addAll(mainInfoItems)
				addAll(associationItems)
			}
		}
	}

	fun getPeopleDetailListItems(
			userId: String?,
			locationId: String?,
	): Observable<List<PeopleDetailListItem>> {
		// The branch is chosen once from the user loaded at subscribe time; later user changes
		// refresh the rows within that layout but never switch between resident and staff layouts.
		return buildInputData(userId, locationId).flatMapObservable { inputData ->
			if (inputData.user.isResident()) {
				buildResidentListItems(inputData)
			} else {
				buildUserListItems(inputData)
			}
		}
	}

	private fun getDisplayNameListItem(inputData: BuilderInputData): DisplayNameListItem {
		val user = inputData.user
		val displayName = UserNameHelper.getUserOrResidentDisplayName(user, ObmeViaMobileApp.appContext)
		return DisplayNameListItem(displayName)
	}

	private fun getUserNameListItem(inputData: BuilderInputData): List<UserNameListItem> {
		val user = inputData.user

		// Temporary user names are hidden just like a missing one, so no row is produced for them.
		if (user.name.isNullOrEmpty() || user.temporaryUserName) {
			return emptyList()
		}

		// A handle is shown with a leading at sign, so a name of jdoe becomes @jdoe.
		val userName = "@" + user.name
		return listOf(UserNameListItem(userName))
	}

	private fun getUserTitleListItem(inputData: BuilderInputData): UserTitleListItem {
		val user = inputData.user
		// The title falls back to the literal N/A when no full name is set, and the organization
		// name falls back to an empty string when the id does not resolve to an organizational
		// unit.
		val name = user.unsafeFullName ?: "N/A"
		val organization = ModelProvider.modelForId(user.organizationId) as? SPOrganizationalUnit
		val organizationName = organization?.name ?: ""
		return UserTitleListItem(
				user,
				name,
				organizationName,
		)
	}

	private fun getResidentTitleListItem(inputData: BuilderInputData): ResidentTitleListItem {
		val user = inputData.user
		val location = inputData.location

		val name = user.unsafeFullName ?: "N/A"
		// The resident's state in the title comes from the move-in and move-out dates stored on
		// the user's association with a place at this location.
		val associationMap = UserPlaceAssociationHelper.getPlaceAssociationMap(
				user.docId(),
				location.docId(),
				placeAssociationQuerier,
		)
		val residentState = UserPlaceAssociationHelper.residentStateForMoveInMoveOutDates(associationMap)
		return ResidentTitleListItem(
				user,
				name,
				residentState,
		)
	}

	private fun getRoleListItem(inputData: BuilderInputData): List<RoleListItem> {
		val user = inputData.user
		val location = inputData.location
		// A user with no role at this location gets no role row.
		val roleName = user.roleForLocationId(location.docId()) ?: return emptyList()
		return listOf(RoleListItem(roleName))
	}

	private fun getServiceListItem(inputData: BuilderInputData): ServiceListItem {
		val status = UserLocationValidationHelper.residentAppStatusForLocation(
				inputData.user,
				inputData.location.docId(),
		)
		return ServiceListItem(
				status
		)
	}

	private fun getPhoneListItem(inputData: BuilderInputData): List<PhoneListItem> {
		val user = inputData.user
		// Both a null and an empty phone number drop the row.
		val phoneNumber = user.phoneNumber ?: return emptyList()
		if (phoneNumber.isEmpty()) {
			return emptyList()
		}
		val phoneNumberUnformatted = user.phoneNumber
		val location = inputData.location
		val sessionUser = AppSession.getInstance().user

		// Permissions are those the signed-in session user holds at this location, not those of
		// the user being shown.
		val sessionUserCurrentPermissions =
				if (sessionUser != null) sessionUser.getCurrentPermissions(location)
				else null

		// The number is marked hidden only for residents, and only when the session user's
		// permissions are known and allow neither managing nor viewing residents; with no session
		// user or no permissions it stays visible.
		val isHidden = user.resident
				&& sessionUserCurrentPermissions != null
				&& !sessionUserCurrentPermissions.manageResidents
				&& !sessionUserCurrentPermissions.viewResidents

		// Formatting uses US rules; when the formatter returns null the number is shown as stored.
		return listOf(
				PhoneListItem(
						isHidden,
						PhoneNumberUtils.formatNumber(phoneNumberUnformatted, "US") ?: phoneNumber
				)
		)
	}

	private fun getUserEmailListItem(inputData: BuilderInputData): List<UserEmailListItem> {
		val user = inputData.user
		// A null or empty email produces no row.
		if (user.email.isNullOrEmpty()) {
			return emptyList()
		}
		return listOf(UserEmailListItem(user.email!!))
	}

	private fun getResidentEmailListItem(inputData: BuilderInputData): List<ResidentEmailListItem> {
		val user = inputData.user

		if (user.email.isNullOrEmpty()) {
			return emptyList()
		}
		return listOf(ResidentEmailListItem(user.email!!))
	}

	private fun getTimeZoneListItem(inputData: BuilderInputData): TimeZoneListItem {
		val user = inputData.user
		val timezoneName = user.timeZoneId
		// Any time zone id that the resource table lacks falls back to the GMT label.
		val timezoneResId = TimeZoneResources.zoneResourceIds[timezoneName] ?: R.string.time_zone_name_GMT
		val timezoneLocalized = ObmeViaMobileApp.appContext.getString(timezoneResId)
		return TimeZoneListItem(timezoneLocalized)
	}

	private fun getNotificationPrefsListItem(inputData: BuilderInputData): NotificationPrefsListItem {
		val user = inputData.user
		val notificationPreferences = mutableListOf<String>()
		val context = ObmeViaMobileApp.appContext

		// Email is listed before SMS, so with both enabled the two labels are joined in that order
		// with a comma and space; with neither, the none label is shown.
		if (user.communicationEmail) {
			notificationPreferences.add(context.getString(R.string.edit_user_user_notification_email))
		}
		if (user.communicationSms) {
			notificationPreferences.add(context.getString(R.string.edit_user_user_notification_mobile))
		}

		val notificationTypes: String = when (notificationPreferences.size) {
			0 -> context.getString(R.string.user_notification_none)
			1 -> notificationPreferences.first()
			else -> notificationPreferences.joinToString(", ")
		}
		return NotificationPrefsListItem(
				notificationTypes
		)
	}

	private fun getTagsListItem(inputData: BuilderInputData): List<TagsListItem> {
		val user = inputData.user
		if (user.tags.isEmpty()) {
			return emptyList()
		}
		// Tags are ordered by their display name in the language of the first default locale, or
		// English when there is none; the comparison is plain string order, so it is
		// case-sensitive.
		val tags = user.tags.sortedBy { tag ->
			val locale = LocaleListCompat.getDefault()[0]
			val lang = locale?.language ?: Locale.ENGLISH.language
			tag.getDisplayName(lang)
		}
		return listOf(TagsListItem(
				tags,
		))
	}

	private fun getMoveInDateListItem(
			associationMap: Map<String, Any>,
	): List<MoveInDateListItem> {
		// The move-in date is shown as zero-padded month, day and four-digit year separated by
		// slashes; a date that cannot be formatted leaves an empty string and so no row.
		val moveInDateString = (AppDate.formatDateTime(UserPlaceAssociationHelper.moveInDateForAssociationMap(associationMap), "MM/dd/yyyy") ?: "")
		if (moveInDateString.isEmpty()) {
			return emptyList()
		}
		return listOf(MoveInDateListItem(moveInDateString.toString()))
	}

	private fun getStatusListItem(associationMap: Map<String, Any>): StatusListItem {
		val residentState = UserPlaceAssociationHelper.residentStateForMoveInMoveOutDates(associationMap)
		return StatusListItem(residentState)
	}

	private fun getPlaceListItem(inputData: BuilderInputData): List<PlaceListItem> {
		val user = inputData.user
		val location = inputData.location
		// Each lookup in the chain (site, associated place id, place model, long-form place name)
		// drops the row when it yields nothing, so the row appears only when all of them resolve.
		val site = location.site ?: return emptyList()
		val placeId = UserPlaceAssociationHelper.getUserAssociatedPlaceIdAllStates(
				user.docId(),
				location.docId(),
				placeAssociationQuerier,
		) ?: return emptyList()

		val place = ModelProvider.modelForId(placeId) as? SPPlace ?: return emptyList()

		val fullPlaceName = site.sitePlaceNames?.longFormPlaceName(placeId) ?: return emptyList()
		// The location part is hidden for locations flagged as IVR-only.
		val showLocation = !location.ivrOnly

		val iconResourceId = SPPlaceIconFetcher.getIconUriForPlaceType(place.getPlaceTypeDetail())

		// without a user id the row is not shown
		val userId = user.docId() ?: return emptyList()

		return listOf(PlaceListItem(
				fullPlaceName,
				iconResourceId,
				showLocation,
				placeId,
				userId,
		))
	}

	/**
	 * switchMap drops the rows being built for an older change as soon as a newer change arrives,
	 * so only the latest user state is emitted.
	 */
	private fun getResidentAssociationListItemsObservable(inputData: BuilderInputData): Observable<List<PeopleDetailListItem>> {
		return ProvidedModelChangeObservable.fromIds(
				listOf(inputData.user.docId()),
				true,
		).switchMap { changeSet ->
			Observable.create<List<PeopleDetailListItem>> { emitter ->
				emitResidentAssociationItems(changeSet, this, inputData, emitter)
			}
		}
	}

	/**
	 * Builds the status, optional move-in date and service rows in that order.
	 */
	fun getResidentAssociationInfoListItems(inputData: BuilderInputData): List<PeopleDetailListItem> {
		return buildList {
			val user = inputData.user
			val location = inputData.location
			// A missing association map is replaced by an empty one, so the status and service
			// rows still appear and only the move-in row drops out.
			val associationMap = UserPlaceAssociationHelper.getPlaceAssociationMap(
					user.docId(),
					location.docId(),
					placeAssociationQuerier,
			) ?: emptyMap()
			add(getStatusListItem(associationMap))
			addAll(getMoveInDateListItem(associationMap))
			add(getServiceListItem(inputData))
		}
	}

	/**
	 * Follows the same change-driven pattern as the association section, rebuilding the main info
	 * rows for each new user model.
	 */
	private fun getResidentMainInfoListItemsObservable(inputData: BuilderInputData): Observable<List<PeopleDetailListItem>> {
		return ProvidedModelChangeObservable.fromIds(
				listOf(inputData.user.docId()),
				true,
		).switchMap { changeSet ->
			Observable.create<List<PeopleDetailListItem>> { emitter ->
				emitResidentMainInfoItems(changeSet, this, inputData, emitter)
			}
		}
	}

	fun getResidentMainInfoListItems(inputData: BuilderInputData): List<PeopleDetailListItem> {
		return buildList {
			addAll(getPlaceListItem(inputData))
			addAll(getUserNameListItem(inputData))
			addAll(getResidentEmailListItem(inputData))
			add(getNotificationPrefsListItem(inputData))
			// Tags appear only when tags are enabled for the location and the current permissions
			// grant tag viewing; missing permissions hide them.
			if (areTagsEnabledForLocation(inputData.location) &&
					(SPUserManager.getPermissions()?.tagView == true)) {
				addAll(getTagsListItem(inputData))
			}
		}
	}

	/**
	 * Shared by both layouts; each user change produces a fresh title row.
	 */
	private fun getTitleListItemObservable(inputData: BuilderInputData): Observable<PeopleDetailListItem> {
		return ProvidedModelChangeObservable.fromIds(
				listOf(inputData.user.docId()),
				true,
		).switchMap { changeSet ->
			Observable.create<PeopleDetailListItem> { emitter ->
				emitTitleItem(changeSet, this, inputData, emitter)
			}
		}
	}

	/**
	 * Chooses the title by the user's resident flag: residents get their resident state, others
	 * get their organization name.
	 */
	fun getTitleListItem(inputData: BuilderInputData): PeopleDetailListItem {
		return if (inputData.user.resident) {
			getResidentTitleListItem(inputData)
		} else {
			getUserTitleListItem(inputData)
		}
	}

	/**
	 * Follows the same change-driven pattern for the staff layout's main info rows.
	 */
	private fun getUserMainInfoListItemsObservable(inputData: BuilderInputData): Observable<List<PeopleDetailListItem>> {
		return ProvidedModelChangeObservable.fromIds(
				listOf(inputData.user.docId()),
				true,
		).switchMap { changeSet ->
			Observable.create<List<PeopleDetailListItem>> { emitter ->
				emitUserMainInfoItems(changeSet, this, inputData, emitter)
			}
		}
	}

	/**
	 * Display name and time zone rows are always present; user name, role, phone and email appear
	 * only when they have a value.
	 */
	fun getUserMainInfoListItems(inputData: BuilderInputData): List<PeopleDetailListItem> {
		return buildList {
			add(getDisplayNameListItem(inputData))
			addAll(getUserNameListItem(inputData))
			addAll(getRoleListItem(inputData))
			addAll(getPhoneListItem(inputData))
			addAll(getUserEmailListItem(inputData))
			add(getTimeZoneListItem(inputData))
		}
	}

	companion object {
		/**
		 * Loads the user and the location for the detail rows. The lookups run at subscription
		 * time; a missing or mistyped user or location fails the Single.
		 */
		@JvmStatic
		fun emitInputData(userId: String?, locationId: String?, emitter: SingleEmitter<in BuilderInputData>) {
			// The same lookup serves both ids; a result that is not the expected model type counts
			// as missing.
			val user = ModelProvider.modelForId(userId) as? SPUser
			if (user == null) {
				emitter.onError(NullPointerException("Unable to get model for user. Failed to load user details"))
				return
			}
			val location = ModelProvider.modelForId(locationId) as? SPLocation
			if (location == null) {
				emitter.onError(NullPointerException("Unable to get model for user. Failed to load user details"))
				return
			}

			emitter.onSuccess(BuilderInputData(
					user = user,
					location = location,
			))
		}

		/**
		 * Emits only onNext, never onComplete, so the inner stream stays open until switchMap
		 * replaces it on the next change.
		 */
		@JvmStatic
		fun emitTitleItem(
				changeSet: ChangeSet,
				builder: PeopleDetailListItemBuilder,
				inputData: BuilderInputData,
				emitter: ObservableEmitter<PeopleDetailListItem>,
		) {
			val user = changeSet.changedModel as? SPUser
			if (user == null) {
				// An error here ends this inner stream, and through switchMap and combineLatest it
				// ends the whole detail stream.
				emitter.onError(NullPointerException("User Model is null. Unable to get info rows"))
			} else {
				emitter.onNext(builder.getTitleListItem(inputData.copy(user = user)))
			}
		}

		@JvmStatic
		fun emitResidentMainInfoItems(
				changeSet: ChangeSet,
				builder: PeopleDetailListItemBuilder,
				inputData: BuilderInputData,
				emitter: ObservableEmitter<List<PeopleDetailListItem>>,
		) {
			// Like the title helper, but builds the resident main info rows from the changed user.
			val user = changeSet.changedModel as? SPUser
			if (user == null) {
				emitter.onError(NullPointerException("User Model is null. Unable to get info rows"))
			} else {
				emitter.onNext(builder.getResidentMainInfoListItems(inputData.copy(user = user)))
			}
		}

		@JvmStatic
		fun emitResidentAssociationItems(
				changeSet: ChangeSet,
				builder: PeopleDetailListItemBuilder,
				inputData: BuilderInputData,
				emitter: ObservableEmitter<List<PeopleDetailListItem>>,
		) {
			// Like the title helper, but builds the resident association rows from the changed
			// user.
			val user = changeSet.changedModel as? SPUser
			if (user == null) {
				emitter.onError(NullPointerException("User Model is null. Unable to get info rows"))
			} else {
				emitter.onNext(builder.getResidentAssociationInfoListItems(inputData.copy(user = user)))
			}
		}

		@JvmStatic
		fun emitUserMainInfoItems(
				changeSet: ChangeSet,
				builder: PeopleDetailListItemBuilder,
				inputData: BuilderInputData,
				emitter: ObservableEmitter<List<PeopleDetailListItem>>,
		) {
			// Like the title helper, but builds the staff main info rows from the changed user.
			val user = changeSet.changedModel as? SPUser
			if (user == null) {
				emitter.onError(NullPointerException("User Model is null. Unable to get info rows"))
			} else {
				emitter.onNext(builder.getUserMainInfoListItems(inputData.copy(user = user)))
			}
		}
	}
}

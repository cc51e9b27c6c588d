/*
 * Backs the detail step of creating a project from a template. It loads a place's residents and
 * groups them by status, builds an instantiate request from the pending task model held by a
 * TaskCreationHandler, and reports each outcome through a single event stream. Both network calls
 * subscribe on the io scheduler and deliver on the main thread. Both are held in one
 * CompositeDisposable, which onCleared disposes. The class also checks whether the pending model
 * differs from the template's defaults and whether it is complete enough to submit.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.detail_selection

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.obmevia.sightplanlib.model.prior_documentation.PriorProjectResident
import com.obmevia.sightplanlib.model.project.ProjectFromTemplateInstance
import com.obmevia.sightplanlib.model.project.ProjectTemplate
import com.obmevia.sightplanlib.model.project.ProjectTemplateInstantiateBody
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.TaskCreationPendingTaskModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.TaskCreationHandler
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.ProjectCreationFromTemplateRepository
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.SPTimeZoneConverter
import app.di2.AppSession
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import app.media2.AppDate
import app.observable.ObservableLiveData
import java.net.HttpURLConnection
import org.joda.time.base.BaseDateTime
import retrofit2.HttpException

class ProjectCreationFromTemplateDetailsViewModel(
    val projectTemplate: ProjectTemplate?,
    private val repository: ProjectCreationFromTemplateRepository
) : ViewModel() {

    /**
     * One-shot results pushed to event; observers tell resident loads, resident failures, create
     * failures and success apart by subtype.
     */
    sealed class Event {
        data class ResidentsForPlaceReceived(
            val residents: Map<String, List<String>>,
            val currentSelectedGroup: String
        ) : Event()

        data class ResidentsForPlaceError(
            val error: Throwable
        ) : Event()

        /**
         * is409Error is true only when the server answered HTTP 409, and message then points to
         * the assignee-conflict text.
         */
        data class ProjectErrorOnCreate(@StringRes val message: Int, val is409Error: Boolean) : Event()

        object ProjectCreated : Event()
    }

    /**
     * Holds both request subscriptions so onCleared can cancel any that are still running.
     */
    private val compositeDisposable = CompositeDisposable()

    private val appEngineInstance = AppSession.getInstance()

    private val _event: ObservableLiveData<Event> = ObservableLiveData()
    val event: LiveData<Event> = _event

    // A missing text and an empty text count as the same
    private fun isTextDifferent(firstText: String?, secondText: String?): Boolean {
        // Example: (null, "") and ("", null) give false, while (null, "a") falls through to the
        // else branch and gives true.
        return when {
            firstText == null && secondText.isNullOrEmpty() -> false
            secondText == null && firstText.isNullOrEmpty() -> false
            else -> firstText != secondText
        }
    }

    /**
     * Splits the residents returned for placeId and date into current, past and future id lists
     * keyed by status name. It then emits them with a default group chosen in the order current,
     * then past, then future.
     */
    fun getResidentsForPlace(placeId: String, date: String) {
        compositeDisposable.add(
            repository.getResidentsForPlace(placeId, date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    val residents: MutableMap<String, List<String>> = mutableMapOf()
                    val currentResidents =
                        PriorProjectResident.getCurrentResidents(response.residents)
                    val currentResidentIds: MutableList<String> = mutableListOf()
                    currentResidents.forEach { currentResidentIds.add(it.id) }
                    val futureResidents =
                        PriorProjectResident.getFutureResidents(response.residents)
                    val futureResidentIds: MutableList<String> = mutableListOf()
                    futureResidents.forEach { futureResidentIds.add(it.id) }
                    val pastResidents = PriorProjectResident.getPastResidents(response.residents)
                    val pastResidentIds: MutableList<String> = mutableListOf()
                    pastResidents.forEach { pastResidentIds.add(it.id) }

                    // The default stays the empty string until a group with ids is found; the
                    // checks below compare against "" to fill it.
                    var defaultSelectedResidentGroup = when {
                        currentResidentIds.isNotEmpty() -> {
                            residents[PriorProjectResident.Status.CURRENT.name] = currentResidentIds
                            PriorProjectResident.Status.CURRENT.name
                        }
                        else -> {
                            ""
                        }
                    }
                    if (pastResidentIds.isNotEmpty()) {
                        residents[PriorProjectResident.Status.PAST.name] = pastResidentIds
                        if (defaultSelectedResidentGroup == "") {
                            defaultSelectedResidentGroup = PriorProjectResident.Status.PAST.name
                        }
                    }
                    if (futureResidentIds.isNotEmpty()) {
                        residents[PriorProjectResident.Status.FUTURE.name] = futureResidentIds
                        if (defaultSelectedResidentGroup == "") {
                            defaultSelectedResidentGroup = PriorProjectResident.Status.FUTURE.name
                        }
                    }
                    // NO_RESIDENT is added whenever the response has any resident, holding its own
                    // status name as a placeholder id. Example: only past residents gives PAST and
                    // NO_RESIDENT, with PAST as default; an empty response gives an empty map and
                    // a default of "".
                    if (response.residents.isNotEmpty()) {
                        residents[PriorProjectResident.Status.NO_RESIDENT.name] =
                            listOf(PriorProjectResident.Status.NO_RESIDENT.name)
                    }

                    _event.value = Event.ResidentsForPlaceReceived(
                        residents,
                        defaultSelectedResidentGroup
                    )
                }, { error ->
                    _event.value = Event.ResidentsForPlaceError(error)
                })
        )
    }

    /**
     * Builds the request body from the handler's pending model and posts it for the current
     * location. It returns without emitting any event when the location id, template id or user is
     * missing.
     */
    fun instantiateNewProjectFromTemplate(creationHandler: TaskCreationHandler) {
        val model = creationHandler.currentPendingModel()
        val timeZoneConverter = SPTimeZoneConverter()

        if (appEngineInstance.location?.docId() == null || projectTemplate?.id == null || appEngineInstance.user == null) {
            return
        }

        val locationId: String = appEngineInstance.location?.docId()!!

        val projectInstance =
            model.properties.run {
                // The pending due date is read in the location's time zone and sent as ISO text
                // via AppDate.
                var convertedDue: BaseDateTime =
                    AppAccess.component(AppAccess.application())
                        .createSelectedDateTimeFetcher()
                        .getTimeFromSelectedDate(
                            model.pendingSchedule.due,
                            timeZoneConverter.getDateTimeZoneForId(appEngineInstance.location!!.timezoneOffset!!)
                        )!!

                // This assignment runs on the model's properties inside run, so choosing
                // NO_RESIDENT clears the selection on the pending model itself. The resident
                // lookup below then uses null instead of the placeholder name.
                if (currentResidentsSelected == PriorProjectResident.Status.NO_RESIDENT.name) {
                    currentResidentsSelected = null
                }

                // The placeholder maps are rekeyed from placeholder objects to their ids, the form
                // passed into the request body.
                val assigneeTeamPlaceholders =
                    assigneeTeamPlaceholders.mapKeys { it.key.id!! }
                val assigneeUserPlaceholders =
                    assigneeUserPlaceholders.mapKeys { it.key.id!! }
                val placePlaceholders =
                    placePlaceholders.mapKeys { it.key.id!! }

                ProjectTemplateInstantiateBody(
                    AppDate(convertedDue.millis).formatIso(),
                    projectTemplate.name!!,
                    projectTemplate.objectiveText,
                    appEngineInstance.user!!.docId()!!,
                    assigneeUserPlaceholders,
                    assigneeTeamPlaceholders,
                    placePlaceholders,
                    residentsForPlace?.get(currentResidentsSelected)
                )
            }

        compositeDisposable.add(
            repository.createNewProjectFromTemplate(
                locationId,
                projectTemplate.id!!,
                ProjectFromTemplateInstance(projectInstance)
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only after a successful create is the template recorded as recent for this
                    // location, before ProjectCreated is emitted.
                    repository.addTemplateToRecent(projectTemplate, locationId)

                    _event.value = Event.ProjectCreated
                }, {
                    // An HTTP 409 selects the assignee-conflict message; any other failure, HTTP
                    // or not, gets the default message.
                    val id = if (it is HttpException && it.code() == HttpURLConnection.HTTP_CONFLICT) {
                        R.string.add_assignment_assignee_conflict_on_create
                    } else {
                        R.string.default_error_message
                    }

                    _event.value = Event.ProjectErrorOnCreate(
                        id,
                        it is HttpException && it.code() == HttpURLConnection.HTTP_CONFLICT
                    )
                })
        )
    }

    /**
     * Returns true in any of these cases: the pending name or objective text differs from the
     * original template, with null and empty counting as equal; the user placeholders are
     * non-empty with every value set; the place placeholders are non-empty with every value set;
     * or the handler reports the model is not default. Each && binds tighter than ||.
     */
    fun isModelChangedFromDefault(handler: TaskCreationHandler): Boolean {
        val projectTemplate = handler.currentPendingModel().properties.projectTemplate
        return isTextDifferent(
            handler.currentPendingModel().properties.projectTemplate.name,
            this.projectTemplate?.name
        ) ||
                isTextDifferent(
                    handler.currentPendingModel().properties.projectTemplate.objectiveText,
                    this.projectTemplate?.objectiveText
                ) ||
                !handler.currentPendingModel().properties.assigneeUserPlaceholders.isNullOrEmpty() &&
                !handler.currentPendingModel().properties.assigneeUserPlaceholders.containsValue(
                    null
                ) ||
                !handler.currentPendingModel().properties.placePlaceholders.isNullOrEmpty() &&
                !handler.currentPendingModel().properties.placePlaceholders.containsValue(null) ||
                !handler.currentModelIsDefault()
    }

    /**
     * Walks every user placeholder. The condition below fails only when both the user value and
     * the team are null. A team counts as present when the team map for the same key has a
     * non-null first key.
     */
    fun isModelValid(model: TaskCreationPendingTaskModel): Boolean = model.run {
        var modelValid = true
        properties.assigneeUserPlaceholders.forEach {
            val key = it.key
            val userPlaceholderIsNull = it.value == null
            // Example: a null user value with no team entry for that key leaves this null and
            // marks the model invalid.
            val teamPlaceholderIsNull =
                properties.assigneeTeamPlaceholders[key]?.keys?.first() == null

            // A user placeholder is valid when it has a user, a team, or both
            if (!(userPlaceholderIsNull && !teamPlaceholderIsNull
                        || (!userPlaceholderIsNull && !teamPlaceholderIsNull)
                        || (!userPlaceholderIsNull && teamPlaceholderIsNull))
            ) {
                modelValid = false
            }
        }

        // Beyond the placeholder check, no place placeholder may be null and the template name
        // must be non-empty.
        modelValid && !properties.placePlaceholders.containsValue(null) && !properties.projectTemplate.name.isNullOrEmpty()
    }

    /**
     * Disposing here cancels pending requests, so their callbacks no longer set event once the
     * view model is cleared.
     */
    public override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
    }
}

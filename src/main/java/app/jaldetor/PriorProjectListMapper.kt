/*
 * Turns fetched prior projects, or the residents of one summary, into PrideZaState rows. The work
 * is wrapped in Single callables that run on subscription. The fetch path keeps the response in
 * listResponse so updateSelection can rebuild the same rows with a new selected id. The summary
 * path clears that response, after which updateSelection fails with IllegalStateException.
 * buildListItems also records the requested id in selectedProjectId, and every emitted state
 * carries it.
 */
package app.jaldetor

import androidx.core.os.LocaleListCompat
import app.media2.AppDate
import app.solsano.SelectionCount
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.task.selection.SPPriorSummary
import com.obmevia.sightplanlib.model.user.SPUser
import app.solsano.models.PrideZaUtils
import io.reactivex.rxjava3.core.Single
import com.obmevia.sightplanlib.model.prior_documentation.PriorProject
import com.obmevia.sightplanlib.model.prior_documentation.PriorProjectListResponse
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

class PriorProjectListMapper {
	var listResponse: PriorProjectListResponse? = null
	var selectedProjectId: String? = null

	/**
	 * Projects are dropped if they have no id, an unparseable completedAt or a null residents
	 * list. A row is selected only when its id equals requestedProjectId, so a null request
	 * selects none.
	 */
	fun buildListItems(
		projects: List<PriorProject?>,
		requestedProjectId: String?,
		projectListResponse: PriorProjectListResponse
	
	): ArrayList<ProjectListItem> {
		val listItems: ArrayList<ProjectListItem> = ArrayList()

		this.selectedProjectId = requestedProjectId

		// Uses the first locale in the user's list, or English if that list is empty.
		val locale = LocaleListCompat.getDefault().get(0) ?: Locale.ENGLISH

		val dateFormat: DateFormat = SimpleDateFormat("MMMM dd, yyyy", locale)

		for (currentProject in projects) {
			if (currentProject?.id == null) continue

			val completedAt = AppDate.parseDate(currentProject.completedAt) ?: continue

			val shortFormCompletedAt = dateFormat.format(completedAt)

			val residentIds = currentProject.residents ?: continue

			val residentsForIds = projectListResponse.getResidentsForIds(residentIds)

			val longFormResidentNames =
				projectListResponse.getLongResidentNamesDisplayString(residentsForIds)

			val isSelected = currentProject.id == requestedProjectId

			currentProject.id?.let {
				listItems.add(
					ProjectListItem(
						id = it,
						isSelected = isSelected,
						dateDisplayString = shortFormCompletedAt,
						residentDisplayString = longFormResidentNames
					)
				)
			}
		}

		return listItems
	}

	/**
	 * The fetched prior projects of [projectId] as selectable rows. The project the summary has
	 * applied is selected; the response is kept for the saved selection's allowed ids.
	 */
	fun buildListItemData(projectId: String, response: PriorProjectListResponse): Single<PrideZaState> =
		Single.fromCallable {
			listResponse = response
			// The selected id comes from the cached SPPriorSummary stored under this project's
			// key. It is null if that model is missing or of another type, and then no row is
			// selected.
			val applied = (ModelProvider.modelForId(PrideZaUtils.solsaNoSummaryKey(projectId)) as? SPPriorSummary)?.solsaNoId
			val items = buildListItems(response.projects.orEmpty(), applied, response)
			projectState(items)
		}

	/**
	 * At most one prior project: no list to fetch, the summary's residents are shown and its
	 * prior project (if any) is the selection.
	 */
	fun buildListItemData(summary: SPPriorSummary): Single<PrideZaState> =
		Single.fromCallable {
			listResponse = null
			selectedProjectId = summary.solsaNoId
			val items = summary.residents.orEmpty().map { id ->
				val user = SPUser.getById(id)
				// An unknown user still gets a row, labelled with the raw id.
				UserItem(user, user?.displayName ?: id)
			}
			PrideZaState(
				items,
				if (summary.solsaNoId == null) SelectionCount.NONE else SelectionCount.ONE,
				false,
				selectedProjectId
			)
		}

	/** Selects [id] among the last fetched projects and rebuilds their rows. */
	fun updateSelection(id: String): Single<PrideZaState> =
		Single.fromCallable {
			val response = listResponse ?: throw IllegalStateException("No prior project list to select from")
			projectState(buildListItems(response.projects.orEmpty(), id, response))
		}

	/**
	 * The SelectionCount reflects how many rows were built, not whether one is selected: 0 rows
	 * give NONE, 1 gives ONE, and 2 or more give MULTIPLE.
	 */
	private fun projectState(items: List<ProjectListItem>) = PrideZaState(
		items,
		when (items.size) {
			0 -> SelectionCount.NONE
			1 -> SelectionCount.ONE
			else -> SelectionCount.MULTIPLE
		},
		false,
		selectedProjectId
	)
}

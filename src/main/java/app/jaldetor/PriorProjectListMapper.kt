package app.jaldetor

import androidx.core.os.LocaleListCompat
import app.media2.AppDate
import com.obmevia.sightplanlib.model.prior_documentation.PriorProject
import com.obmevia.sightplanlib.model.prior_documentation.PriorProjectListResponse
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Turns prior projects into list rows, dropping any project that cannot be shown in full.
 */
class PriorProjectListMapper {
	var listResponse: PriorProjectListResponse? = null
	var selectedProjectId: String? = null

	fun buildListItems(
		projects: List<PriorProject?>,
		requestedProjectId: String?,
		projectListResponse: PriorProjectListResponse
	
	): ArrayList<ProjectListItem> {
		val listItems: ArrayList<ProjectListItem> = ArrayList()

		this.selectedProjectId = requestedProjectId

		// Uses the first locale in the device list, falling back to English when that list is
		// empty.
		val locale = LocaleListCompat.getDefault().get(0) ?: Locale.ENGLISH

		// Full month name, two-digit day, four-digit year. Built on each call, so no instance is
		// shared between calls.
		val dateFormat: DateFormat = SimpleDateFormat("MMMM dd, yyyy", locale)

		for (currentProject in projects) {
			// A null project or id, an unparsable completion date or missing residents skips the
			// project, so the result can be shorter than the input or empty.
			if (currentProject?.id == null) continue

			val completedAt = AppDate.parseDate(currentProject.completedAt) ?: continue

			val shortFormCompletedAt = dateFormat.format(completedAt)

			val residentIds = currentProject.residents ?: continue

			val residentsForIds = projectListResponse.getResidentsForIds(residentIds)

			val longFormResidentNames =
				projectListResponse.getLongResidentNamesDisplayString(residentsForIds)

			// With a null requested id no row is selected, since every kept project has a non-null
			// id.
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
}

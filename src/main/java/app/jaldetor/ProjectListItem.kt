package app.jaldetor

/**
 * Selectable prior-project row showing its completion date and the names of its residents.
 */
class ProjectListItem(
	val id: String,
	val isSelected: Boolean,
	val dateDisplayString: String,
	val residentDisplayString: String
) : PrideZaListItem()

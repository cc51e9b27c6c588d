/*
 * Builds the top-level list of task filter categories and shows each one as a row with its label
 * and a short summary of what is selected. The init block decides which category ids are visible
 * and loads the labels. bindCategoryItem turns an adapter position into one of the FILTER_*
 * constants and fills the row from the shared TaskFilterSettings. selectionSummary turns the
 * selections into a count or a single name. categoryItemSelected reads the id that the bind step
 * stored on the holder and opens the matching sub-filter screen through the hosting
 * BaseFilterFragment.
 */
package taskfilter2

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.core.os.LocaleListCompat
import androidx.recyclerview.widget.RecyclerView
import app.di2.AppSession
import app.dispatch.BaseFilterFragment
import com.obmevia.sightplanmobile.sharedui.filtering.SubFilterScreenType
import app.sync.StorageComponentImpl
import app.taskfilter.SubFilterScreen
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.tags.SPTag
import com.obmevia.sightplanlib.model.tags.areTagsEnabledForLocation
import com.obmevia.sightplanlib.model.task.EntryPermission
import com.obmevia.sightplanlib.model.teams.SPTeam
import com.obmevia.sightplanlib.model.teams.TeamNameHelper
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanlib.model.user.SPUserManager
import com.obmevia.sightplanlib.model.user.UserNameHelper
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.CheckIfAppointmentPreferenceFeatureEnabled
import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings
import com.obmevia.sightplanmobile.shared.filtering.CategoryViewHolder
import com.obmevia.sightplanmobile.shared.filtering.FilterCategory
import java.util.Collections
import java.util.Locale

class TaskFilterCategoryAdapter(
    context: Context,
    filterSettings: TaskFilterSettings,
    showAllCategories: Boolean
) : FilterCategory() {

    /**
     * Row labels are read from resources once, in init, so binding a row does not look up strings
     * again.
     */
    private val assigneeLabel: String
    private val reporterLabel: String
    private val categoryLabel: String
    private val workspaceLabel: String
    private val placesLabel: String
    private val tagsLabel: String
    private val entryPreferenceLabel: String
    private val residentRatingLabel: String
    private val appointmentPreferenceLabel: String
    /**
     * True only when tags are enabled for the session location and the user's tagView permission
     * is true. If getPermissions() returns null, the value is false.
     */
    private val tagsEnabled: Boolean

    /**
     * Its size is the row count reported by itemsInCategory. The ids themselves are not read when
     * binding, because bindCategoryItem maps positions straight to the FILTER_* values.
     */
    private val visibleCategoryIds = ArrayList<Int>()

    init {
        // The permission check runs only when the location allows tags. Otherwise the value is
        // false without reading permissions.
        tagsEnabled =
            if (areTagsEnabledForLocation(AppSession.getInstance().location)) SPUserManager.getPermissions()?.tagView
                ?: false else false
        val mobileApp = ObmeViaMobileApp.instance
        val checkIfAppointmentPreferenceFeatureEnabled = (AppAccess.getDataStorageComponent(context) as StorageComponentImpl)
            .createCheckIfAppointmentPreferenceFeatureEnabled()
        // Stored in the superclass field. Every bind branch casts it back to TaskFilterSettings,
        // so a different settings type would throw there.
        this.filterSettings = filterSettings

        // With showAllCategories, only the first five ids (workspaces through place) are listed.
        // The longer list is built only in the else branch.
        if (showAllCategories) {
            Collections.addAll(visibleCategoryIds,
                FILTER_WORKSPACES, FILTER_CATEGORIES, FILTER_ASSIGNEE, FILTER_REPORTER, FILTER_PLACE)
        } else {
            val categoryList = ArrayList<Int>()
            Collections.addAll(categoryList,
                FILTER_WORKSPACES, FILTER_CATEGORIES, FILTER_ASSIGNEE, FILTER_REPORTER, FILTER_PLACE)
            // The tags id is added only when tagsEnabled is true. bindCategoryItem applies the
            // same flag when it maps positions.
            if (tagsEnabled) categoryList.add(FILTER_TAGS)
            Collections.addAll(categoryList, FILTER_ENTRY_PREFERENCES, FILTER_RESIDENT_RATINGS)
            // Both the session location and its docId are force-unwrapped here, so a null value
            // throws during construction. The Boolean result decides whether the appointment
            // preference row is appended.
            val executor = checkIfAppointmentPreferenceFeatureEnabled.invoke(
                CheckIfAppointmentPreferenceFeatureEnabled.RequestValues(AppSession.getInstance().location!!.docId()!!)
            )
            // Appended last, so the appointment row only exists as a count. If it is not added,
            // itemsInCategory stops before the position that would map to it.
            if (executor) categoryList.add(FILTER_APPOINTMENT_PREFERENCE)
            visibleCategoryIds.addAll(categoryList)
        }

        CATEGORY_VIEW_TYPE = 2
        // Kept for the bind and selection helpers, which need it for strings and for
        // newDrawableContainer.
        this.context = context
        val resources = context.resources
        assigneeLabel = resources.getString(R.string.task_filter_assignee_title)
        reporterLabel = resources.getString(R.string.task_filter_reporter_title)
        categoryLabel = resources.getString(R.string.task_filter_category_title)
        workspaceLabel = resources.getString(R.string.task_filter_workspace_title)
        placesLabel = resources.getString(R.string.task_filter_place_title)
        tagsLabel = resources.getString(R.string.task_filter_tags_title)
        entryPreferenceLabel = resources.getString(R.string.task_filter_entry_preferences_title)
        residentRatingLabel = resources.getString(R.string.task_filter_resident_ratings_title)
        appointmentPreferenceLabel = resources.getString(R.string.task_filter_appointment_preference_title)
    }

    override fun getViewTypeForPosition(position: Int) = 0

    override fun viewForPosition(position: Int): View? = null

    override fun configureAfterInit() {}

    override fun headerViewForPosition(position: Int): View? = null

    override fun hasHeaderForPosition(position: Int) = false

    /**
     * Example: with tags and appointments both disabled, the list holds 0–4, 6 and 7, so there are
     * 7 rows. Their inner positions 0–6 map to 0–4, 6 and 7 after the tags shift in
     * bindCategoryItem.
     */
    override fun itemsInCategory(): Int = visibleCategoryIds.size

    override fun filterSettingsChanged() {}

    /**
     * Only the first row of this category (rangeStart) gets top spacing. Other rows leave the
     * inset as passed in.
     */
    override fun setViewOffsets(inset: Rect, position: Int) {
        if (position == rangeStart) {
            inset.set(0, subCategorySpacing, 0, 0)
        }
    }

    /**
     * Fills one row: a label, then " (summary)" when something is selected, and a highlight colour
     * when the selection count is above zero. It records the FILTER_* id on the holder as
     * boundPosition, which categoryItemSelected reads later.
     */
    override fun bindCategoryItem(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as CategoryViewHolder
        // The position is adapter-wide, so subtracting rangeStart gives the row's index inside
        // this category.
        val innerPositionMaybe = position - rangeStart
        // Without the tags row, rows from the tags position on belong to the next category, so add 1
        val innerPosition = if (!tagsEnabled && innerPositionMaybe >= FILTER_TAGS) innerPositionMaybe + 1 else innerPositionMaybe
        // Separators are set from the adapter-wide position, not from the remapped inner position.
        bindSeparators(viewHolder, position)

        viewHolder.largeIconView.visibility = View.GONE
        val borderLayout = viewHolder.borderLayout
        borderLayout.visibility = View.VISIBLE
        // A new chevron container is created and added to borderLayout on each bind.
        val imageView = newDrawableContainer(context)
        val builder = StringBuilder(5)
        val titleView = viewHolder.titleView
        when (innerPosition) {
            FILTER_ENTRY_PREFERENCES -> {
                viewHolder.boundPosition = FILTER_ENTRY_PREFERENCES
                builder.append(entryPreferenceLabel)
                val mSettings = filterSettings as TaskFilterSettings
                // The summary gets the raw EntryPermission list. selectionSummary handles one
                // element by its enum value and more than one by count.
                val selectionCount = mSettings.entryPermissions.size
                if (selectionCount > 0) {
                    builder.append(" (")
                    builder.append(selectionSummary(context, FILTER_ENTRY_PREFERENCES, mSettings.entryPermissions))
                    builder.append(")")
                }
                titleView.text = builder
                borderLayout.addView(imageView)
                titleView.setTextColor(if (selectionCount > 0) FilterCategory.SELECTED_COLOR else FilterCategory.NORMAL_COLOR)
                imageView.setImageDrawable(arrowSubnavigationChevron)
            }
            FILTER_RESIDENT_RATINGS -> {
                viewHolder.boundPosition = FILTER_RESIDENT_RATINGS
                builder.append(residentRatingLabel)
                val mSettings = filterSettings as TaskFilterSettings
                // Each true flag adds one, so the count runs from 0 to 3.
                val selectionCount =
                    (if (mSettings.residentRatingGood) 1 else 0) + (if (mSettings.residentRatingBad) 1 else 0) + (if (mSettings.residentRatingNone) 1 else 0)
                if (selectionCount > 0) {
                    val selections = ArrayList<Int>()
                    // The indices 0 good, 1 bad and 2 none match the cases in selectionSummary.
                    // Example: good and none give [0, 2], shown as "(2)". Only bad gives [1],
                    // shown with the filter_bad string.
                    if (mSettings.residentRatingGood) selections.add(0)
                    if (mSettings.residentRatingBad) selections.add(1)
                    if (mSettings.residentRatingNone) selections.add(2)
                    builder.append(" (")
                    builder.append(selectionSummary(context, FILTER_RESIDENT_RATINGS, selections))
                    builder.append(")")
                }
                titleView.text = builder
                borderLayout.addView(imageView)
                titleView.setTextColor(if (selectionCount > 0) FilterCategory.SELECTED_COLOR else FilterCategory.NORMAL_COLOR)
                imageView.setImageDrawable(arrowSubnavigationChevron)
            }
            FILTER_APPOINTMENT_PREFERENCE -> {
                viewHolder.boundPosition = FILTER_APPOINTMENT_PREFERENCE
                builder.append(appointmentPreferenceLabel)
                val mSettings = filterSettings as TaskFilterSettings
                // Counts from 0 to 2. Yes becomes index 0 and No becomes index 1, matching
                // selectionSummary.
                val selectionCount = (if (mSettings.appointmentPreferenceYes) 1 else 0) + (if (mSettings.appointmentPreferenceNo) 1 else 0)
                titleView.setTextColor(if (selectionCount > 0) FilterCategory.SELECTED_COLOR else FilterCategory.NORMAL_COLOR)
                if (selectionCount > 0) {
                    val selections = ArrayList<Int>()
                    if (mSettings.appointmentPreferenceYes) selections.add(0)
                    if (mSettings.appointmentPreferenceNo) selections.add(1)
                    builder.append(" (")
                    builder.append(selectionSummary(context, FILTER_APPOINTMENT_PREFERENCE, selections))
                    builder.append(")")
                }
                titleView.text = builder
                borderLayout.addView(imageView)
                imageView.setImageDrawable(arrowSubnavigationChevron)
            }
            FILTER_ASSIGNEE -> {
                viewHolder.boundPosition = FILTER_ASSIGNEE
                val assignees = ArrayList<String>()
                (filterSettings as TaskFilterSettings).assigneeTeamDocumentIds.forEach(
                    SetCollector(
                        assignees
                    )
                )
                // User ids come first, then the collected team entries. The count and summary
                // cover the combined list, so one entry may be a user, a team or a special id that
                // selectionSummary recognises.
                val allAssignees = ArrayList<String>()
                allAssignees.addAll((filterSettings as TaskFilterSettings).assigneesDocumentIds)
                allAssignees.addAll(assignees)
                val selectionCount = allAssignees.size
                builder.append(assigneeLabel)
                if (selectionCount > 0) {
                    builder.append(" (")
                    builder.append(selectionSummary(context, FILTER_ASSIGNEE, allAssignees))
                    builder.append(")")
                }
                titleView.text = builder
                borderLayout.addView(imageView)
                titleView.setTextColor(if (selectionCount > 0) FilterCategory.SELECTED_COLOR else FilterCategory.NORMAL_COLOR)
                imageView.setImageDrawable(arrowSubnavigationChevron)
            }
            FILTER_REPORTER -> {
                viewHolder.boundPosition = FILTER_REPORTER
                val mSettings = filterSettings as TaskFilterSettings
                val selectionCount = mSettings.reportersDocumentIds.size
                builder.append(reporterLabel)
                if (selectionCount > 0) {
                    builder.append(" (")
                    builder.append(selectionSummary(context, FILTER_REPORTER, mSettings.reportersDocumentIds))
                    builder.append(")")
                }
                titleView.text = builder
                borderLayout.addView(imageView)
                titleView.setTextColor(if (selectionCount > 0) FilterCategory.SELECTED_COLOR else FilterCategory.NORMAL_COLOR)
                imageView.setImageDrawable(arrowSubnavigationChevron)
            }
            FILTER_CATEGORIES -> {
                viewHolder.boundPosition = FILTER_CATEGORIES
                val mSettings = filterSettings as TaskFilterSettings
                // Categories and subcategories are counted together. This case builds its own
                // summary because selectionSummary has no branch for FILTER_CATEGORIES and would
                // return "".
                val selectionCount = mSettings.categories.size + mSettings.subcategories.size
                builder.append(categoryLabel)
                if (selectionCount > 0) {
                    builder.append(" (")
                    val categories = mSettings.categories
                    val subcategories = mSettings.subcategories
                    val site = AppSession.getInstance().location!!.categories
                    // Uses the language of the first default locale, or English when there is
                    // none.
                    val language = LocaleListCompat.getDefault()[0]?.language ?: Locale.ENGLISH.language

                    builder.append(
                        if (categories.size + subcategories.size > 1) {
                            (categories.size + subcategories.size).toString()
                        } else if (subcategories.size == 1) {
                            // With exactly one selection that is a subcategory, the text is
                            // "Parent / Sub", using the subcategory's parent. The site categories,
                            // the subcategory and the parent are all force-unwrapped, so a missing
                            // id throws.
                            val subcategory = site!!.getSubCategoryWithId(subcategories[0])
                            val parent = site!!.getCategoryWithId(subcategory!!.parent)
                            parent!!.getDisplayNameForCategoryType(language) + " / " + subcategory!!.getDisplayNameForCategoryType(language)
                        } else {
                            // Reached when exactly one top-level category is selected and no
                            // subcategories.
                            site!!.getCategoryWithId(categories[0])!!.getDisplayNameForCategoryType(language)
                        }
                    )

                    builder.append(")")
                }
                titleView.text = builder
                borderLayout.addView(imageView)
                titleView.setTextColor(if (selectionCount > 0) FilterCategory.SELECTED_COLOR else FilterCategory.NORMAL_COLOR)
                imageView.setImageDrawable(arrowSubnavigationChevron)
            }
            FILTER_PLACE -> {
                viewHolder.boundPosition = FILTER_PLACE
                builder.append(placesLabel)
                val mSettings = filterSettings as TaskFilterSettings
                // The highlight and the guard use placesCount(), while the summary is built from
                // the places list and its size.
                val selectionCount = mSettings.placesCount()
                if (selectionCount > 0) {
                    builder.append(" (")
                    builder.append(selectionSummary(context, FILTER_PLACE, mSettings.places))
                    builder.append(")")
                }
                titleView.text = builder
                borderLayout.addView(imageView)
                titleView.setTextColor(if (selectionCount > 0) FilterCategory.SELECTED_COLOR else FilterCategory.NORMAL_COLOR)
                imageView.setImageDrawable(arrowSubnavigationChevron)
            }
            FILTER_TAGS -> {
                viewHolder.boundPosition = FILTER_TAGS
                builder.append(tagsLabel)
                val mSettings = filterSettings as TaskFilterSettings
                // Same pattern as places: tagsCount() drives the colour and the guard, and the
                // summary reads the tags list.
                val selectionCount = mSettings.tagsCount()
                if (selectionCount > 0) {
                    builder.append(" (")
                    builder.append(selectionSummary(context, FILTER_TAGS, mSettings.tags))
                    builder.append(")")
                }
                titleView.text = builder
                borderLayout.addView(imageView)
                titleView.setTextColor(if (selectionCount > 0) FilterCategory.SELECTED_COLOR else FilterCategory.NORMAL_COLOR)
                imageView.setImageDrawable(arrowSubnavigationChevron)
            }
            FILTER_WORKSPACES -> {
                // This row is at inner position 0, and the holder is recorded as the category's
                // first view holder.
                firstViewHolderInCategory = viewHolder
                val label = workspaceLabel
                // The text is set to the plain label first, then replaced below with the label
                // plus summary.
                titleView.text = label
                viewHolder.boundPosition = FILTER_WORKSPACES
                val mSettings = filterSettings as TaskFilterSettings
                val selectionCount = mSettings.workspaces.size
                builder.append(label)
                if (selectionCount > 0) {
                    builder.append(" (")
                    builder.append(selectionSummary(context, FILTER_WORKSPACES, mSettings.workspaces))
                    builder.append(")")
                }

                titleView.text = builder
                borderLayout.addView(imageView)
                titleView.setTextColor(if (selectionCount > 0) FilterCategory.SELECTED_COLOR else FilterCategory.NORMAL_COLOR)
                imageView.setImageDrawable(arrowSubnavigationChevron)
            }
        }
    }

    override fun categoryItemSelected(categoryHolder: CategoryViewHolder, v: View) {
        val adapter = filterAdapterWeakReference.get()
        // Uses the host fragment if that reference is still alive, otherwise the secondary
        // listener. If the adapter or both references are gone, the tap is ignored. A non-null
        // object that is not a BaseFilterFragment makes the cast throw.
        val adapterDelegate = (adapter?.hostReference?.get() ?: adapter?.secondaryListener?.get()) as BaseFilterFragment<*, SubFilterScreenType>? ?: return
        // Dispatches on the id stored during binding, not on the row position, so the tags shift
        // does not affect navigation.
        when (categoryHolder.boundPosition) {
            FILTER_WORKSPACES -> adapterDelegate.moveForwardToNewFilterScreen(SubFilterScreen.Workspaces, null, null)
            FILTER_CATEGORIES -> adapterDelegate.moveForwardToNewFilterScreen(SubFilterScreen.Categories, null, null)
            FILTER_ASSIGNEE -> adapterDelegate.moveForwardToNewFilterScreen(SubFilterScreen.Assignee, null, null)
            FILTER_REPORTER -> adapterDelegate.moveForwardToNewFilterScreen(SubFilterScreen.Reporter, null, null)
            // Places, entry preferences, resident ratings and appointment preference open with the
            // site's rootId. The other screens get null. The site is force-unwrapped in those
            // cases.
            FILTER_PLACE -> adapterDelegate.moveForwardToNewFilterScreen(SubFilterScreen.Places, AppSession.getInstance().site!!.rootId, null)
            FILTER_TAGS -> adapterDelegate.moveForwardToNewFilterScreen(SubFilterScreen.Tags, null, null)
            FILTER_ENTRY_PREFERENCES ->
                adapterDelegate.moveForwardToNewFilterScreen(SubFilterScreen.EntryPreferences, AppSession.getInstance().site!!.rootId, null)
            FILTER_RESIDENT_RATINGS ->
                adapterDelegate.moveForwardToNewFilterScreen(SubFilterScreen.ResidentRatings, AppSession.getInstance().site!!.rootId, null)
            FILTER_APPOINTMENT_PREFERENCE ->
                adapterDelegate.moveForwardToNewFilterScreen(SubFilterScreen.AppointmentPreference, AppSession.getInstance().site!!.rootId, null)
            else -> {}
        }
    }

    companion object {
        @JvmStatic
        fun selectionSummary(context: Context, categoryPosition: Int, filterSelections: ArrayList<*>): String {
            var selectedString = ""
            val location = AppSession.getInstance().location
            val site = AppSession.getInstance().site
            val language = LocaleListCompat.getDefault()[0]?.language ?: Locale.ENGLISH.language

            when (categoryPosition) {
                FILTER_WORKSPACES -> {
                    selectedString = if (filterSelections.size > 1) {
                        filterSelections.size.toString()
                    } else {
                        // The location, its workspaces and the workspace found for the id are
                        // force-unwrapped, so an unknown workspace id throws.
                        location!!.workSpaces!!.getWorkspaceForId(filterSelections[0] as String)!!
                            .getDisplayNameForWorkspaceType(language)
                    }
                }
                FILTER_PLACE -> selectedString =
                    if (filterSelections.size > 1) {
                        filterSelections.size.toString()
                    } else {
                        // Uses the place's long-form sort name, or "" when it is null. The site
                        // and its place names are force-unwrapped.
                        site!!.sitePlaceNames!!.longFormSortName(filterSelections[0] as String) ?: ""
                    }
                FILTER_ASSIGNEE, FILTER_REPORTER -> {
                    if (filterSelections.size > 1) {
                        selectedString = filterSelections.size.toString()
                    } else {
                        val id = filterSelections[0] as String
                        // Two special ids map to fixed strings before any model lookup is done.
                        if (id == "INCLUDE_RESIDENT_REPORTED") {
                            selectedString = context.getString(R.string.task_filter_include_resident_reported)
                        } else if (id == "unassigned") {
                            selectedString = context.getString(R.string.task_filter_include_unassigned)
                        } else {
                            val model = ModelProvider.modelForId(id)
                            // A team id shows the team name. Any other result is cast to a
                            // nullable SPUser and given to the display-name helper, so a non-user
                            // model would make the cast throw.
                            if (model is SPTeam) {
                                selectedString = TeamNameHelper.getSafeTeamName(model)
                            } else {
                                selectedString = UserNameHelper.getUserOrResidentDisplayName(
                                    model as SPUser?,
                                    context
                                )
                            }
                        }
                    }
                }
                FILTER_TAGS ->
                    selectedString = if (filterSelections.size > 1) {
                        filterSelections.size.toString()
                    } else {
                        // The tag lookup is force-unwrapped. A null display name becomes "".
                        SPTag.getById(filterSelections[0] as String)!!.getDisplayName(language) ?: ""
                    }
                FILTER_ENTRY_PREFERENCES ->
                    selectedString = if (filterSelections.size > 1) {
                        filterSelections.size.toString()
                    } else {
                        // Only ContactFirst and Anytime have labels. Any other permission shows as
                        // "".
                        when (filterSelections[0] as EntryPermission) {
                            EntryPermission.ContactFirst -> context.getString(R.string.contact_first)
                            EntryPermission.Anytime -> context.getString(R.string.anytime_entry_permitted)
                            else -> ""
                        }
                    }
                FILTER_RESIDENT_RATINGS ->
                    selectedString = if (filterSelections.size > 1) {
                        filterSelections.size.toString()
                    } else {
                        // Index 2, or any other value, shows the no-rating string.
                        when (filterSelections[0] as Int) {
                            0 -> context.getString(R.string.filter_good)
                            1 -> context.getString(R.string.filter_bad)
                            else -> context.getString(R.string.filter_no_rating)
                        }
                    }
                FILTER_APPOINTMENT_PREFERENCE ->
                    selectedString = if (filterSelections.size > 1) {
                        filterSelections.size.toString()
                    } else {
                        // Indices 0 and 1 come from bindCategoryItem. Any other value gives "".
                        when (filterSelections[0] as Int) {
                            0 -> context.getString(R.string.appointment_preference_yes)
                            1 -> context.getString(R.string.appointment_preference_no)
                            else -> ""
                        }
                    }
            }

            return selectedString
        }

        // Category position defines
        private const val FILTER_WORKSPACES = 0
        private const val FILTER_CATEGORIES = 1
        private const val FILTER_ASSIGNEE = 2
        private const val FILTER_REPORTER = 3
        private const val FILTER_PLACE = 4
        /**
         * When tags are disabled, inner positions at or above this value are moved up by one, so
         * entry preferences, resident ratings and appointment preference still bind to the right
         * branches.
         */
        private const val FILTER_TAGS = 5
        private const val FILTER_ENTRY_PREFERENCES = 6
        private const val FILTER_RESIDENT_RATINGS = 7
        private const val FILTER_APPOINTMENT_PREFERENCE = 8
    }
}

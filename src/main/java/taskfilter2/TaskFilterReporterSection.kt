/*
 * Builds a filter category whose rows are the users from a location-scoped query plus one fixed
 * include-resident-reported row, and lets a tap toggle that row's state inside the shared
 * TaskFilterSettings. The row list is built once in init and sorted; bindCategoryItem and
 * categoryItemSelected map adapter positions back into it by subtracting rangeStart. A user row
 * shows as checked when its documentId is in reportersDocumentIds, and the resident row also when
 * includeResidentReported is set. Taps edit the settings in place, call mutate() and redraw only
 * the tapped row, while configureAfterInit hooks changeRunnable into both the settings and the
 * adapter.
 */
package taskfilter2

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.database2.DatabaseManager
import app.di2.AppSession
import app.filtering.MapState
import app.query.DeferredActionRunnable
import app.query2.UserQueries
import app.remotefetch.ImageRequestBuilder
import com.couchbase.lite.L_2
import com.couchbase.lite.u_2
import com.obmevia.sightplanlib.model.user.UserLocationValidationHelper
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings
import com.obmevia.sightplanmobile.shared.filtering.CategoryViewHolder
import com.obmevia.sightplanmobile.shared.filtering.FilterCategory
import java.util.ArrayList
import java.util.Collections
import timber.log.Timber

class TaskFilterReporterSection(context: FragmentActivity, filterSettings: TaskFilterSettings?) : FilterCategory() {

    /**
     * Holds the docId of AppSession's location, not of its user; it scopes the users query and the
     * assignability check.
     */
    lateinit var currentUserId: String
    /**
     * Drawn on the resident row: selected when includeResidentReported is set, unselected
     * otherwise.
     */
    lateinit var selectedIcon: Drawable
    lateinit var unselectedIcon: Drawable

    /**
     * Built in configureAfterInit along with both listeners below.
     */
    lateinit var changeRunnable: DeferredActionRunnable
    /**
     * Rows in display order; a row's index is its adapter position minus rangeStart.
     */
    val items = ArrayList<ReporterFilterItem>()
    lateinit var resetListener: SectionClickListener
    lateinit var clearListener: SectionClickListener

    init {
        // With null settings the constructor only logs, so the lateinit fields stay unset, and
        // reading any of them later throws UninitializedPropertyAccessException.
        if (filterSettings == null) {
            Timber.e("No task filter settings for status; cannot continue!")
        } else {
            this.filterSettings = filterSettings

            // The !! throws if the session has no location or the location has no docId, which
            // aborts construction.
            currentUserId = AppSession.getInstance().location!!.docId()!!
            this.context = context

            unselectedIcon = DrawableCompat.wrap(ResourcesCompat.getDrawable(context.resources, R.drawable.task_included, context.theme)!!)
            selectedIcon = DrawableCompat.wrap(ResourcesCompat.getDrawable(context.resources, R.drawable.task_included_selected, context.theme)!!)

            val database = DatabaseManager.getInstance().database
            val userQueries = UserQueries(database)
            // Users at the currentUserId location who pass the assignability expression, combined
            // with a further condition on the unfilterable property.
            val query = userQueries
                    .usersInLocationQuery(currentUserId, false,
                            UserLocationValidationHelper.isUserAssignableAtLocationExpression(currentUserId)
                            .a(L_2.i("unfilterable").e(L_2.c(true))), false, null)

            try {
                // Only the first row whose userId equals the session user's docId gets true; later
                // duplicates get false, so results A, me, me give false, true, false.
                var selectedOne = false
                val userId = AppSession.getInstance().user!!.docId()
                val rows = query.execute()
                val iter = rows.iterator()

                while (iter.hasNext()) {
                    val row = iter.next()
                    val map = row.i()
                    val mapState = MapState(map)

                    if (!selectedOne && mapState.userId == userId) {
                        items.add(ReporterFilterItem(this, mapState, true))
                        selectedOne = true
                    } else {
                        items.add(ReporterFilterItem(this, mapState, false))
                    }
                }

                // The resident row uses the no-argument constructor: it is not selectable, carries
                // an empty ImageRequestBuilder, and is recognised elsewhere by isResidentReported.
                val residentReportedItem = ReporterFilterItem()
                residentReportedItem.selectable = false
                residentReportedItem.iconRequest = ImageRequestBuilder()
                residentReportedItem.isResidentReported = true
                residentReportedItem.label = context.resources.getString(R.string.include_resident_reported)
                // categoryItemSelected adds this fixed id to, or removes it from,
                // reportersDocumentIds when the row is tapped.
                residentReportedItem.documentId = "INCLUDE_RESIDENT_REPORTED"
                items.add(residentReportedItem)

                // Ordered by ReporterFilterItem's own comparison, so the resident row's place
                // comes from compareTo, not from being appended last.
                Collections.sort(items)

            } catch (e: u_2) {
                // The failure is only logged, and items keeps just the rows added before the
                // throw, unsorted and without the resident row.
                Timber.e(e, "TaskFilterReporterSection filter failed to run query!")
            }
        }
    }

    override fun bindCategoryItem(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as CategoryViewHolder
        // With rangeStart 3, position 5 binds items[2].
        val itemPosition = position - rangeStart
        bindSeparators(viewHolder, position)
        var `object`: ReporterFilterItem?

        viewHolder.largeIconView.visibility = View.VISIBLE

        // The icon is sized to 30dp. Its visibility is reset to VISIBLE first because a recycled
        // holder may still be GONE from an earlier row without an image.
        val iconDimensions = Device.dpToPx(30)

        viewHolder.largeIconView.layoutParams.height = iconDimensions
        viewHolder.largeIconView.layoutParams.width = iconDimensions
        viewHolder.arrowView.visibility = View.VISIBLE

        `object` = items[itemPosition]

        var arrowColor = FilterCategory.NORMAL_COLOR
        var textColor = FilterCategory.NORMAL_COLOR
        var checkbox = unselectedCheckbox
        // Reset to -1 on every bind and set to 1 only for the resident row, so a recycled holder
        // cannot keep a stale 1 that categoryItemSelected would act on.
        viewHolder.boundPosition = -1

        var label: String
        if (`object`!!.isResidentReported) {
            viewHolder.boundPosition = 1

            // The resident row's icon and tint follow includeResidentReported.
            if ((filterSettings as TaskFilterSettings).includeResidentReported) {
                viewHolder.largeIconView.hierarchy.setImage(selectedIcon!!, 0f, true)
                viewHolder.largeIconView.setColorFilter(FilterCategory.SELECTED_COLOR)
            } else {
                viewHolder.largeIconView.hierarchy.setImage(unselectedIcon!!, 0f, true)
                viewHolder.largeIconView.setColorFilter(FilterCategory.NORMAL_COLOR)
            }
        } else {
            // If it's not, just proceed as usual
            val attachmentRequest = `object`!!.iconRequest
            // A user row shows its icon only if the request has an image; otherwise the icon view
            // is hidden.
            if (attachmentRequest.hasImage) {
                viewHolder.largeIconView.applyAttachment(attachmentRequest)
            } else {
                viewHolder.largeIconView.visibility = View.GONE
            }
        }
        label = `object`!!.label
        viewHolder.titleView.text = label

        // Show the check when the user is part of the filter, or resident-reported tasks are included
        val filterEnabled = (filterSettings as TaskFilterSettings).reportersDocumentIds.contains(`object`!!.documentId)
        // && binds tighter than ||, so includeResidentReported counts only for the resident row;
        // either case gives the checked box and SELECTED_COLOR on arrow and title.
        if (filterEnabled || `object`!!.isResidentReported && (filterSettings as TaskFilterSettings).includeResidentReported) {
            arrowColor = FilterCategory.SELECTED_COLOR
            checkbox = selectedCheckbox
            textColor = arrowColor
        }
        viewHolder.arrowView.setImageDrawable(checkbox)
        viewHolder.arrowView.setColorFilter(arrowColor)
        viewHolder.titleView.setTextColor(textColor)
        // The subtitle takes the selected color on checked rows and text_very_muted otherwise.
        viewHolder.subtitleView.setTextColor(if (textColor == FilterCategory.SELECTED_COLOR) textColor else context.resources.getColor(R.color.text_very_muted))
    }

    /**
     * Uses the same position mapping as bindCategoryItem. The resident row, marked by
     * boundPosition 1, first flips includeResidentReported; then every row, the resident row
     * included, toggles its documentId in reportersDocumentIds.
     */
    override fun categoryItemSelected(categoryHolder: CategoryViewHolder, view: View) {
        val position = categoryHolder.adapterPosition
        val `object` = items[position - rangeStart]

        if (categoryHolder.boundPosition == 1) {
            (filterSettings as TaskFilterSettings).includeResidentReported = !(filterSettings as TaskFilterSettings).includeResidentReported
        }

        val filterEnabled = (filterSettings as TaskFilterSettings).reportersDocumentIds.contains(`object`!!.documentId)
        val documentId = `object`!!.documentId


        // A present id is removed and an absent one is added; the add's !! needs a non-null
        // documentId.
        if (filterEnabled) {
            (filterSettings as TaskFilterSettings).reportersDocumentIds.remove(documentId)
        } else {
            (filterSettings as TaskFilterSettings).reportersDocumentIds.add(documentId!!)
        }

        (filterSettings as TaskFilterSettings).mutate()

        // Only the tapped row is redrawn after mutate(); get()!! throws if the adapter reference
        // has been cleared.
        filterAdapterWeakReference.get()!!.notifyItemChanged(position)
    }

    /**
     * Needs the context and filterSettings set in init. It registers changeRunnable with the
     * settings, runs it once right away, adds it to the adapter's changeRunnables only if the
     * adapter is still referenced, then sets the reported_by title.
     */
    override fun configureAfterInit() {
        resetListener = SectionClickListener(this, 0)
        clearListener = SectionClickListener(this, 1)

        changeRunnable = DeferredActionRunnable(this, 23)
        val res = context.resources
        (filterSettings as TaskFilterSettings).addChangeRunnable(changeRunnable)
        changeRunnable.run()
        filterAdapterWeakReference.get()?.changeRunnables?.add(changeRunnable)

        onToolbarTitleChanged(R.string.reported_by)
    }

    override fun filterSettingsChanged() {

    }

    /**
     * Every row shares view type 0 and has no header.
     */
    override fun getViewTypeForPosition(position: Int): Int {
        return 0
    }

    override fun hasHeaderForPosition(position: Int): Boolean {
        return false
    }

    override fun headerViewForPosition(position: Int): View? {
        return null
    }

    override fun itemsInCategory(): Int {
        return items.size
    }

    /**
     * Only the section's first row gets a top inset of subCategorySpacing; for the other rows the
     * rect is left untouched.
     */
    public override fun setViewOffsets(rect: Rect, position: Int) {
        if (position == rangeStart) {
            rect.set(0, subCategorySpacing, 0, 0)
        }
    }

    override fun viewForPosition(position: Int): View? {
        return null
    }
}

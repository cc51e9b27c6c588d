/*
 * Builds the residents section of the package filter list. On construction it queries the users
 * assignable at the session's current location, narrowed by a condition on the "unfilterable"
 * property, sorts them once and keeps the result in mResidentItems. Each row shows a display name,
 * an avatar and a checkbox that reflects whether the user id is held in PackageFilterSettings.
 * Tapping a row header toggles that id in the settings, calls mutate and redraws the row.
 * configureAfterInit must run before selectAllAction or clearAllAction is read, because it is the
 * only place that assigns them.
 */
package app.packagefilter.resident

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.di2.AppSession
import app.database2.DatabaseManager
import app.filtering.MapState
import app.filtering.UserModel
import app.query2.UserQueries
import app.remotefetch.ImageRequestBuilder
import app.files2.ObmeViaUtils as UserDisplayUtils
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.L_2 as Expression
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.attachment.constants.ImageAttachmentType
import com.obmevia.sightplanlib.model.user.LegacyUserImageHelper
import com.obmevia.sightplanlib.model.user.PlaceAssociationQuerier
import com.obmevia.sightplanlib.model.user.UserLocationValidationHelper
import com.obmevia.sightplanlib.model.user.UserPlaceAssociationHelper
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.packages.package_list.filtering.PackageFilterSettings
import com.obmevia.sightplanmobile.shared.filtering.CategoryViewHolder as FilterViewHolder
import com.obmevia.sightplanmobile.shared.filtering.FilterAdapter
import com.obmevia.sightplanmobile.shared.filtering.FilterCategory
import timber.log.Timber

class PackageFilterResidentSection(safeContext: Context, packageFilterSettings: PackageFilterSettings) : FilterCategory() {

    lateinit var selectAllAction: ResidentMenuListener
    lateinit var clearAllAction: ResidentMenuListener

    /**
     * Filled once in init and not changed afterwards. bindCategoryItem casts each entry to
     * UserModel.
     */
    val mResidentItems: MutableList<MapState?> = ArrayList<MapState?>()

    init {
        this.context = safeContext
        this.filterSettings = packageFilterSettings
        val location: BaseModel? = AppSession.getInstance().location
        val userQueries: UserQueries = UserQueries(DatabaseManager.getInstance().cbDatabase)
        val placeAssociationQuerier: PlaceAssociationQuerier =
            PlaceAssociationQuerier(DatabaseManager.getInstance().cbDatabase)

        // With no session location, no query runs and the section has zero items.
        val locationId: String? = location?.docId()
        if (locationId != null) {
            val residentQuery = userQueries.usersInLocationQuery(
                locationId,
                true,
                UserLocationValidationHelper.isUserAssignableAtLocationExpression(locationId)
                    .a(
                        Expression.i("unfilterable").e(
                            Expression.c(
                                true
                            )
                        )
                    ), false, null
            )

            try {
                val residents: MutableList<Pair<MapState?, String?>> = ArrayList<Pair<MapState?, String?>>()
                // Each result row becomes a MapState, paired with the place id associated with
                // that user at this location.
                for (r in residentQuery.execute()) {
                    val currentUser: MapState = MapState(r.toMap())
                    residents.add(
                        Pair(
                            currentUser, UserPlaceAssociationHelper.getUserAssociatedPlaceId(
                                currentUser.userId, location?.docId(),
                                placeAssociationQuerier
                            )
                        )
                    )
                }
                // The primary key is isTempUser, so nulls sort first and false sorts before true.
                // The secondary key is 1 when the user's place id equals the location id and 0
                // otherwise. For example, a permanent user linked to another place sorts before a
                // permanent user linked to this one, and any temp user sorts after both.
                // sortedWith is stable, so ties keep query order.
                val sorted: List<Pair<MapState?, String?>> =
                    residents.sortedWith(compareBy<Pair<MapState?, String?>>({ it.first?.isTempUser }, { it ->
                        if (it?.second == location?.docId()) 1 else 0
                    }))
                // Drops the place ids, which were needed only for sorting.
                val forElements: MutableList<MapState?> = ArrayList<MapState?>(sorted.size)
                for (element: Pair<MapState?, String?>? in sorted) {
                    forElements.add(element!!.first)
                }
                // Items are added only after the loop and sort finish, so a query failure leaves
                // the list empty rather than partly filled.
                mResidentItems.addAll(forElements)
            } catch (e: CouchbaseLiteException) {
                // The failure is only logged, and the section then shows no residents.
                Timber.e(e, "PackageFilterResidentSection filter failed to run query!")
            }
        }
    }

    override fun itemsInCategory(): Int {
        return mResidentItems.size
    }

    override fun getViewTypeForPosition(position: Int): Int {
        return 0
    }

    override fun viewForPosition(position: Int): View? {
        return null
    }

    override fun bindCategoryItem(holder: RecyclerView.ViewHolder?, position: Int) {

        // position counts across the whole adapter, so the section's rangeStart is subtracted to
        // get the list index. With rangeStart 5, position 7 reads index 2.
        val viewPosition: Int = position - rangeStart;
        val residentModel: UserModel = mResidentItems.get(viewPosition) as UserModel;
        val categoryViewHolder: FilterViewHolder = holder as FilterViewHolder

        bindSeparators(categoryViewHolder, viewPosition)
        // The user id is the key checked against the filter settings below. A null id makes
        // title!! throw.
        val title: String? = residentModel.userId

        categoryViewHolder.arrowView!!.visibility = View.VISIBLE


        val labelOrDisplayName = UserDisplayUtils.resolveDisplayName(residentModel, context!!)
        categoryViewHolder.titleView!!.text = labelOrDisplayName
        // Stored on the holder so categoryItemSelected can read back which user was tapped.
        categoryViewHolder.title = residentModel.userId

        // One TypedValue is reused. The text colour is copied into initialTextColor before the
        // background attribute overwrites outValue.
        val outValue: TypedValue = TypedValue()

        context!!.getTheme()
            .resolveAttribute(R.attr.colorPrimaryDark, outValue, true);
        val initialTextColor: Int = outValue.data;
        val backgroundColor: Int
        // Temp and permanent users get different theme background colours for the initials avatar.
        if (residentModel.isTempUser) {
            context!!.getTheme()
                .resolveAttribute(R.attr.temp_initial_background, outValue, true);
            backgroundColor = outValue.data;
        } else {
            context!!.getTheme()
                .resolveAttribute(R.attr.perm_initial_background, outValue, true);
            backgroundColor = outValue.data;
        }
        val largeIcon = categoryViewHolder.largeIconView;
        largeIcon!!.visibility = View.VISIBLE
        // The avatar is 30dp square, and the initials drawable below uses a 12dp size with the
        // same 30dp bounds.
        largeIcon!!.layoutParams.height = Device.dpToPx(30)
        largeIcon!!.layoutParams.width = Device.dpToPx(30)
        val imageLoader: ImageRequestBuilder
        // With a profile image, the thumbnail variant of the base attachment is loaded,
        // circle-cropped, with the initials drawable as placeholder. Without one, the initials
        // drawable is the image itself.
        if (residentModel.hasProfileImage() == true) {
            imageLoader = ImageRequestBuilder()
            imageLoader.setAttachmentVariants(
                residentModel.getBaseAttachmentId(),
                ImageAttachmentType.THUMBNAIL
            )
            imageLoader.setCircleCrop(true)
            val initials: String = UserDisplayUtils.getInitials(residentModel)
            val isTempUser: Boolean = residentModel.isTempUser
            imageLoader.withPlaceholderDrawable(
                LegacyUserImageHelper.buildTextDrawable(
                    initials,
                    isTempUser,
                    context!!,
                    Device.dpToPx(30),
                    Device.dpToPx(30),
                    Device.dpToPx(12),
                    initialTextColor,
                    backgroundColor
                )
            )
        } else {
            imageLoader = ImageRequestBuilder()
            val initials: String = UserDisplayUtils.getInitials(residentModel)
            val isTempUser: Boolean = residentModel.isTempUser
            val drawable: Drawable = LegacyUserImageHelper.buildTextDrawable(
                initials,
                isTempUser,
                context!!,
                Device.dpToPx(30),
                Device.dpToPx(30),
                Device.dpToPx(12),
                initialTextColor,
                backgroundColor
            )
            imageLoader.withDrawable(drawable)
        }
        // If the builder reports no usable source, the icon is hidden instead of bound.
        if (imageLoader.hasValidSource() == true) {
            largeIcon.bind(imageLoader)
        } else {
            largeIcon.visibility = View.GONE
        }

        // The checkbox icon, its tint and the title colour all follow whether this user id is in
        // the filter settings.
        if ((filterSettings as PackageFilterSettings).containsResidentId(title!!)) {
            categoryViewHolder.arrowView!!.setImageDrawable(selectedCheckbox)
            categoryViewHolder.arrowView!!.setColorFilter(SELECTED_COLOR)
            categoryViewHolder.titleView!!.setTextColor(SELECTED_COLOR)
        } else {
            categoryViewHolder.arrowView!!.setImageDrawable(unselectedCheckbox)
            categoryViewHolder.arrowView!!.setColorFilter(NORMAL_COLOR);
            categoryViewHolder.titleView!!.setTextColor(NORMAL_COLOR)
        }
        return
    }

    override fun setViewOffsets(outRect: Rect?, position: Int) {
        // Only the section's first row gets spacing, set as the top offset of Rect(left 0, top
        // subCategorySpacing, right 0, bottom 0). Other rows keep the rect unchanged.
        if (position == rangeStart && outRect != null) {
            outRect[0, subCategorySpacing, 0] = 0
        }
    }

    override fun hasHeaderForPosition(position: Int): Boolean {
        return false
    }

    override fun headerViewForPosition(position: Int): View? {
        return null
    }

    override fun categoryItemSelected(categoryViewHolder: FilterViewHolder?, view: View?) {
        // Toggles the clicked resident in the filter settings
        if (categoryViewHolder != null && view == categoryViewHolder.headerLayout) {
            // The id comes from the holder's title, set in bindCategoryItem. Only a click on the
            // header layout toggles it.
            val id: String = categoryViewHolder.title!!
            if ((filterSettings as PackageFilterSettings).containsResidentId(id)) {
                (filterSettings as PackageFilterSettings).removeResidentbyId(id)
            } else {
                (filterSettings as PackageFilterSettings).addResidentId(id)
            }
        }
        (filterSettings as PackageFilterSettings).mutate()
        // mutate runs even when nothing was toggled. The row is then redrawn at its adapter
        // position, or -1 when no holder was given.
        var adapter: FilterAdapter? = filterAdapterWeakReference.get()
        if (adapter != null) {
            adapter.notifyItemChanged(categoryViewHolder?.adapterPosition ?: -1)
        }
    }

    override fun configureAfterInit() {
        // Both listeners receive this section, and they are assigned only here.
        selectAllAction = ResidentMenuListener(this, 0);
        clearAllAction = ResidentMenuListener(this, 1);
        // Refreshes the list whenever the filter settings change
        val changedRunnable: Runnable = Runnable { filterAdapterWeakReference.get()?.notifyDataSetChanged() }
        (filterSettings as PackageFilterSettings).addChangeRunnable(changedRunnable)
        // Runs once at once so the adapter reflects the current settings, then again on every
        // settings change through the registered runnable.
        changedRunnable.run()
        filterAdapterWeakReference.get()?.categories?.add(changedRunnable)
        // Sets the section header text.
        setTitle(R.string.label_residents)
    }

    /**
     * Intentionally empty: refreshes on settings changes come from the runnable registered in
     * configureAfterInit.
     */
    override fun filterSettingsChanged() {

    }
}

package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.category

import app.scaling.ScaleType

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.LocaleListCompat
import androidx.recyclerview.widget.RecyclerView

import app.buildinfo.BaseWorker
import app.database2.ModelRepository
import app.event.TextHolder
import app.media2.SpanBuilder
import app.remotefetch.ImageRequestBuilder

import app.ui.ContextColorResolver

import com.facebook.imageutils.UiHelpers

import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.asset.AssetTypeRepositoryImpl
import com.obmevia.sightplanlib.model.asset.SPAssetType
import com.obmevia.sightplanlib.model.classification.CategoryType
import com.obmevia.sightplanlib.model.classification.CompletionStepInfoPair
import com.obmevia.sightplanlib.model.classification.SPCategory
import com.obmevia.sightplanlib.model.classification.isSubCategoryFeatureFlagEnabled
import com.obmevia.sightplanlib.model.classification.isSubcategoryRequested
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.search.Queryable
import com.obmevia.sightplanlib.model.search.SearchHandler
import com.obmevia.sightplanlib.model.search.SearchHandlerListener
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.ListSelectionHandler
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.EditTaskQueryListener
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.UpdateViewListener

import java.lang.ref.WeakReference
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

/**
 * Adapter for picking a category or asset type in two modes: Category (top-level rows) and
 * Subcategory (children of currentCategory). Rows are built on a worker thread by ListLoader, and
 * search text arrives as EventBus TextHolder events.
 */
class TaskEditCategoryListAdapter : RecyclerView.Adapter<TaskEditCategoryListAdapter.CategoryListViewHolder>,
    SearchHandlerListener<CategoryListItem> {

    //indicates whether we're currently using an actual constraint string or just using an empty String
    @Volatile
    private var isFiltering = false

    //if current mode is Subcategory, this is the category ID  of the menu of item.  If Category, this is the category that was selected
    //by the user to get the subcategory list of items.
    private var currentCategory: String? = null
    //if current mode is Subcategory, this is the category ID  of the item selected  by the user if he/she goes one level deeper, i.e.
    //from Subcategory mode to Subsubcategory mode.
    private var currentSubcategory: String? = null

    //this is the original unfiltered list  that will be loaded once by the loader and never
    //updated again.  Only updated the first time.  This is so we can maintain the original
    //unfiltered list in this class instead of relying on data from elsewhere
    private val originalList = ArrayList<CategoryListItem>()

    //this is the filterable data index that will hold a list of whatever data set is being used
    //at any time for the adapter.  I.e. either for a filtered search or whatever data set is being
    //currently used. Note that this data set will be clear and updated every time
    //a  new unfiltered  or filtered  data set is used
    private val dataIndex = ArrayList<CategoryListItem>()

    //if we are on category mode or subcategory mode
    private var currentMode: ListMode

    //needed to get the icon Id from category list items
    private var taskLocationId: String? = null
    private var workspaceId: String? = null

    //weak reference to the listener which will receive our updates to the adapter.
    private var listItemSelectionListenerWeakReference: WeakReference<ListItemSelectionListener>? = null

    //reference to our updateView listener
    var updateViewListener: UpdateViewListener

    //handler that posts to UI thread
    private val uiHandler = Handler(Looper.getMainLooper())

    //indicates whether we are dealing with an assetType list or not
    var isAssetType: Boolean = false

    //current search constraint
    @Volatile
    private var currentConstraint: CharSequence? = ""
    @Volatile
    private var firstIndexingComplete: Boolean = false

    //this is only used if this class is registered to perform the search.
    //This is the search handler that can be used by this adapter to perform searches
    private val searchHandler: SearchHandler<CategoryListItem> =  SearchHandler(this)
    private val listSelectionHandler: ListSelectionHandler

    /**
     * Filtered results from searchHandler come in here. They go through onNewCategoriesList so the
     * list swap always happens on the main thread, whatever thread delivers them.
     */
    override fun updateList(list: MutableList<CategoryListItem>) {
        onNewCategoriesList(list)
    }

    private fun onNewCategoriesList(list: List<CategoryListItem>) {
        // Both posts run on the main looper in order, so the view update for the new size runs
        // just before the data swap. dataIndex is only ever changed inside such a post, never on
        // the loader thread.
        uiHandler.post { showList(list) }
        uiHandler.post { refreshList(list) }
    }

    // The two posts' bodies (also CategoryAdapterRunnable kinds 0 and the rest).

    fun showList(list: List<*>) {
        updateViewListener.updateView(list.size, true)
    }

    @Suppress("UNCHECKED_CAST")
    fun refreshList(list: List<*>) {
        dataIndex.clear()
        dataIndex.addAll(list as List<CategoryListItem>)
        this.notifyDataSetChanged()
    }

    /**
     * Undoes the EventBus registration made in the constructor. Without this call the bus keeps
     * referencing the adapter and it keeps receiving search events.
     */
    fun cleanUp() {
        context = null
        dataIndex.clear()
        this.destroy()
        EventBus.getDefault().unregister(this)
    }

    fun destroy() {
        listLoader.destroyBase()
    }

    //loader that will perform the initial data load in the background using our worker thread.
    private val listLoader: ListLoader
    private var context: Context? = null

    constructor(context: Context,
                iniMode: ListMode,
                listener: EditTaskQueryListener,
                updateViewListener: UpdateViewListener) {
        // Registration happens at construction, so every instance must later reach cleanUp to
        // unregister.
        EventBus.getDefault().register(this)
        this.context = context
        currentMode = iniMode
        listLoader = ListLoader(context, "CategoriesListLoader", listener)
        this.updateViewListener = updateViewListener
        listSelectionHandler = ListSelectionHandler()
    }

    override fun getItemCount(): Int {
        return dataIndex.size
    }

    override fun getItemId(position: Int): Long {
        return dataIndex[position].hashCode().toLong()
    }

    inner class CategoryListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private lateinit var leftIconDraweeView: FetchingDraweeView
        private lateinit var label: TextView
        private lateinit var rightIconImageView: ImageView
        private lateinit var rightIconImageContainer: ViewGroup
        lateinit var radioButton: AppCompatRadioButton
            private set
        private lateinit var rightChevron: ImageView

        init {
            this.initViews(itemView)
        }

        /**
         * Asset types open their child list whenever children exist. Categories open children only
         * when the location is known and either the feature flag or the per-category request
         * allows it. Otherwise the row is selected directly, even if it has children.
         */
        fun handleItemClick(location: SPLocation?, item: CategoryListItem) {
            if (isAssetType) {
                if (item.hasChildren) {
                    openSubcategoryList()
                } else {
                    selectCategoryItem()
                }
            } else {
                if ((location != null)
                    && (isSubCategoryFeatureFlagEnabled(itemView.context, location)
                            || isSubcategoryRequested(location, item.categoryId!!))) {
                    //item has children.  open next level of items in category list
                    if (item.hasChildren) {
                        openSubcategoryList()
                    } else {
                        selectCategoryItem()
                    }
                } else {
                    selectCategoryItem()
                }
            }
        }

        /**
         * Initialize on click listeners and tap listeners here
         */
        private fun initListeners(itemView: View, item: CategoryListItem) {
            // The location is looked up at bind time and captured by the click lambdas. A later
            // change of taskLocationId only affects rows bound after the change.
            val location = ModelProvider.modelForId(taskLocationId) as SPLocation?
            rightIconImageContainer.setOnClickListener {
                openSubcategoryList()
            }
            itemView.setOnClickListener { view -> handleItemClick(location, item) }
            radioButton.setOnClickListener {  view -> handleItemClick(location, item) }
        }

        private fun initViews(view: View) {
            leftIconDraweeView = view.findViewById(R.id.list_item_icon_left)
            label = view.findViewById(R.id.tv_category_label)
            rightIconImageView = view.findViewById(R.id.btn_item_action)
            rightIconImageContainer = view.findViewById(R.id.rl_item_action_combined)
            radioButton = view.findViewById(R.id.rbtn_item_select)
            rightChevron = view.findViewById(R.id.iv_rl_item_chevron)
        }

        fun openSubcategoryList() {
            val pos = adapterPosition
            //if there is no adapter position, we've been cleared, likely due to searching
            if (pos == RecyclerView.NO_POSITION) {
                return
            }
            val item = dataIndex[pos]
            if (isAssetType) {
                if (listItemSelectionListenerWeakReference != null) {
                    listItemSelectionListenerWeakReference!!.get()?.openAssetTypeSelection(item.categoryId, item.displayName.toString())
                }
            } else {
                EventBus.getDefault().post(TaskEditCategorizationSubnavEvent(item.categoryId, item.displayName.toString()))
            }
        }

        /**
         * Selection is shown right away on this holder. Then two payload notifications are sent,
         * both carrying the new position. For example, if row 2 was checked and row 5 is tapped:
         * notifyItemChanged(2, 5) unchecks row 2 because 2 != 5, and notifyItemChanged(5, 5)
         * checks row 5.
         */
        private fun selectCategoryItem() {
            val pos = adapterPosition
            //if there is no adapter position, we've been cleared, likely due to searching
            if (pos == RecyclerView.NO_POSITION) {
                return
            }
            val rb = this.radioButton
            rb.isChecked = true
            //store the current checked position for reference in case we check a different item later on
            val current = listSelectionHandler.getCurrentCheckedPosition()
            //if we've checked something in the past, keep track of its position as this will need to get updated
            if (listSelectionHandler.currentCheckedPositionValid()) {
                listSelectionHandler.setPositionToUncheck(current)
                notifyItemChanged(listSelectionHandler.getPositionToUncheck(), pos)
            }

            // The new position is stored before notifying, so the next tap knows which row to
            // uncheck.
            listSelectionHandler.setCurrentCheckedPosition(pos)

            notifyItemChanged(listSelectionHandler.getCurrentCheckedPosition(), pos)
            val item = dataIndex[pos]
            // The listener is held weakly. If it has been collected, the selection is shown but
            // not reported.
            if (listItemSelectionListenerWeakReference != null) {
                listItemSelectionListenerWeakReference!!.get()?.onListItemSelected(item.categoryId,
                    item.subcategoryId, item.shouldSetTaskToUrgent, item.defaultDocumentationInfo)
            }
        }

        /**
         * Three right-side layouts: children that must be chosen get only the chevron, children
         * that are optional get a tinted chevron action button, and leaf rows get no action.
         */
        fun bindObject(item: CategoryListItem, position: Int) {
            //render the item data in any way appropriate

            if (item.hasChildren && item.childSelectionRequired) {

                rightIconImageContainer.visibility = View.GONE
                rightChevron.visibility = View.VISIBLE

            } else if (item.hasChildren) {

                rightChevron.visibility = View.GONE
                rightIconImageView.setImageDrawable(ResourcesCompat.getDrawable(context!!.resources, R.drawable.ic_chevron_right_black_24dp, context!!.theme))
                rightIconImageView.setColorFilter(
                    PorterDuffColorFilter(
                        com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(context!!, "context").apply {
                            context!!.theme.resolveAttribute(R.attr.sp_color_text_primary, this, true)
                        }.let { it.data },
                        PorterDuff.Mode.SRC_IN
                    ))
                rightIconImageContainer.visibility = View.VISIBLE
            } else {

                rightIconImageView.setImageDrawable(null)
                rightIconImageContainer.visibility = View.GONE
                rightChevron.visibility = View.GONE
            }
            // While filtering, positions do not match the unfiltered list, so the checked state is
            // derived from the stored ids instead. A category row is compared only when no
            // subcategory is selected.
            if (isFiltering) {
                val subCategoryId = item.subcategoryId
                if (subCategoryId != null) {
                    radioButton.isChecked = UiHelpers.areEqual(subCategoryId, currentSubcategory)
                } else {
                    val categoryId = item.categoryId
                    if (categoryId != null) {
                        if (currentSubcategory == null) {
                            radioButton.isChecked = UiHelpers.areEqual(categoryId, currentCategory)
                        }
                    } else {
                        radioButton.isChecked = false
                    }
                }
            } else {
                // Rebinding the selected row records its position as both current and to-uncheck,
                // so a later tap on another row clears it through the payload path.
                radioButton.isChecked = (position == listSelectionHandler.getCurrentCheckedPosition())
                if (currentMode == ListMode.Category
                    && currentCategory != null
                    && UiHelpers.areEqual(item.categoryId, currentCategory)) {
                    radioButton.isChecked = true
                    listSelectionHandler.setCurrentCheckedPosition(position)
                    listSelectionHandler.setPositionToUncheck(position)
                }

                if (currentMode == ListMode.Subcategory
                    && currentSubcategory != null
                    && UiHelpers.areEqual(item.subcategoryId, currentSubcategory)) {
                    radioButton.isChecked = true
                    listSelectionHandler.setCurrentCheckedPosition(position)
                    listSelectionHandler.setPositionToUncheck(position)
                }
            }

            ImageRequestBuilder().apply {
                setIcon(item.iconId, item.iconsDocId)
                scaleType = ScaleType.ICON
            }.apply { leftIconDraweeView.applyAttachment(this) }

            label.text = item.displayName

            // Row colours follow the radio state decided above, including for rows that were just
            // filtered in.
            if (radioButton.isChecked) {
                setSelectedRowColors()
            } else {
                setNormalRowColors()
            }
            // Listeners are reattached on every bind because a recycled holder shows a different
            // item.
            initListeners(itemView, item)
        }

        fun setNormalRowColors() {
            val iconColor = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(context!!, "context").apply {
                context!!.theme.resolveAttribute(R.attr.sp_color_icon_secondary, this, true)
            }.let { it.data }
            val textColor = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(context!!, "context").apply {
                context!!.theme.resolveAttribute(R.attr.sp_color_text_secondary, this, true)
            }.let { it.data }
            leftIconDraweeView.setColorFilter(iconColor)
            label.setTextColor(textColor)
        }

        fun setSelectedRowColors() {
            val selectedColor = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(context!!, "context").apply {
                context!!.theme.resolveAttribute(R.attr.sp_color_text_selected_secondary, this, true)
            }.let { it.data }
            leftIconDraweeView.setColorFilter(selectedColor)
            label.setTextColor(selectedColor)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryListViewHolder {
        val row = LayoutInflater.from(parent.context).inflate(R.layout.view_edit_task_category_list_item, parent, false)
        return CategoryListViewHolder(row)
    }

    /**
     * An empty payload list means a full bind, which reaches the two-argument overload through
     * super. Otherwise the first payload is the newly selected position sent by
     * selectCategoryItem, and only this row's check state and colours are updated.
     */
    override fun onBindViewHolder(holder: CategoryListViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            //this gets called for items that changed selection
            val positionToUncheck: Int = (payloads[0] as Int)
            if (position == positionToUncheck) {
                //positions match.  i.e. this is the current position.  Set checked and set colors
                holder.radioButton.isChecked = true
                holder.setSelectedRowColors()
            } else {
                //this is not, meaning this should be a different position.  Therefore, uncheck.
                //this will get called right after the current position is selected.  So, we need
                //to deselect the previously checked item and set normal colors
                holder.radioButton.isChecked = false
                holder.setNormalRowColors()
            }
        }
    }

    override fun onBindViewHolder(holder: CategoryListViewHolder, position: Int) {
            holder.bindObject(dataIndex[position], position)
    }

    /**
     * Runs loadList on the BaseWorker thread and reads the adapter's mode, ids and filter state
     * from there.
     */
    inner class ListLoader(context: Context, name: String, private val listener: EditTaskQueryListener) : BaseWorker(context, name) {
        private val REMOVE_LIST_LOADER = "remove-list-loader"

        /** A child of the adapter's current category (also AssetTypeFilterPredicate kind 0). */
        fun matchesKind(type: SPAssetType): Boolean = type.parentId != null && type.parentId == currentCategory
        private var assetTypeRepository: AssetTypeRepositoryImpl? = null

        private fun loadAssetTypeList() {
            // Created lazily and reused for later loads by this loader.
            if (assetTypeRepository == null) {
                assetTypeRepository = AssetTypeRepositoryImpl(ModelRepository())
            }
            // Without a location, nothing is posted, so the list stays as it was and the loader
            // indicator is not removed.
            val location = ModelProvider.modelForId(taskLocationId) as SPLocation?
            if (location == null) {
                Timber.e("Failed to load asset type list. Location is null")
                return
            }
            val assetTypes = assetTypeRepository?.getAllAssetTypes(taskLocationId!!)
            if (assetTypes == null) {
                Timber.e("Failed to load asset type list. Asset Type list is null")
                return
            }

            val docIcon = location.iconTableId

            // Falls back to English when the default locale list is empty. Only the language code
            // (e.g. "en") is used to choose display names for sorting.
            var ourLocale = LocaleListCompat.getDefault().get(0)
            if (ourLocale == null) ourLocale = Locale.ENGLISH
            val subject = ourLocale!!.language

            val newUnfiltered: MutableList<CategoryListItem> = ArrayList()
            val originalUnfiltered: MutableList<CategoryListItem> = ArrayList()
            if (currentMode == ListMode.Subcategory) {
                //get all the subcategories for this particular category
                val childCategories = assetTypes.filter { matchesKind(it) }.sortedBy { it.getDisplayName(subject)  }
                for (cat in childCategories) {
                    val item = CategoryListItem(cat, docIcon, currentMode, assetTypes, false)
                    item.queryables = Queryable(item.searchAndSortString)
                    newUnfiltered.add(item)
                    originalUnfiltered.add(item)
                }

            } else if (currentMode == ListMode.Category) {
                //get all the categories
                val categories = assetTypes.filter { it.parentId.isNullOrEmpty() }.sortedBy { it.getDisplayName(subject)  }
                // One builder and one label colour are shared by all subcategory items of this
                // load.
                val builder = SpanBuilder()
                // color resource used for subcategory labels
                val subCatLabelColor = ContextColorResolver.resolveColor(workerContext, R.color.create_asset_details_main_fragment_simple_bottom_button_view)
                for (x in categories.indices) {
                    val current = categories[x]
                    //list out the subcategories of this particular category and check if it has any,
                    //so we can evaluate on a case by case basis whether we need to show an arrow or not
                    //based on the location's capabilities
                    val children = assetTypes.filter { it.parentId != null && it.parentId == current.id }.sortedBy { it.getDisplayName(subject)  }
                    // hasChildren comes from whether any asset type names this one as parent. That
                    // drives the chevron and the click routing.
                    val catItem = CategoryListItem(current, docIcon, currentMode, assetTypes, children.isNotEmpty())
                    catItem.queryables = Queryable(catItem.searchAndSortString)
                    newUnfiltered.add(catItem)
                    originalUnfiltered.add(catItem)
                    // Children go only into the searchable list, so searching in Category mode can
                    // surface subcategories while the unfiltered view shows top-level rows only.
                    for (subcategory in children) {
                        val subCategoryItem = CategoryListItem(subcategory, builder, subCatLabelColor, assetTypes, docIcon, false)
                        subCategoryItem.queryables = Queryable(subCategoryItem.searchAndSortString)
                        originalUnfiltered.add(subCategoryItem)
                    }
                }
            }
            Timber.d("Category list built with newUnfiltered size: %d", newUnfiltered.size)
            // In Category mode originalList keeps the top-level rows so that clearing the search
            // can restore them without filtering again.
            if (currentMode == ListMode.Category) {
                originalList.addAll(newUnfiltered)
                searchHandler.setCurrentModels(originalUnfiltered)
            } else {
                searchHandler.setCurrentModels(newUnfiltered)
            }
            // Set before the cached constraint is applied. Search events that arrive earlier only
            // store their text.
            firstIndexingComplete = true
            if (isFiltering) {
                searchHandler.filter(currentConstraint)
            } else {
                onNewCategoriesList(newUnfiltered)
            }
            //our list was properly categorized and has data loaded. Remove loader at this point.
            if (newUnfiltered.isNotEmpty()) {
                removeLoader()
            }
        }

        private fun loadCategoryList() {
            val location = ModelProvider.modelForId(taskLocationId) as SPLocation?
            if (location == null) {
                Timber.e("Failed to load category list. Task Location is null")
                return
            }
            val categoryContainer = location.categories
            if (categoryContainer == null) {
                Timber.e("Failed to load category list. Category model is null")
                return
            }
            val docIcon = location.iconTableId
            var ourLocale = LocaleListCompat.getDefault().get(0)
            if (ourLocale == null) ourLocale = Locale.ENGLISH
            val subject = ourLocale!!.language
            val newUnfiltered: MutableList<CategoryListItem> = ArrayList()
            val originalUnfiltered: MutableList<CategoryListItem> = ArrayList()
            when (currentMode) {
                ListMode.Subcategory -> {
                    //get all the subcategories for this particular category
                    val childCategories = categoryContainer.getAllSortedSubcategoryTypesWithParent(currentCategory, subject, false)!!
                    for (cat in childCategories) {
                        val item = CategoryListItem(cat, docIcon, currentMode, categoryContainer, false)
                        item.queryables = Queryable(item.searchAndSortString)
                        newUnfiltered.add(item)
                        originalUnfiltered.add(item)
                    }
                }
                ListMode.Category -> {
                    //get all the categories
                    val categories = categoryContainer.getAllSortedCategoryTypesWithParent(workspaceId, subject, false)
                    val builder = SpanBuilder()
                    // color resource used for subcategory labels
                    val subCatLabelColor = ContextColorResolver.resolveColor(workerContext, R.color.create_asset_details_main_fragment_simple_bottom_button_view)
                    for (x in categories!!.indices) {
                        val current = categories[x]
                        //list out the subcategories of this particular category and check if it has any,
                        //so we can evaluate on a case by case basis whether we need to show an arrow or not
                        //based on the location's capabilities
                        val children = categoryContainer.getAllSortedSubcategoryTypesWithParent(current.id, subject, false)
                        val catItem = CategoryListItem(current, docIcon, currentMode, categoryContainer, children!!.isNotEmpty())
                        catItem.queryables = Queryable(catItem.searchAndSortString)
                        newUnfiltered.add(catItem)
                        originalUnfiltered.add(catItem)
                        for (subcategory in children) {
                            // Subcategory items use the separate constructor with the shared
                            // builder and label colour, and are added only to the searchable list.
                            val subCategoryItem = CategoryListItem(subcategory, builder, subCatLabelColor, categoryContainer, docIcon, false)
                            subCategoryItem.queryables = Queryable(subCategoryItem.searchAndSortString)
                            originalUnfiltered.add(subCategoryItem)
                        }
                    }
                }
            }
            Timber.d("Category list built with newUnfiltered size: %d", newUnfiltered.size)
            if (currentMode == ListMode.Category) {
                originalList.addAll(newUnfiltered)
                searchHandler.setCurrentModels(originalUnfiltered)
            } else {
                searchHandler.setCurrentModels(newUnfiltered)
            }
            firstIndexingComplete = true
            if (isFiltering) {
                searchHandler.filter(currentConstraint)
            } else {
                onNewCategoriesList(newUnfiltered)
            }
            //our list was properly categorized and has data loaded. Remove loader at this point.
            if (newUnfiltered.isNotEmpty()) {
                removeLoader()
            }
        }

        fun loadList() {
            if (isAssetType) {
                loadAssetTypeList()
            } else {
                loadCategoryList()
            }
        }

        private fun removeLoader() {
            uiHandler.post { onLoaderRemoved() }
        }

        /** Tells the listener the loading row can go (also ListLoaderRunnable's other kind). */
        fun onLoaderRemoved() {
            listener.queryFinished(REMOVE_LIST_LOADER)
        }

        /**
         * Loading happens off the main thread. Results reach the UI only through uiHandler posts.
         */
        override fun beginWork() {
            postWork { loadList() }
        }

        override fun destroy() {}
    }

    /**
     * Receive a search term and perform a search.
     * @param event frag event from the search edittext
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewSearchConstraint(event: TextHolder) {
        // Runs on the main thread. Null or empty text turns filtering off.
        val newConstraint = event.text

        //test to see if we need to catch any new changes
        isFiltering = (newConstraint != null && newConstraint.isNotEmpty())
        this.currentConstraint = newConstraint
        // Before the first load finishes, the constraint is only stored. The loader applies it
        // once indexing completes.
        if (firstIndexingComplete) {
            //first indexing is complete so we can begin with our actual search. Otherwise, we'll need to
            //cache the last search
            if (!isFiltering && currentMode == ListMode.Category) {
                //Copy originalList the filtered list. No need to perform a new filter.
                onNewCategoriesList(originalList)
            } else {
                Timber.d("New Search Event : " + newConstraint)
                searchHandler.filter(newConstraint)
            }
        }
    }


    interface ListItemSelectionListener {
        fun onListItemSelected(
            categoryId: String?, subcategoryId: String?,
            doSetToUrgent: Boolean, info: CompletionStepInfoPair?
        )

        fun openAssetTypeSelection(id: String?, displayName: String?)
    }

    /**
     * Only a weak reference is kept, so the caller must hold its own strong reference for
     * callbacks to arrive.
     */
    fun registerListSelectionListener(listener: ListItemSelectionListener) {
        listItemSelectionListenerWeakReference = WeakReference(listener)
    }

    /**
     * @param category the category ID of the item  that was selected in mode Category or in mode SubCategory, this indicates the
     * parent category that was selected.
     * @param subcategory the subcategory ID of the item that was selected.
     */
    fun restoreStates(category: String?, subcategory: String?) {
        currentCategory = category
        currentSubcategory = subcategory
    }

    /**
     * @param currentMode current mode of the list
     */
    fun setListModeAndLocation(currentMode: ListMode, taskLocationId: String?, workspaceId: String?) {
        this.currentMode = currentMode
        this.taskLocationId = taskLocationId
        this.workspaceId = workspaceId
        listLoader.beginWork()
    }

    enum class ListMode { Category, Subcategory }
}

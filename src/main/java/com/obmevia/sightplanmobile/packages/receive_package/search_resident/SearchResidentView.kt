/*
 * A FrameLayout that inflates the user-selection layout and adds a UserSelectionListView built
 * from location and user. It wires a SearchBarWatcher to the search field and its clear and cancel
 * buttons, and puts a tinted back arrow and a title on the toolbar. It is registered on the
 * default EventBus only while attached to a window. The two- and three-argument constructors run
 * initViews immediately, while location and user are still null. The one-argument constructor
 * leaves initViews to the caller, who sets location and user first.
 */
package com.obmevia.sightplanmobile.packages.receive_package.search_resident

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.packages.state.ParcelableItem
import app.query.DeferredActionRunnable
import app.event.TextHolder as FieldText
import app.status.FocusChangeListener
import app.status.SearchBarWatcher
import app.tasklist2.TaskListClickListener
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.users.UserSelectionListView
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.users.UserViewModel
import com.obmevia.sightplanmobile.interfaces.PagerAdapterChangeListener
import com.obmevia.sightplanmobile.sharedui.SearchBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference

/**
 * Resident picker. Search queries are broadcast as FieldText (app.event.TextHolder) events, and UserViewModel events are
 * turned into ParcelableItems for the selection listener.
 */
open class SearchResidentView: FrameLayout,
    SearchBar.SearchListener,
    PagerAdapterChangeListener {

    var lastKnownRelativePosition = 0f
    var location: SPLocation? = null
    var user: SPUser? = null
    lateinit var searchBarHelper: SearchBarWatcher
    /**
     * Held weakly so this view never keeps the listener, here the hosting activity, alive. It
     * stays null until setSelectionListener is called.
     */
    private var selectionListener: WeakReference<UserSelectionListener>? = null

    constructor(
        context: Context?,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        lastKnownRelativePosition = Float.MIN_VALUE
        initViews()
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        lastKnownRelativePosition = Float.MIN_VALUE
        initViews()
    }

    /**
     * Must run once per view, because each call inflates and adds another copy of the layout and
     * the list.
     */
    fun initViews() {
        val resId = R.layout.view_user_selection
        val root =
            (LayoutInflater.from(context).inflate(resId, this@SearchResidentView, false) as
                    ViewGroup).also { addView(it) }
        // Reads location and user here, so both must be assigned before this call. The remaining
        // arguments are fixed flags and nulls.
        root.addView(
            UserSelectionListView.inflate(
                LayoutInflater.from(context),
                this@SearchResidentView,
                location,
                user,
                null,
                true,
                false,
                false,
                null,
                null,
                false,
                false
            )
        )
        // The local name shadows the property. The trailing also stores this configured watcher in
        // the property that onDetachedFromWindow later reads.
        val searchBarHelper = SearchBarWatcher().apply {
            val searchInput = root.findViewById<EditText>(R.id.search_field)
            searchField = searchInput
            val clearButtonView = root.findViewById<ImageView>(R.id.clear_tv)
            clearButton = clearButtonView
            val cancelButtonView = root.findViewById<TextView>(R.id.cancel_tv)
            cancelButton = cancelButtonView
            val overlayContainer = root.findViewById<LinearLayout>(R.id.searchbar_overlay_container)

            searchInput.setOnFocusChangeListener(FocusChangeListener(this, 1))
            // The watcher serves as the text watcher and as the click listener for both buttons,
            // which start hidden.
            searchInput.addTextChangedListener(this)
            clearButtonView.setOnClickListener(this)
            clearButtonView.visibility = View.GONE
            cancelButtonView.setOnClickListener(this)
            cancelButtonView.visibility = View.GONE
        }.also { this.searchBarHelper = it }
        searchBarHelper.apply {
            searchField?.hint = context.getString(R.string.hint_tap_to_select_resident)
            // The watcher gets only a weak reference back to this view.
            listenerRef = WeakReference(this@SearchResidentView)
        }
        // Found inside the just-inflated hierarchy. menu.clear drops any items the layout already
        // defined.
        with(findViewById<Toolbar>(R.id.toolbar)) {
            menu.clear()
            val viewContext = this@SearchResidentView.context
            val drawable = ContextCompat.getDrawable(
                viewContext,
                R.drawable.ic_baseline_arrow_back_24
            )!!.apply {
                // tint the back arrow with the font colour resolved from the theme
                val themedContext = ContextThemeWrapper(viewContext, R.style.PackageAddDescriptionFragmentContextThemeWrapper)
                val typedValue = TypedValue()
                themedContext.theme.resolveAttribute(R.attr.font_color_2, typedValue, true)
                setTint(typedValue.data)
            }
            navigationIcon = drawable
            setNavigationOnClickListener(TaskListClickListener(this@SearchResidentView, 4))
            setTitle(R.string.title_select_resident)
        }
    }

    constructor(context: Context?) : super(context)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Events reach this view only between attach and detach.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        EventBus.getDefault().unregister(this)
        // Unhooking the watcher from the field and buttons stops them from referencing it after
        // the view leaves the window.
        searchBarHelper.apply {
            searchField?.removeTextChangedListener(this)
            clearButton?.setOnClickListener(null)
            cancelButton?.setOnClickListener(null)
        }
        super.onDetachedFromWindow()
    }

    override fun onSearchOpened() {
        // Opening and closing the search both broadcast an empty query.
        EventBus.getDefault().post(FieldText(""))
    }

    override fun onSearchClosed() {
        EventBus.getDefault().post(FieldText(""))
    }

    override fun onQueryChanged(editable: Editable?) {
        // Posts the Editable as received, which may be null.
        EventBus.getDefault().post(FieldText(editable))
    }

    /**
     * ThreadMode.MAIN delivers this on the main thread, whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun userSelected(event: UserViewModel) {
        // post queues the deferred action on the main thread, so it runs only after this handler,
        // including the listener call below, has returned.
        post(DeferredActionRunnable(this, 15))
        // If no listener is set, or it has already been collected, the event is dropped, but the
        // deferred action is still queued.
        selectionListener?.get()?.let { listener ->
            val selectedItem = ParcelableItem().apply {
                ringStyle = event.userDisplayParams
                title = event.rowId
                subtitle = event.associatedResidentPlace
                // ParcelableItem fields are reused. ringStyle holds the display params, title the row
                // id, subtitle the resident place and url the main text.
                url = event.getMainTextDisplaySequence().toString()
                // Subheading and query are optional. When they are null, author, source and key
                // are left unset.
                event.getSubheadingTextDisplaySequence()?.let { subheading ->
                    author = subheading.toString()
                }
                event.getQueryables()?.queryString?.let { queryString ->
                    source = queryString.toString()
                    // key carries the same string as source.
                    key = source
                }
            }
            listener.onUserSelected(selectedItem)
        }
    }

    fun getLastKnownVisibilityState(): Boolean {
        return false
    }

    fun setSelectionListener(selectionListener: UserSelectionListener) {
        // Replaces any earlier listener.
        this.selectionListener = WeakReference(selectionListener)
    }
}

/*
 * Renders one swipeable row of a site chooser list as an Epoxy model view. onFinishInflate looks
 * up every child view into the lateinit fields, and the @ModelProp and @TextProp setters then push
 * the name, address, selection state, task counts, image and an optional underswipe button into
 * them, so no setter may run before inflation finishes. Theme colours and colour filters are
 * resolved lazily, once per row instance. The companion's openedLayout is a single weak reference
 * shared by all rows: isSwipeable and swipe answer from it, and setUnderswipeAction checks it to
 * choose between removing the button at once and closing the row first.
 */
package com.obmevia.sightplanmobile.sites

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.buildinfo.SwipeAction
import app.remotefetch.ImageRequestBuilder
import app.ui.ContextColorResolver
import app.views.ClickActionListener
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.airbnb.epoxy.TextProp
import com.daimajia.swipe.SwipeLayout
import com.obmevia.sightplanlib.ListUnderswipeItem
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView
import com.obmevia.sightplanmobile.R
import java.lang.ref.WeakReference
import site.chooser.CountsVisibility
import site.chooser.FilterData
import site.chooser.LookupKey
import site.chooser.SiteChooserOverlay
import site.chooser.SiteState as SiteChooserState
import site.chooser.SwipeCloseListener
import site.chooser.SwipeRemoveListener

/**
 * Extends SwipeLayout so the main content can slide aside to reveal underswipeContainer; the
 * Swiper methods answer from the shared openedLayout rather than from this row's own state.
 */
@ModelView
class AnnotatedSiteChooserListItem : SwipeLayout, ListUnderswipeItem.Swiper {
    /**
     * These are the three standard View constructor signatures, all passed straight through to
     * SwipeLayout, so the row can be built from code or inflated from XML with or without a
     * default style.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * True only when some row is recorded in openedLayout, that row is still reachable and its
     * status is fully Open. A null reference or a collected row gives false through the safe
     * calls, and the recorded row need not be this one.
     */
    override fun isSwipeable(): Boolean = openedLayout?.get()?.openStatus == SwipeLayout.Status.Open
    /**
     * Closes whichever row is recorded as open, not necessarily this one, and clears the shared
     * reference, so isSwipeable returns false until another row is recorded.
     */
    override fun swipe() {
        openedLayout?.get()?.close()
        openedLayout = null
    }

    // *********************************** val's ***************************************\
    private val disabledColorFilter by lazy { PorterDuffColorFilter(
        getContext().themeIntAttr(R.attr.interactiveUiForegroundDisabledColor), PorterDuff.Mode.SRC_ATOP) }
    /**
     * SRC_ATOP paints the theme colour only over the icon's opaque pixels, so the icon keeps its
     * shape. Each filter is built on first use, when the view already has its themed context.
     */
    private val blueColorFilter by lazy { PorterDuffColorFilter(
        getContext().themeIntAttr(R.attr.selectedBlueColor), PorterDuff.Mode.SRC_ATOP) }
    /**
     * Applied only to the state icon of Download rows in setLocationActionType.
     */
    private val bacoDisabledColorFilter by lazy { PorterDuffColorFilter(
        getContext().themeIntAttr(R.attr.downloadBackgroundColor), PorterDuff.Mode.SRC_ATOP) }
    /**
     * Zero counts in setSiteInfo use this colour; any other count uses activeTextColor.
     */
    private val inactiveTextColor by lazy { getContext().themeIntAttr(R.attr.inactiveTextColor) }
    /**
     * Resolved through ContextColorResolver from the platform textColor attribute, not from an app
     * attribute.
     */
    private val activeTextColor by lazy {
        getContext().themeIntAttr(android.R.attr.textColor) }

    // ****************************** overrides ****************************************\

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Every lateinit field below is assigned here from the inflated layout; a setter called
        // before this point would throw UninitializedPropertyAccessException.
        siteLocationTextView = findViewById(R.id.site_chooser_location_address)
        locationImageView = findViewById(R.id.site_chooser_location_image)
        siteNameTextView = findViewById(R.id.site_chooser_location_name)
        selectedSiteStateImageView = findViewById(R.id.site_chooser_location_selected_state)
        siteTaskContainer = findViewById(R.id.site_chooser_task_container)
        taskInformationContainer = findViewById(R.id.site_chooser_task_container)
        disabledColorMask = findViewById(R.id.site_chooser_disabled_color_mask)
        statusOverlayView = findViewById(R.id.site_syncing_overlay)
        siteSyncingProgressSpinner = findViewById(R.id.site_syncing_progress)
        siteStatusInvitedText = findViewById(R.id.site_status_invited)
        taskInformationContainerOpenCount = findViewById(R.id.site_chooser_task_container_open_count)
        taskInformationContainerPastCount = findViewById(R.id.site_chooser_task_container_past_count)
        taskInformationContainerUrgentCount = findViewById(R.id.site_chooser_task_container_urgent_count)
        taskInformationContainerOpenImage = findViewById(R.id.site_chooser_task_container_open_image)
        taskInformationContainerPastImage = findViewById(R.id.site_chooser_task_container_past_image)
        taskInformationContainerUrgentImage = findViewById(R.id.site_chooser_task_container_urgent_image)
        underswipeContainer = findViewById(R.id.annotated_site_chooser_underswipe_container)
        mainContentContainer = findViewById(R.id.site_chooser_location_details_container)
        underswipeBlockingContainer = findViewById(R.id.annotated_site_chooser_underswipe_blocking_container)
        // Added once per inflation and kept for the row's lifetime; setUnderswipeAction may add a
        // SwipeRemoveListener on top of it later.
        addSwipeListener(SwipeCloseListener())
    }


    @ModelProp fun setLocationId(locationId:String) {
    }

    @TextProp fun setLocationName(locationName:CharSequence) {
        siteNameTextView.text = locationName
    }

    @TextProp fun setLocationAddress(address:CharSequence) {
        siteLocationTextView.text = address
    }

    /**
     * Clicks are taken on the blocking container over the row content, not on the SwipeLayout
     * itself. Passing null detaches the listener.
     */
    @ModelProp fun setLocationClickedListener(listener: View.OnClickListener?) {
        underswipeBlockingContainer.setOnClickListener(listener)
    }

    /**
     * Recycled rows keep whatever the previous model set. So this first resets the name colour,
     * spinner, invited label, background strip, state icon and icon filter, and each branch then
     * turns on only what its state needs.
     */
    @ModelProp fun setLocationActionType(locationActionType: SiteChooserState) {
        val themeAttr = TypedValue()
        // With resolveRefs true, data is used directly as a colour int.
        context.theme.resolveAttribute(R.attr.siteOptionForegroundColor, themeAttr, true)
        val foregroundColor = themeAttr.data
        val theme = context.theme
        siteNameTextView.setTextColor(foregroundColor)

        com.facebook.imageutils.UiHelpers.setVisibility(siteSyncingProgressSpinner, View.GONE)
        com.facebook.imageutils.UiHelpers.setVisibility(siteStatusInvitedText, View.GONE)
        // Clearing the background here removes the strip that an earlier Selected binding may have
        // left on this recycled row.
        if (mainContentContainer.background != null)
            mainContentContainer.background = null
        com.facebook.imageutils.UiHelpers.setVisibility(selectedSiteStateImageView, View.GONE)
        selectedSiteStateImageView.colorFilter = null
        when(locationActionType) {
            // Selected shows a check icon tinted with the selected blue and paints the row content
            // with currentSelectedItemColor.
            SiteChooserState.Selected -> {

                com.facebook.imageutils.UiHelpers.setVisibility(selectedSiteStateImageView, View.VISIBLE)
                selectedSiteStateImageView.setImageResource(R.drawable.ic_check_green_24)
                selectedSiteStateImageView.colorFilter = blueColorFilter
                val stripAttr = TypedValue()
                theme.resolveAttribute(R.attr.currentSelectedItemColor, stripAttr, true)
                val stripColor = stripAttr.data
                mainContentContainer.setBackgroundColor(stripColor)
            }
            // The icon slot becomes VISIBLE again but holds no drawable, unlike the GONE set by
            // the reset.
            SiteChooserState.CanSelect -> {
                com.facebook.imageutils.UiHelpers.setVisibility(selectedSiteStateImageView, View.VISIBLE)
                selectedSiteStateImageView.setImageDrawable(null)
            }
            SiteChooserState.Download -> {
                com.facebook.imageutils.UiHelpers.setVisibility(selectedSiteStateImageView, View.VISIBLE)
                selectedSiteStateImageView.setImageResource(R.drawable.ic_description_black_24dp)
                selectedSiteStateImageView.colorFilter = bacoDisabledColorFilter
            }
            // Only the invited label shows; the state icon stays GONE.
            SiteChooserState.Invitation -> {
                com.facebook.imageutils.UiHelpers.setVisibility(siteStatusInvitedText, View.VISIBLE)
            }
            // Only the spinner shows; the state icon stays GONE.
            SiteChooserState.DownloadActive -> {
                com.facebook.imageutils.UiHelpers.setVisibility(siteSyncingProgressSpinner, View.VISIBLE)
            }
            // These states keep the reset look: no icon, no strip.
            SiteChooserState.DownloadWithPendingSync, SiteChooserState.Offline -> {}
        }
    }


    @ModelProp fun setRequestedColors(requestedColors: SiteChooserOverlay?) {
        this.requestedColors = requestedColors
    }


    @ModelProp fun setSiteCountsVisibility(siteCountsVisibility: CountsVisibility?) {
        this.siteCountsVisibility = siteCountsVisibility
    }

    /**
     * Clearing all three filters first means a nonzero count never keeps the grey tint left by an
     * earlier zero binding.
     */
    @ModelProp fun setSiteInfo(siteInfo: LookupKey?) {
        taskInformationContainerOpenImage.colorFilter = null
        taskInformationContainerPastImage.colorFilter = null
        taskInformationContainerUrgentImage.colorFilter = null
        if (siteInfo != null) {
            // first: open (and urgent) counts; second: past-due counts.
            val openTasks = siteInfo.first
            val pastDue = siteInfo.second
            // Capped at 99, and the cap itself reads as 99+: 150 and 99 both give "99+", 98 gives
            // "98", and 0 gives "0" with the inactive colour and the disabled filter. A negative
            // count passes through as written and gets the active colour.
            val openCount = Math.min(openTasks.count, 99)
            val openText = if (openCount >= 99) "99+" else "" + openCount
            val openTextColor = if (openCount == 0) inactiveTextColor else activeTextColor
            val openImageFilter = if (openCount == 0) disabledColorFilter else null
            // The urgent figure comes from the emergency value of the open side; the past-due side
            // supplies only its count.
            val urgentCount = Math.min(openTasks.emergency, 99)
            val urgentText = if (urgentCount >= 99) "99+" else "" + urgentCount
            val urgentTextColor = if (urgentCount == 0) inactiveTextColor else activeTextColor
            val urgentImageFilter = if (urgentCount == 0) disabledColorFilter else null
            val pastCount = Math.min(pastDue.count, 99)
            val pastText = if (pastCount >= 99) "99+" else "" + pastCount
            val pastTextColor = if (pastCount == 0) inactiveTextColor else activeTextColor
            val pastImageFilter = if (pastCount == 0) disabledColorFilter else null
            taskInformationContainerOpenCount.text = openText
            taskInformationContainerOpenCount.setTextColor(openTextColor)
            taskInformationContainerOpenImage.colorFilter = openImageFilter
            taskInformationContainerUrgentCount.text = urgentText
            taskInformationContainerUrgentCount.setTextColor(urgentTextColor)
            taskInformationContainerUrgentImage.colorFilter = urgentImageFilter
            taskInformationContainerPastCount.text = pastText
            taskInformationContainerPastCount.setTextColor(pastTextColor)
            taskInformationContainerPastImage.colorFilter = pastImageFilter
        } else {
            taskInformationContainerOpenCount.text = "..."
            taskInformationContainerPastCount.text = "..."
            taskInformationContainerUrgentCount.text = "..."
        }
    }

    @ModelProp fun setLocationImage(locationImage: ImageRequestBuilder) {
        locationImageView.applyAttachment(locationImage)
    }

    @ModelProp fun setFilterData(filterData: FilterData) {
    }

    /**
     * The container holds at most one button. An existing button is reused by replacing its
     * listener, and removal waits when this row is the one recorded as open.
     */
    @ModelProp fun setUnderswipeAction(swipeAction: SwipeAction?) {
        // if it's not null, add a view to the underswipe container,
        if (swipeAction != null) {
            // A recycled row gets a new ClickActionListener for the new action, so it never fires
            // the previous model's action. The child's look from its original createSwipeButton
            // call is left unchanged.
            if (underswipeContainer.childCount > 0) {
                val itemView = underswipeContainer.getChildAt(0)
                itemView.setOnClickListener(ClickActionListener(9, this, false, swipeAction))
            } else {
                // create the button & add it
                val swipeButton = SwipeAction.createSwipeButton(context, swipeAction, this)
                underswipeContainer.addView(swipeButton)
            }
        }
        // if it IS null, then we need to remove the existing button
        else {
            if (underswipeContainer.childCount > 0) {
                // When this row is the one recorded as open, the views are not removed here. A
                // SwipeRemoveListener for this row is added before close() starts.
                if (openedLayout?.get() == this) {
                    addSwipeListener(SwipeRemoveListener(this))
                    close()
                } else {
                    underswipeContainer.removeAllViews() // just remove the views
                }
            }
        }
    }


    companion object {
        /**
         * A weak reference, so a row that is recycled or detached can still be garbage-collected
         * while it is recorded. Being in the companion, the reference is shared by every instance,
         * so only one row is tracked at a time.
         */
        var openedLayout: WeakReference<SwipeLayout>? = null
    }

    /**
     * Assigned only in onFinishInflate; reading any of these before then throws.
     */
    lateinit var locationImageView: FetchingDraweeView
    lateinit var siteNameTextView: TextView
    lateinit var siteLocationTextView: TextView
    lateinit var selectedSiteStateImageView: ImageView
    lateinit var underswipeContainer: LinearLayout
    lateinit var underswipeBlockingContainer: FrameLayout
    lateinit var mainContentContainer: LinearLayout
    lateinit var statusOverlayView: View
    lateinit var siteTaskContainer: View
    lateinit var taskInformationContainer: View
    lateinit var disabledColorMask: View
    lateinit var taskInformationContainerOpenCount: TextView
    lateinit var taskInformationContainerPastCount: TextView
    lateinit var taskInformationContainerUrgentCount: TextView
    lateinit var taskInformationContainerOpenImage: ImageView
    lateinit var taskInformationContainerPastImage: ImageView
    lateinit var taskInformationContainerUrgentImage: ImageView
    lateinit var siteSyncingProgressSpinner: ProgressBar
    lateinit var siteStatusInvitedText: TextView
    @JvmField var siteCountsVisibility: CountsVisibility? = null
    @JvmField var requestedColors: SiteChooserOverlay? = null

}

/** The colour the current theme gives [attr]. */
private fun Context.themeIntAttr(attr: Int): Int = ContextColorResolver.getColorFromAttr(this, attr)

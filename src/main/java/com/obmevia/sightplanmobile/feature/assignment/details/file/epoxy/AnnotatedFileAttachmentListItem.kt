/*
 * Renders one file attachment row as a swipeable layout. Its child views are looked up once in
 * onFinishInflate and then set by Epoxy model props: icon, name, transfer indicator, background
 * highlight, click listener and under-swipe buttons. The status prop shows a spinner, a tinted
 * error icon, a link icon or nothing. A companion field holds one opened swipe layout shared by
 * every row. isSwipeable and swipe read and close that layout, and setUnderswipeActions checks it
 * before dropping buttons from an open row.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.file.epoxy

import android.content.Context
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.ui.ContextColorResolver
import app.buildinfo.SwipeAction
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.airbnb.epoxy.TextProp
import com.daimajia.swipe.SwipeLayout
import com.obmevia.sightplanlib.ListUnderswipeItem
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView
import com.obmevia.sightplanmobile.R
import app.assignment.files.FileListItem
import app.epoxy.models.SwipeCloseListener
import app.epoxy.models.SwipeItemListener
import app.remotefetch.ImageRequestBuilder
import app.filetransfer.store.UploadStatus
import java.lang.ref.WeakReference

@Suppress("unused", "LeakingThis")
@ModelView
class AnnotatedFileAttachmentListItem @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyleAttr: Int = 0
) : SwipeLayout(context, attributeSet, defStyleAttr), ListUnderswipeItem.Swiper {

    /**
     * All lateinit views are assigned in onFinishInflate, so any prop setter called before
     * inflation finishes throws UninitializedPropertyAccessException.
     */
    private lateinit var attachmentIcon: FetchingDraweeView
    private lateinit var fileNameText: TextView
    private lateinit var loader: ProgressBar
    private lateinit var transferStatus: ImageView
    private lateinit var mainContent: ConstraintLayout
    lateinit var underswipeItemContainer: LinearLayout

    override fun onFinishInflate() {
        super.onFinishInflate()
        attachmentIcon = findViewById(R.id.file_attachment_icon)
        fileNameText = findViewById(R.id.file_attachment_name)
        loader = findViewById(R.id.loader)
        transferStatus = findViewById(R.id.file_attachment_status_indicator)
        mainContent = findViewById(R.id.main_content)
        underswipeItemContainer = findViewById(R.id.underswipe_item_container)
        // The listener is added here, once per inflation, so it is not stacked again each time
        // Epoxy rebinds the row.
        addSwipeListener(SwipeCloseListener())
    }

    //Mandatory - Drawee is not null when onFinishInflate occurs
    @ModelProp
    fun setAttachmentParams(params: ImageRequestBuilder) {
        attachmentIcon.applyAttachment(params)
    }

    @ModelProp
    fun setBackingFileListItem(fileListItem: FileListItem) {}

    @TextProp
    fun setFileName(fileName: CharSequence) {
        fileNameText.text = fileName
    }

    private fun setLoaderVisible(visible: Boolean) {
        if(visible) {
            transferStatus.visibility = View.GONE
            loader.visibility = View.VISIBLE
        } else if(!visible) {
            loader.visibility = View.GONE
        }
    }

    @ModelProp
    fun setFileStatus(state: UploadStatus) {

        when(state) {
            // Every transfer or removal still running shows the spinner and hides the status icon.
            UploadStatus.IN_PROGRESS_DOWNLOAD, UploadStatus.UPLOAD_URL, UploadStatus.S3_UPLOAD, UploadStatus.SUCCESS_CALL, UploadStatus.PROCESSING, UploadStatus.IN_PROGRESS_DELETE, UploadStatus.IN_PROGRESS_CANCEL -> {
                setLoaderVisible(true)
            }
            UploadStatus.FAILED_UPLOAD, UploadStatus.FAILED_UPLOAD_INFECTED, UploadStatus.FAILED_UPLOAD_EXPIRED, UploadStatus.FAILED_UPLOAD_FILE_LIMIT, UploadStatus.FAILED_UPLOAD_TOO_LARGE -> {
                setLoaderVisible(false)
                transferStatus.visibility = View.VISIBLE
                // mutate() gives this view its own drawable state, so the tint does not change the
                // shared cloud-off drawable used elsewhere.
                val errorIcon = ContextCompat.getDrawable(context, R.drawable.ic_cloud_off_24)!!.mutate()
                val typedValue = TypedValue()
                context.theme.resolveAttribute(R.attr.colorError, typedValue, true)
                errorIcon.setTint(typedValue.data)
                // A recycled row may still carry the SRC_IN filter from the link branch, and that
                // filter would cover the error tint.
                transferStatus.clearColorFilter()
                transferStatus.setImageDrawable(errorIcon)
            }
            // Finished links and downloads show neither the spinner nor an icon.
            UploadStatus.UPLOADED_LINK -> {
                transferStatus.visibility = View.GONE
                loader.visibility = View.GONE
            }
            UploadStatus.DOWNLOADED -> {
                transferStatus.visibility = View.GONE
                loader.visibility = View.GONE
            }
            else -> {

                // Any other status lands here and shows the link icon.
                setLoaderVisible(false)

                transferStatus.visibility = View.VISIBLE
                transferStatus.setImageResource(R.drawable.ic_link_24)

                val appCompatConfig = AppCompatDelegate.getDefaultNightMode()
                val isSystemDark = (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

                // && binds tighter than ||, so this reads as MODE_NIGHT_YES or (FOLLOW_SYSTEM and
                // system dark). For example, FOLLOW_SYSTEM with a light system leaves the icon
                // unfiltered.
                if (appCompatConfig == AppCompatDelegate.MODE_NIGHT_YES || appCompatConfig == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM && isSystemDark) {
                    val typedValue = TypedValue()
                    context.theme.resolveAttribute(R.attr.bpsNeutralWeak, typedValue, true)
                    transferStatus.setColorFilter(PorterDuffColorFilter(typedValue.data, PorterDuff.Mode.SRC_IN))
                }
            }
        }

    }

    @ModelProp
    fun setHighlightedState(state: UploadStatus) {

        // Rows being deleted or cancelled get the neutral background. All other rows return to the
        // theme's normal background.
        if(state == UploadStatus.IN_PROGRESS_DELETE || state == UploadStatus.IN_PROGRESS_CANCEL) {
            val typedValue = TypedValue()
            context.theme.resolveAttribute(R.attr.bpsNeutral200, typedValue, true)
            mainContent.setBackgroundColor(typedValue.data)
        } else {
            mainContent.setBackgroundResource(ContextColorResolver.resolveBackgroundResource(context))
        }

    }

    @CallbackProp
    fun setListener(clickListener: OnClickListener?) {
        mainContent.setOnClickListener(clickListener)
    }

    @ModelProp
    fun setUnderswipeActions(items: List<SwipeAction>) {
        // A non-empty list replaces the old buttons outright, and each new button is given this
        // layout.
        if(items.isNotEmpty()) {
            underswipeItemContainer.removeAllViews()
            for(action in items) {
                underswipeItemContainer.addView(SwipeAction.createSwipeButton(context, action, this))
            }
        } else if (items.isEmpty()) { //Remove underswipe actions
            if(underswipeItemContainer.childCount > 0) {
                // If this row is the one held open, close() runs with swipeListenerForRemove
                // attached first, so the listener sees the close. Otherwise the buttons are
                // removed at once.
                if(openedLayout?.get() == this) {
                    addSwipeListener(swipeListenerForRemove)
                    close()
                } else {
                    underswipeItemContainer.removeAllViews()
                }
            }
        }
    }

    /**
     * Underswipe / slide away stuff.
     */
    companion object {
        /**
         * Held weakly, so this static field does not keep a detached row alive.
         */
        var openedLayout: WeakReference<SwipeLayout>? = null
    }

    /**
     * Each read of this getter builds a new SwipeItemListener.
     */
    private val swipeListenerForRemove: SwipeListener
        get() = SwipeItemListener(this)

    /**
     * True only when a remembered layout still exists and its status is Open.
     */
    override fun isSwipeable(): Boolean {
        return openedLayout?.get()?.openStatus == SwipeLayout.Status.Open
    }

    /**
     * Closes the remembered layout, if any, and clears the reference so later isSwipeable calls
     * return false.
     */
    override fun swipe() {
        openedLayout?.get()?.close()
        openedLayout = null
    }
}

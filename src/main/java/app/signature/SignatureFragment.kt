/*
 * Hosts a signature pad, shows a signature already on file as a read-only image that can be
 * cleared back to the pad, and turns the signature's image files into completion JSON. title and
 * contentFileName are read when the view is created, so they have to be set before then. The pad's
 * signed listener enables or disables the save menu item. toJson describes four image files, raw,
 * content, preview and thumbnail, that all live in the activity's files directory, and onRelease
 * deletes those same files unless the saved name matches the content name. Both of these reach the
 * directory through activity!!, so they depend on the fragment still being attached.
 */
package app.signature

import com.obmevia.sightplanmobile.R
import app.epoxy.rows.RowTouchListener
import app.packages2.FilterClickListener
import app.click.MenuItemClickHandler
import app.status.LongPressListener
import app.taskedit.CompletableEditFragment
import app.uuid.UuidProvider

import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat

import com.github.gcacace.signaturepad.views.SignaturePad
import com.obmevia.sightplanlib.model.attachment.constants.ImageAttachmentType
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData
import com.obmevia.sightplanlib.model.task.creation.AttachmentState
import com.obmevia.sightplanlib.model.task.creation.PendingAttachmentPhotos
import com.obmevia.sightplanlib.model.task.creation.SPLongLat
import com.obmevia.sightplanlib.util.Device

import java.io.File
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.CountDownLatch

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

/**
 * The fragment that captures a signature and builds its completion info
 */
class SignatureFragment : CompletableEditFragment() {
    /**
     * Checked against contentFileName in onRelease; the files are kept only when the two names are
     * equal.
     */
    var savedFileName: String? = null
    /**
     * A name relative to the activity's files directory; when non-null, the view opens on the
     * preview image instead of the pad.
     */
    var contentFileName: String? = null
    var rawFileName: String? = null
    var previewFileName: String? = null
    var thumbnailFileName: String? = null
    /**
     * These two values go into the resolution metadata and into both the raw and content
     * dimensions in toJson.
     */
    var imageWidth = 0
    var imageHeight = 0
    /**
     * Assigned only when contentFileName is set at view creation, so reading it in any other case
     * throws an uninitialized-property error.
     */
    lateinit var gestureDetector: GestureDetectorCompat
    lateinit var toolbar: Toolbar
    lateinit var signaturePad: SignaturePad
    lateinit var previewImage: ImageView
    /**
     * Must be assigned before the pad can call its signed listener, because that listener writes
     * this item's enabled state.
     */
    lateinit var saveItem: MenuItem
    var countDownLatch: CountDownLatch? = null
    var isDirty = false
    var title: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The preference defaults to true, so the orientation is locked unless it is set to false
        // and the window is wide enough for a tablet.
        val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val isTabletLayout =
            defaultSharedPreferences.getBoolean("obmevia_misc_preferences_tablet_layout", true)

        // Lock orientation if the tablet layout is preferred or the window is too narrow for a tablet
        if (isTabletLayout || !Device.windowWidthIsTabletCompatible()
        ) {
            // Uses activity!!, so this throws if the fragment is not attached during onCreate.
            activity!!.requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returning null leaves every lateinit view field unassigned, so nothing that reads them
        // may run afterwards.
        if (!activityIsInGoodState()) {
            return null
        }
        // attachToRoot is false because the fragment returns the view and the host attaches it.
        val rootView = inflater.inflate(R.layout.activity_signature, container, false)

        // Initialize control
        toolbar = rootView.findViewById(R.id.toolbar)
        signaturePad = rootView.findViewById(R.id.signature_pad)
        previewImage = rootView.findViewById(R.id.preview_image)
        val clearButton = rootView.findViewById<View>(R.id.clear_button)
        clearButton.setOnClickListener(ClearClickListener())

        if (title != null) {
            toolbar.title = title
        } else {
            toolbar.setTitle(R.string.signature)
        }

        // Tint the cancel icon with the toolbar icon colour
        @Suppress("RECEIVER_NULL_TO_NOT_NULL_TYPE")
        val cancelDrawable = ContextCompat.getDrawable(
            context!!,
            R.drawable.ic_navigation_cancel_white
        )!!
        // The icon colour is resolved from the toolbar style's theme rather than from the activity
        // theme, and resolveAttribute with true follows references, so typedValue.data holds the
        // final colour int.
        val wrapper = ContextThemeWrapper(requireContext(), R.style.AppToolbarStyle)
        val typedValue = TypedValue()
        wrapper.theme.resolveAttribute(R.attr.toolbarIconColour, typedValue, true)
        cancelDrawable.setTint(typedValue.data)
        toolbar.navigationIcon = cancelDrawable

        toolbar.inflateMenu(R.menu.activity_signature)

        saveItem = toolbar.menu.findItem(R.id.action_save)

        signaturePad.setOnSignedListener(SignaturePadSignedListener(this))

        toolbar.setNavigationOnClickListener(FilterClickListener(this, 20))

        saveItem.setOnMenuItemClickListener(MenuItemClickHandler(this, 18))

        // The pad is made INVISIBLE rather than GONE so it keeps its layout space; the clear
        // button later hides the image and shows the pad.
        if (contentFileName != null) {
            // The absolute path is turned into a file URI string so that setImageURI can load it.
            val path =
                Uri.parse(File("${activity!!.filesDir}/$contentFileName").toURI().toString())
            previewImage.setImageURI(path)
            previewImage.visibility = View.VISIBLE
            signaturePad.visibility = View.INVISIBLE

            gestureDetector = GestureDetectorCompat(
                activity!!,
                LongPressListener(this, 1)
            )
            // Long presses are detected on the preview image, and touches on it go to the row
            // touch listener built with this fragment.
            gestureDetector.setIsLongpressEnabled(true)
            previewImage.setOnTouchListener(RowTouchListener(this, 2))
        }

        return rootView
    }

    override fun onRelease() {
        // For example, a null savedFileName with contentFileName "a.png" deletes the files, while
        // equal names keep them; a null name is skipped rather than deleted.
        if (savedFileName == null || !savedFileName!!.equals(contentFileName)) {
            if (contentFileName != null) {
                File(activity!!.filesDir, contentFileName!!).delete()
            }
            if (rawFileName != null) {
                File(activity!!.filesDir, rawFileName!!).delete()
            }
            if (previewFileName != null) {
                File(activity!!.filesDir, previewFileName!!).delete()
            }
            if (thumbnailFileName != null) {
                File(activity!!.filesDir, thumbnailFileName!!).delete()
            }
        }
    }

    /**
     * Builds one imageAttachments entry, and any JSONException or a NullPointerException from a
     * detached activity yields null instead of JSON.
     */
    override fun toJson(): JSONObject? {
        return try {
            val json = JSONObject()
            json.put("subType", "signature")
            val photoArray = JSONArray()
            val attachmentPhotoObject = JSONObject()
            val attachmentMediaObject = JSONObject()

            // Each URL is the files directory joined with a stored name, and these are the same
            // files that onRelease deletes.
            val rawUrl = "${activity!!.filesDir}${File.separator}$rawFileName"
            val contentUrl = "${activity!!.filesDir}${File.separator}$contentFileName"
            val previewUrl = "${activity!!.filesDir}${File.separator}$previewFileName"
            val thumbnailUrl = "${activity!!.filesDir}${File.separator}$thumbnailFileName"

            val attachmentPhotos =
                PendingAttachmentPhotos(rawUrl, contentUrl, previewUrl, thumbnailUrl, SPLongLat.NOT_SET)
            // A new UUID is generated on every call, so two calls produce different attachmentUuid
            // values for the same files.
            val attachmentMediaData =
                AttachmentMediaData(UuidProvider.newUuid(), attachmentPhotos, null)

            attachmentMediaObject.put(
                "attachmentUuid",
                attachmentMediaData.attachmentUuid
            )

            val completionMeta = HashMap<String, String>()
            // Locale.ENGLISH keeps the digits plain, so a 600 by 300 image gives "600x300".
            completionMeta["resolution"] = String.format(
                Locale.ENGLISH,
                "%dx%d", imageWidth, imageHeight
            )

            attachmentPhotoObject.put("completionMeta", completionMeta)
            attachmentPhotoObject.put("photoState", AttachmentState.PENDING.name)
            attachmentPhotoObject.put("rawUrl", rawUrl)
            attachmentPhotoObject.put("rawWidth", imageWidth)
            attachmentPhotoObject.put("rawHeight", imageHeight)
            // With org.json, putting null removes the key, so the colour-scheme keys are absent
            // from the output.
            attachmentPhotoObject.put("rawColorScheme", null)
            attachmentPhotoObject.put("rawAttachmentType", ImageAttachmentType.ORIGINAL.modelValue)
            // The raw, preview and thumbnail images are declared as JPEG and only the content
            // image as PNG.
            attachmentPhotoObject.put("rawMimeType", "image/jpeg")

            attachmentPhotoObject.put("contentUrl", contentUrl)
            attachmentPhotoObject.put("contentWidth", imageWidth)
            attachmentPhotoObject.put("contentHeight", imageHeight)
            attachmentPhotoObject.put("contentColorScheme", null)
            attachmentPhotoObject.put(
                "contentAttachmentType",
                ImageAttachmentType.FULL.modelValue
            )
            attachmentPhotoObject.put("contentMimeType", "image/png")

            attachmentPhotoObject.put("previewUrl", previewUrl)
            // The preview and thumbnail sizes are fixed values and do not follow imageWidth or
            // imageHeight.
            attachmentPhotoObject.put("previewWidth", 340)
            attachmentPhotoObject.put("previewHeight", 340)
            attachmentPhotoObject.put("previewColorScheme", null)
            attachmentPhotoObject.put(
                "previewAttachmentType",
                ImageAttachmentType.PREVIEW.modelValue
            )
            attachmentPhotoObject.put("previewMimeType", "image/jpeg")

            attachmentPhotoObject.put("thumbnailUrl", thumbnailUrl)
            attachmentPhotoObject.put("thumbnailWidth", 140)
            attachmentPhotoObject.put("thumbnailHeight", 140)
            attachmentPhotoObject.put("thumbnailColorScheme", null)
            attachmentPhotoObject.put(
                "thumbnailAttachmentType",
                ImageAttachmentType.THUMBNAIL.modelValue
            )
            attachmentPhotoObject.put("thumbnailMimeType", "image/jpeg")

            attachmentMediaObject.put("attachmentPhotos", attachmentPhotoObject)
            photoArray.put(attachmentMediaObject)
            json.put("imageAttachments", photoArray)
            return json
        } catch (e: JSONException) {
            Timber.d(e, "Failed to add objective text to completion info.. returning null!")
            null
        } catch (e: NullPointerException) {
            Timber.e(e, "Failed to add signature photos to completion info.  Get Files Dir threw NullPointerException")
            null
        }
    }

    /**
     * The clear button: an earlier signature shown as an image gives way to the pad again, and
     * the pad is emptied (its listener then disables save).
     */
    inner class ClearClickListener : View.OnClickListener {
        /**
         * Clearing the pad triggers its onClear callback, which is what disables save.
         */
        override fun onClick(v: View?) {
            previewImage.visibility = View.GONE
            signaturePad.visibility = View.VISIBLE
            signaturePad.clear()
        }
    }

    /** Save is offered only while the pad holds a signature. */
    class SignaturePadSignedListener(private val fragment: SignatureFragment) : SignaturePad.OnSignedListener {
        /**
         * Starting a stroke changes nothing; save is enabled only once the pad reports a
         * signature.
         */
        override fun onStartSigning() {}

        override fun onSigned() {
            fragment.saveItem.isEnabled = true
        }

        override fun onClear() {
            fragment.saveItem.isEnabled = false
        }
    }
}

package app.files2

import android.content.Context
import android.content.Intent
import app.mediapreview.AssetImagePreviewData
import app.mediapreview.EditableNotePreviewData
import app.mediapreview.MediaPreviewType
import app.mediapreview.MediaType
import app.mediapreview.NotePreviewData
import com.obmevia.sightplanmobile.mediaPreview.MediaPreviewContainerActivity
import com.obmevia.sightplanmobile.shared.lifecycle_component.date_time_picker.TimePickerFragment
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * Base of the plain state values (ValueStateA, ValueStateB), and the shared registry of the time
 * picker's listener, the media preview starters and the JSON-to-map conversion.
 */
open class ListenerRegistry {

    companion object {

        /** The screen that gets the time picker's results; set before the picker is shown. */
        @JvmStatic
        var listener: TimePickerFragment.Listener? = null

        @JvmStatic
        var timePickerListener: TimePickerFragment.Listener?
            get() = listener
            set(value) {
                listener = value
            }

        @JvmStatic
        fun setListener(value: Any?) {
            listener = value as? TimePickerFragment.Listener
        }

        private fun previewIntent(context: Context, type: MediaPreviewType): Intent =
            Intent(context, MediaPreviewContainerActivity::class.java)
                .putExtra("MEDIA_PREVIEW_TYPE_KEY", type)

        @JvmStatic
        fun startPreview(context: Context, type: MediaPreviewType, data: NotePreviewData) {
            context.startActivity(previewIntent(context, type).putExtra("MEDIA_PREVIEW_DATA_KEY", data))
        }

        @JvmStatic
        fun startNotePreview(context: Context, type: MediaPreviewType, data: NotePreviewData) {
            startPreview(context, type, data)
        }

        @JvmStatic
        fun startEditablePreview(context: Context, type: MediaPreviewType, data: EditableNotePreviewData) {
            context.startActivity(previewIntent(context, type).putExtra("MEDIA_PREVIEW_DATA_KEY", data))
        }

        @JvmStatic
        fun startEditableNotePreview(context: Context, type: MediaPreviewType, data: EditableNotePreviewData) {
            startEditablePreview(context, type, data)
        }

        /** Opens the asset images at [position]; the media type tells the preview which data it holds. */
        @JvmStatic
        fun startAssetImagePreview(context: Context, type: MediaPreviewType, data: AssetImagePreviewData, position: Int) {
            context.startActivity(
                previewIntent(context, type)
                    .putExtra("MEDIA_PREVIEW_DATA_KEY", data)
                    .putExtra("IMAGE_PREVIEW_STARTING_POSITION_KEY", position)
                    .putExtra("MEDIA_TYPE_KEY", MediaType.ASSET_IMAGE)
            )
        }

        /**
         * Turns a JSON object into a map: nested objects become maps, arrays become lists and
         * JSON null becomes null. A value that cannot be read is logged and the map is null.
         */
        @JvmStatic
        fun toMap(json: JSONObject): HashMap<String, Any?>? =
            try {
                objectToMap(json)
            } catch (e: JSONException) {
                Timber.e(e, "Could not read JSON object")
                null
            }

        private fun objectToMap(json: JSONObject): HashMap<String, Any?> {
            val map = HashMap<String, Any?>()
            val keys = json.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                map[key] = convert(json.get(key))
            }
            return map
        }

        private fun convert(value: Any?): Any? = when (value) {
            is JSONObject -> objectToMap(value)
            is JSONArray -> (0 until value.length()).map { convert(value.get(it)) }
            JSONObject.NULL -> null
            else -> value
        }
    }
}

/*
 * Stores a fetched audio value on a form field and records its completion JSON, marking the audio
 * as remote mp4 content addressed by its file path.
 */
package app.completion3

import com.obmevia.sightplanlib.model.task.form.FormField
import com.obmevia.sightplanlib.model.task.form.FormFieldInputValue
import io.reactivex.rxjava3.functions.Consumer
import org.json.JSONException
import org.json.JSONObject

class AudioCompletionConsumer constructor(val field: FormField): Consumer<FormFieldInputValue.Audio> {
    @Throws(JSONException::class)
    override fun accept(audio: FormFieldInputValue.Audio) {
        field.inputValue = audio

        //Setup the hashmap of Form fields for the completion.
        val fieldJSON = JSONObject()
        fieldJSON.put("subType", "audio")
        fieldJSON.put("contentMimeType", "audio/mp4")
        // This is the path that AudioInputValueFunction wrapped from the fetch result's local URI.
        fieldJSON.put("contentUrl", audio.audioFilePath)
        fieldJSON.put("isRemote", true)
        field.valueHolder = fieldJSON
    }
}

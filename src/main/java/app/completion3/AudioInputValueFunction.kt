package app.completion3

import com.obmevia.sightplanlib.model.task.form.FormFieldInputValue
import io.reactivex.rxjava3.functions.Function

object AudioInputValueFunction : Function<Any, FormFieldInputValue.Audio> {
    /**
     * Upstream must emit a String, such as the audio path from AttachmentResultSubscriber. Any
     * other type throws ClassCastException.
     */
    override fun apply(audioFilePath: Any): FormFieldInputValue.Audio {
        //audioFilePath is the path to the local audio file
        return FormFieldInputValue.Audio(audioFilePath as String)
    }
}

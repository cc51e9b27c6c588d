/*
 * Applies the result of an audio edit screen to its form field. The edit's JSON becomes both the
 * field's stored value and its parsed audio value. A recording whose file path was replaced has
 * its old file deleted. Error and cancel change nothing and only republish the field, so each
 * callback ends by handing the field to the host.
 */
package app.completion3

import app.files2.ObmeViaUtils
import app.taskedit.CompletableEditFragment
import com.obmevia.sightplanlib.model.task.form.FormField
import com.obmevia.sightplanlib.model.task.form.FormFieldInputValue
import com.obmevia.sightplanmobile.feature.assignment.completion.TaskEditCompleteListener
import timber.log.Timber

class AudioEditListener(
        private val formField: FormField,
        private val host: TaskCompletionController
) : TaskEditCompleteListener {

    override fun taskEditComplete(source: CompletableEditFragment) {
        val json = source.toJson()

        val oldInputValue: FormFieldInputValue.Audio? = formField.inputValue as? FormFieldInputValue.Audio
        // A null JSON from the edit leaves the field with no audio value.
        val newInputValue: FormFieldInputValue.Audio? = json?.let {
            FormFieldInputValue.Audio.fromJSON(json)
        }
        Timber.v("Old audio = $oldInputValue, New audio = $newInputValue")
        // Deletion is decided by path alone. Equal paths, or both null, delete nothing. An old
        // path A with a new path B, or with no new audio, deletes A's file.
        val audioToRemove = if (oldInputValue?.audioFilePath != newInputValue?.audioFilePath) {
            oldInputValue
        } else { // File has not changed, don't bother trying to remove anything
            null
        }

        if (audioToRemove != null && audioToRemove.audioFilePath != null) {
            Timber.v("Removing old audio")
            ObmeViaUtils.deleteFiles(audioToRemove.audioFilePath!!)
        }

        // The old file is deleted before the field switches to the new value and is published.
        formField.inputValue = newInputValue
        Timber.d("Setting audio valueHolder to %s", json)
        formField.valueHolder = json

        host.publishFieldUpdate(formField)
    }

    override fun taskEditError(e: Throwable?) {
        host.publishFieldUpdate(formField)
    }

    override fun taskEditCancelled(source: CompletableEditFragment) {
        host.publishFieldUpdate(formField)
    }
}

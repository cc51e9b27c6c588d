/*
 * Keeps one pending BehaviorSubject per activity request code and delivers each incoming result to
 * the subject registered for that code, dropping the entry once it has been used. The set of
 * pending request codes can be written to a Bundle and read back after the activity is recreated.
 */
package app.media2

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.rxjava3.subjects.BehaviorSubject
import timber.log.Timber

class ActivityResultBridge(val activity: AppCompatActivity) {
    /**
     * Insertion-ordered, so saveState writes request codes in the order they were registered.
     */
    val subjectsByRequest = LinkedHashMap<Int, BehaviorSubject<ActivityResultWrapper>>()

    val stateKey = "obmevia_activity_results_bridge"
    fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?,
    ) {
        Timber.d(
            "Received activity result | req=" + requestCode +
                ", res=" + resultCode + " data=" + intent,
        )
        // remove both finds and drops the subject, so a second result for the same code, or a
        // result for an unregistered code, is only logged.
        val sub = subjectsByRequest.remove(requestCode)
        if (sub != null) {
            sub.onNext(ActivityResultWrapper(requestCode, resultCode, intent))
        }
    }

    fun restoreState(source: Bundle) {
        val requestCodes = source.getIntArray(stateKey)
        if (requestCodes != null) {
            for (id in requestCodes.toList()) {
                // Restored codes get fresh subjects holding no value; subscribers to the subjects
                // from before recreation will not see later results, and a code already present is
                // replaced.
                subjectsByRequest[id] = BehaviorSubject.create()
            }
        }
    }

    fun saveState(target: Bundle) {
        // Only the keys are saved; the subjects and any values they hold are lost.
        val requestCodes = subjectsByRequest.keys.toIntArray()
        target.putIntArray(stateKey, requestCodes)
    }
}

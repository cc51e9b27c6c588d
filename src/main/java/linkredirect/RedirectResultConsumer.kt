/*
 * Receives the outcome of a redirect lookup and reports it to the handler's current activity,
 * which must implement RedirectLinkHandlerListener.
 */
package linkredirect

import android.content.Intent
import android.net.Uri
import com.obmevia.sightplanmobile.application.linkHandling.RedirectLinkCallResponse
import com.obmevia.sightplanmobile.application.linkHandling.RedirectLinkHandlerListener
import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

// called from RedirectLinkHandler.startRedirect
class RedirectResultConsumer(
    private val handler: RedirectLinkHandler,
    private val kind: Int // 0 -> onSuccess, otherwise -> onError
) : Consumer<Any> {
    /**
     * Kind 0 opens the response target through an ACTION_VIEW intent, or reports failure when
     * target is null. Other kinds log the Throwable and report failure.
     */
    override fun accept(args: Any) {
        when(kind) {
            0 -> {
                val response = args as RedirectLinkCallResponse
                val url = response?.target
                if (url != null) {
                    // The activity is read at delivery time. If it is null nothing is reported,
                    // and an activity that is not a listener makes the cast throw
                    // ClassCastException.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    (handler.activity as RedirectLinkHandlerListener?)?.onRedirectSuccessful(intent)
                } else {
                    (handler.activity as RedirectLinkHandlerListener?)?.onRedirectFailed()
                }
            }
            else -> {
                val throwable = args as Throwable
                Timber.e(throwable, "Failed to handle link redirect")

                (handler.activity as RedirectLinkHandlerListener?)?.onRedirectFailed()
            }
        }
    }
}

/*
 * Decides, for each error from the upload-status polling stream, whether to retry. A Retrofit HTTP
 * 404 ends the stream with that error. Any other failure is logged and retried after ten seconds.
 */
package app.assignment.files2

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import java.net.HttpURLConnection
import java.util.concurrent.TimeUnit
import retrofit2.HttpException
import timber.log.Timber

class UploadStatusRetryHandler(
    private val poller: UploadStatusPoller
) : Function<Observable<Throwable>, Observable<*>> {

    override fun apply(errors: Observable<Throwable>): Observable<*> {
        return errors
            .flatMap { error ->
                poller.run {
                    if (error is HttpException && error.code() == HttpURLConnection.HTTP_NOT_FOUND) {
                        Observable.error<Long>(error)
                    } else {
                        Timber.e("Unable to consume Upload Status Response: $error. Trying again.")
                        // The timer's single tick is what tells retryWhen to resubscribe to the
                        // polling chain.
                        Observable.timer(10, TimeUnit.SECONDS)
                    }
                }
            }
    }

}

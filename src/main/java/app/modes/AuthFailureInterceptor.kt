/*
 * Checks each response for HTTP 401. Unless the request is tagged SearchScope.LOCAL, it then logs
 * a non-fatal error and posts SyncEvent.AuthFailure on the default EventBus. The response is
 * always returned unchanged, so the caller still handles the 401 itself.
 */
package app.modes

import com.obmevia.sightplanlib.network.baseDependencies.InvalidCredentialsException
import com.obmevia.sightplanlib.useCases.synchronization.SyncEvent
import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import java.net.HttpURLConnection
import okhttp3.Interceptor
import okhttp3.Response
import org.greenrobot.eventbus.EventBus

internal class AuthFailureInterceptor(val client: ApiClient) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        if (response.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
            val searchScope = request.tag(SearchScope::class.java)
            // An untagged request returns null, which is not LOCAL, so it also triggers the event.
            // Each 401 response posts one event.
            if (searchScope != SearchScope.LOCAL) {
                SPNonFatalExceptionLogger.logException(
                    InvalidCredentialsException("401 received on call to: ${request.url}. Forcing user to re-auth")
                )
                EventBus.getDefault().post(SyncEvent.AuthFailure)
            }
        }
        return response
    }
}

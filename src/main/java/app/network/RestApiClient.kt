/*
 * Sends REST calls through the OkHttp client of the ApiClient held in service. getInstance lazily
 * makes one shared instance, with service set from the app component. Request methods build a JSON
 * request with newJsonRequest, set either POST with a body or GET, then enqueue it. Results arrive
 * asynchronously through a MultiCallbackHandler, which wraps either the emitter or a TypedHandler
 * around the listener.
 */
package app.network

import androidx.appcompat.app.AppCompatActivity
import okhttp3.Call
import app.modes.ApiClient
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanlib.network.ObmeViaAPI.DoNotDisturbListener
import com.obmevia.sightplanlib.util.ui.DisplayContextListener
import com.obmevia.sightplanmobile.feature.assignment.details.detail.ApiResponseEmitter
import dallaRix.MultiCallbackHandler
import obmevia.util.adapter.TypedHandler
import timber.log.Timber
import java.lang.ref.WeakReference
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class RestApiClient : DisplayContextListener {

    override fun applyDisplayContext(activity: AppCompatActivity) {
        WeakReference(activity)
    }

    /**
     * Must be assigned before any request method runs, or lateinit access throws; getInstance
     * assigns the app component's client.
     */
    lateinit var service: ApiClient

    /** The same client, under the names some callers use. */
    val config: ApiClient
        get() = service
    val connection: ApiClient
        get() = service
    val requestFactory: ApiClient
        get() = service

    fun acceptAssignment(assignmentId: String, emitter: ApiResponseEmitter) {
        // baseUrl is joined without a separator, so it must end in "/". With id "42" the URL is
        // base + "api/v1/assignments/42/accept".
        val url = String.format("${service.baseUrl()}api/v1/assignments/%s/accept", assignmentId)
        Timber.e("Making Rest Call To %s", url)
        newJsonRequest(url).also { request ->
            setJsonBody(request, "{}")
            // Enqueue returns at once; unlike getDoNotDisturb, the Call is not handed back to the
            // caller.
            service.httpClient.newCall(request.build()).enqueue(MultiCallbackHandler(emitter, 6))
        }

    }

    fun getDoNotDisturb(userId: String, listener: DoNotDisturbListener): Call {
        val request = newJsonRequest(service.baseUrl() + "api/v1/dnd/users/$userId")
        // OkHttp requires a null body for GET; this call also replaces any method set earlier.
        request.method("GET", null)
        return service.httpClient.newCall(request.build()).apply {
            enqueue(MultiCallbackHandler(TypedHandler(listener, 8), 6))

        }
    }


    companion object {

        @JvmStatic
        fun setJsonBody(request: Request.Builder, jsonString: String) {
            // Always sets POST, whatever method the builder had; the body is the string as given,
            // tagged application/json.
            request.method(
                "POST", jsonString.toRequestBody("application/json".toMediaType())
            )
        }

        /**
         * Creates one shared instance on the first call, with the app component's API client,
         * and returns it afterwards.
         */
        @JvmStatic
        fun getInstance(): RestApiClient {
            if (instance == null) {
                instance = RestApiClient().also {
                    // The cast throws if the component's requestFactory is not an ApiClient.
                    it.service = AppAccess.getAppComponent(AppAccess.appContext).requestFactory as ApiClient
                }
            }
            return instance!!
        }

        private var instance: RestApiClient? = null
         @JvmStatic
         fun newJsonRequest(url: String): Request.Builder {
            // Every builder starts with both JSON headers and the URL. Its method stays OkHttp's
            // default GET until a caller sets one.
            val request = Request.Builder()
            request.addHeader("Accept", "application/json")
            request.addHeader("Content-Type", "application/json")
            request.url(url)
            return request
        }


        @JvmStatic
        fun newRequestBuilder(url: String): Request.Builder = newJsonRequest(url)

        @JvmStatic
        fun requestBuilder(url: String): Request.Builder = newJsonRequest(url)

    }

}

/*
 * For each subscription it builds one request to the current user's Do Not Disturb snooze
 * endpoint, with a JSON body made by DatabaseManager.toJson. It sends the request through the REST
 * client's OkHttp client without waiting, and the response reaches the Rx emitter through an
 * ApiResponseEmitter wrapped in a TypedHandler and a MultiCallbackHandler.
 */
package app.donotdisturb

import app.database2.DatabaseManager
import app.di2.AppSession
import app.network.RestApiClient
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanmobile.feature.assignment.details.detail.ApiResponseEmitter
import dallaRix.MultiCallbackHandler
import okhttp3.Call
import okhttp3.Request as HttpRequest
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import obmevia.util.adapter.TypedHandler
import java.util.HashMap

class SnoozeOnSubscribe(private val snoozeTime: Int, private val snoozeOn: Boolean) : ObservableOnSubscribe<Any> {

    @Throws(Exception::class)
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        val user: BaseModel? = AppSession.getInstance().user
        val userId = if (user == null) null else user.docId()
        val apiClient = RestApiClient.getInstance()
        val responseEmitter = ApiResponseEmitter(emitter)
        val body = HashMap<String, Any?>()
        // A positive snoozeTime is sent as it is, for example 30 gives 30. Zero or a negative
        // value, such as the -1 used to turn snooze off, is sent as null.
        body["snoozeTime"] = if (snoozeTime > 0) snoozeTime else null
        body["snoozeOn"] = snoozeOn
        val path = "api/v1/dnd/users/$userId/snooze"
        val builder = RestApiClient.newRequestBuilder(apiClient.connection.baseUrl() + path)
        RestApiClient.setJsonBody(builder, DatabaseManager.toJson(body))
        val request: HttpRequest = builder.build()
        val call: Call = apiClient.connection.httpClient.newCall(request)
        // enqueue returns at once, so subscribe does not wait. Each subscription sends its own
        // request.
        call.enqueue(MultiCallbackHandler(TypedHandler(responseEmitter, 8), 6))
    }
}

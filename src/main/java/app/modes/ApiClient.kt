/*
 * Builds a configured OkHttpClient and acts as its first interceptor, adding device, deployment
 * and language headers to each request. Requests then pass through a basic logger and
 * AuthFailureInterceptor. After all application interceptors, the cookie jar adds the stored
 * session cookie. The REST base URL is read from preferences on every call and falls back to the
 * constructor value. clearCookies wipes WebView cookies and the stored session token.
 */
package app.modes

import android.os.Build
import android.webkit.CookieManager
import androidx.core.os.LocaleListCompat
import app.credentials.migration.UserCredentials
import app.media2.PrefsStore
import app.paging.MultiplexDelegate
import com.obmevia.sightplanlib.model.misc.SPDeployment
import com.obmevia.sightplanlib.util.Device
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber

class ApiClient constructor(
    internal val cookieJar: PersistentCookieJar,
    internal val preferences: PrefsStore,
    private val baseUrl: String
) : Interceptor {
    @JvmField
    val httpClient: OkHttpClient = OkHttpClient.Builder().apply {
        // Reads get 30 s by default, and intercept raises this to 60 s for requests tagged
        // EXTENDED. Connects and writes stay at 10 s.
        readTimeout(30L, TimeUnit.SECONDS)
        connectTimeout(10L, TimeUnit.SECONDS)
        writeTimeout(10L, TimeUnit.SECONDS)
        retryOnConnectionFailure(true)

        // Application interceptors run in the order they are added, so the headers are already set
        // when the logger and the 401 check see the request.
        addInterceptor(this@ApiClient)

        // logs http calls
        addInterceptor(
            HttpLoggingInterceptor(MultiplexDelegate(3)).apply {
                level = HttpLoggingInterceptor.Level.BASIC
            }
        )

        // 401 interceptor
        addInterceptor(AuthFailureInterceptor(this@ApiClient))

        // The jar supplies and stores the session cookie for each call, after the application
        // interceptors above have run.
        cookieJar(this@ApiClient.cookieJar)
    }.build()

    /**
     * Deletes all WebView cookies and clears the stored session cookie from the user credentials.
     */
    /** Drops the persisted client state at sign-out: the session cookies (see clearCookies). */
    fun reset() = clearCookies()

    internal fun clearCookies() {
        Timber.v("Clearing cookies for API [%s]", Build.VERSION.SDK_INT)
        // removeAllCookies is given a null callback, so no completion notice is delivered. flush
        // then asks the WebView cookie store to persist its state.
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
        Timber.v("Clearing cookie from userCredentialsRepository")
        // The credentials are reloaded and saved again as a full copy in which only sessionToken
        // is set to null. Every other listed field is carried over unchanged.
        val credentialsRepository = cookieJar.credentialsRepository
        val userCredentials = credentialsRepository.source.loadCredentials()
        credentialsRepository.saveCredentials(
            UserCredentials(
                serverUrl = userCredentials.serverUrl,
                email = userCredentials.email,
                firstName = userCredentials.firstName,
                lastName = userCredentials.lastName,
                companyName = userCredentials.companyName,
                userId = userCredentials.userId,
                locale = userCredentials.locale,
                sessionToken = null,
                isActive = userCredentials.isActive,
                isSynced = userCredentials.isSynced,
                deviceId = userCredentials.deviceId,
                apiVersion = userCredentials.apiVersion,
                authType = userCredentials.authType,
                createdAt = userCredentials.createdAt,
                updatedAt = userCredentials.updatedAt
            )
        )
    }

    /**
     * The REST API base URL: the "restApiBaseUrlOverride" setting when one is stored, else the
     * URL the client was built with.
     */
    fun baseUrl(): String = restApiUrl

    /**
     * Returns the same value as baseUrl().
     */
    fun getBaseUrl(): String = restApiUrl

    internal var restApiUrl: String
        get() {
            // A stored override wins on every read. The constructor URL is returned as given,
            // without the trailing-slash step that the setter applies.
            return preferences.getString("restApiBaseUrlOverride", null) ?: baseUrl
        }
        set(toValidate) {
            Timber.d(
                "Persisting new base rest api url as [%s]",
                toValidate
            )
            // Only the cleaned URL is stored, so a value such as api/v2 is persisted as api/v2/.
            preferences.putString(
                "restApiBaseUrlOverride", cleanBaseApiUrl(toValidate)
            )
        }

    /**
     * Adds device and locale headers, and extends the read timeout for EXTENDED calls.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val builder = request.newBuilder()
        builder.header(Device.osInfoHeader(), Device.osInfoString())
        // orEmpty sends an empty header value when no deployment id is set. header() replaces any
        // value the caller already set under the same name.
        builder.header("x-spdeployid", SPDeployment.appDeploymentId.orEmpty())
        builder.header("x-spvendorid", Device.getUUID().toString())
        builder.header("x-sphardware", Device.spHardwareHeaderString())

        // Only the language code of the first default locale is sent, and the !! assumes that list
        // is not empty.
        builder.header(
            "Accept-Language",
            LocaleListCompat.getDefault()[0]!!.language
        )

        var proceedChain = chain

        // Untagged requests return null here and keep the 30 s read timeout.
        val isLongCall = request.tag(DisplayMode::class.java) === DisplayMode.EXTENDED
        if (isLongCall) {
            proceedChain = chain.withReadTimeout(60, TimeUnit.SECONDS)
        }

        return proceedChain.proceed(builder.build())
    }

    companion object {

        /**
         * Appends one slash when it is missing and otherwise returns the value unchanged, so
         * api/v2/ stays as it is.
         */
        private fun cleanBaseApiUrl(toValidate: String): String {
            var mToValidate = toValidate
            Timber.v("cleanBaseApiUrl() called with: toValidate = [$toValidate]")
            if (!mToValidate.endsWith("/")) {
                mToValidate += "/"
                Timber.w(
                    "API url is not 'fully resolved'. Ensuring trailing slash : %s",
                    mToValidate
                )
            }
            return mToValidate
        }

    }
}

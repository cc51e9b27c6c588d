/*
 * Holds the process-wide session state in a lazily created singleton: the current user, location,
 * site and Intercom client. It also keeps the held user and location current by acting as a model
 * change listener. When ModelProvider reports a changed SPUser or SPLocation whose document.b
 * matches the held one, modelChanged swaps in the new model, and a location swap also resets the
 * Joda time zone in DateSettings. Companion helpers register or remove other listeners under the
 * held model's document.b, and initDependencies wires library singletons from the app component
 * once app has been set.
 */
package app.di2

import android.content.Context
import app.analytics.event.IntercomSyncManager
import app.modes.ApiClient
import app.buildinfo.AppBuildConfig
import app.network.NetworkClientHolder
import app.media2.AttachmentStorage
import app.media2.MediaCache
import app.util.DateSettings
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.ProvidedModelWrapper
import com.obmevia.sightplanlib.model.attachment.AttachmentFetcher
import com.obmevia.sightplanlib.model.base.LocalizedEntity
import com.obmevia.sightplanlib.model.classification.IconFactory
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.location.SPSite
import com.obmevia.sightplanlib.model.misc.SPDeployment
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import com.squareup.moshi.Moshi
import org.joda.time.DateTimeZone
import retrofit2.Retrofit
import timber.log.Timber
import java.io.File
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.TimeZone

class AppSession : ProvidedModelWrapper.ChangeListener {
    /**
     * Weak references let registered objects be garbage collected. The list is created lazily by
     * the first add or remove, and changes to it are made while holding lock.
     */
    var changeListeners: ArrayList<WeakReference<Any>>? = null
    val lock: Any = Any()

    @JvmField
    var user: SPUser? = null
    @JvmField
    var location: SPLocation? = null
    @JvmField
    var site: SPSite? = null
    @JvmField
    var intercomClient: IntercomSyncManager? = null

    /** The signed-in user, as the screens read it. */
    val currentUser: SPUser?
        get() = user

    /** The location the user works in, as the screens read it. */
    val activeLocation: SPLocation?
        get() = location


    /**
     * If the list has not been created yet, the call only creates it and returns, since there is
     * nothing to remove. A null reference is ignored.
     */
    fun removeReference(reference: WeakReference<Any>?) {
        if (changeListeners == null) {
            changeListeners = ArrayList<WeakReference<Any>>()
            return
        }

        synchronized(lock) {
            reference?.let {
                changeListeners!!.remove(it)
            }
        }
    }

    fun addReference(reference: WeakReference<Any>?) {
        if (changeListeners == null) changeListeners = ArrayList<WeakReference<Any>>()

        synchronized(lock) {
            //If our listener already exists in the list, don't add it
            reference?.get()?.let {
                // contains compares the WeakReference objects themselves, because Reference keeps
                // Object.equals, so only the same WeakReference instance counts as a duplicate. A
                // reference whose referent is already cleared is never added.
                if (!changeListeners!!.contains(reference)) changeListeners!!.add(reference)
            }
        }
    }

    /**
     * Requires location to be set. timezoneOffset is passed to TimeZone.getTimeZone, so
     * "GMT-05:00" gives a zone five hours behind UTC, and that zone becomes the DateTimeZone in
     * DateSettings. An ID that Java does not recognise yields GMT.
     */
    fun updateTimeZone() {
        // Update the TimeZone used by the Joda DateTime functionality,
        // only if the location has a timezone offset
        if (location!!.timezoneOffset != null) {
            val timeZone = TimeZone.getTimeZone(location!!.timezoneOffset)
            val previousTimeZone: DateTimeZone? = DateSettings.timeZone
            Timber.i("Date class TimeZone has been set to %s", timeZone.displayName)
            DateSettings.timeZone = DateTimeZone.forTimeZone(timeZone)
        } else {
            // This path reads location.document and site.document, so both must be present. A
            // missing offset is reported as a non-fatal exception, not thrown.
            val message = "Unable to set the Date library's current timeZone on location change.  locationId->[" + location!!.document!!.b + "] | siteId->[" + site!!.document!!.b + "]"

            SPNonFatalExceptionLogger.logException(Exception(message))
        }
    }

    /**
     * Models of any other type are ignored. A user update is dropped unless a user with a document
     * is held and the document.b values match, and a location update needs the same match.
     * location is assigned before updateTimeZone because that method reads the field.
     */
    override fun modelChanged(model: BaseModel?) {
        if (model is SPUser) {
            val u = model
            // Ensure we aren't listening for a null user
            if (user == null || user!!.document == null) return
            // Ensure this id matches our current id
            if (!u.document!!.b.equals(user!!.document!!.b)) return
            user = model
        } else if (model is SPLocation) {
            val l = model
            // Ensure this id matches our current id
            if (!l.document!!.b.equals(location!!.document!!.b)) return
            location = model
            // Update the applications timezone
            updateTimeZone()
        }
    }

    companion object {
        private var instance: AppSession? = null

        var app: ObmeViaMobileApp? = null

        @JvmStatic
        fun getInstance(): AppSession {
            if (instance == null) {
                instance = AppSession()
            }
            return instance!!
        }

        @JvmStatic
        fun addUserListener(listener: ProvidedModelWrapper.ChangeListener) {
            val u = getInstance().user
            if (u != null) {
                if (u.document != null) {
                    ModelProvider.registerListenerForModel(u.document!!.b, listener)
                }
            }
        }

        @JvmStatic
        fun addLocationListener(listener: ProvidedModelWrapper.ChangeListener) {
            val l = getInstance().location
            if (l != null) {
                if (l.document != null) {
                    ModelProvider.registerListenerForModel(l.document!!.b, listener)
                }
            }
        }

        @JvmStatic
        fun removeUserListener(listener: ProvidedModelWrapper.ChangeListener?) {
            val user = getInstance().user
            if (user != null && user.document != null) {
                ModelProvider.deregisterListenerFromModel(user.document!!.b, listener)
            }
        }

        @JvmStatic
        fun removeLocationListener(listener: ProvidedModelWrapper.ChangeListener) {
            val l = getInstance().location
            if (l != null && l.document != null) {
                ModelProvider.deregisterListenerFromModel(l.document!!.b, listener)
            }
        }

        @JvmStatic
        fun initDependencies() {
            val appComponent = AppAccess.getAppComponent(app!!)
            val apiClient: ApiClient = appComponent.getRequestFactory()
            val appSettings: AppBuildConfig = appComponent.getSyncHelper()
            val moshi: Moshi = appComponent.getMoshi()
            val retrofit: Retrofit = appComponent.getRetrofit()
            val context: Context = app!!
            Device.init(context)
            SPDeployment.init(appSettings)
            NetworkClientHolder.getInstance().apiClient = apiClient
            val cacheDirectory = context.cacheDir.absolutePath
            MediaCache.initialize(cacheDirectory)
            LocalizedEntity.init(context)
            AttachmentFetcher.init(context, apiClient)
            IconFactory.init(moshi, retrofit, context)
            val filesDir: File = context.filesDir
            if (!AttachmentStorage.hasInstance()) {
                AttachmentStorage.instance = AttachmentStorage(filesDir)
            }
        }
    }
}

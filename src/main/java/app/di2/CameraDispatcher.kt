/*
 * Lets one class carry one of several roles, chosen by the integer `kind` and kept in two untyped
 * slots, `primary` and `secondary`, that each role casts to the types it needs. The roles are a
 * sync change tracker that republishes its map on each change, a Couchbase Lite logger filtered by
 * level and domain, a settings component that builds a view-model factory, a camera flash holder
 * with change listeners, a date formatter, and an RxJava source that emits the info rows of a
 * package. Each constructor fills the slots for one kind, and the methods cast those slots without
 * checking `kind`, so an instance must be built for the role whose methods are called on it. The
 * companion object adds a stand-alone picker of a camera preview size.
 */
package app.di2

import javax.inject.Provider
import android.content.Context
import android.hardware.Camera
import android.net.Uri
import android.preference.PreferenceManager
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.util.TypedValue

import androidx.core.os.LocaleListCompat



import com.airbnb.epoxy.EpoxyModel
import com.couchbase.lite.LogDomain
import com.couchbase.lite.LogLevel
import com.couchbase.lite.Logger
import com.couchbase.lite.q
import com.google.common.collect.ImmutableMap
import com.obmevia.sightplanlib.model.SPPackage
import com.obmevia.sightplanlib.model.classification.SPPlaceIconFetcher
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.location.SPPlace
import com.obmevia.sightplanlib.model.location.SPSite
import com.obmevia.sightplanlib.model.user.Permission
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanlib.model.user.UserNameHelper
import com.obmevia.sightplanlib.model.user.UserPlaceAssociationHelper
import com.obmevia.sightplanlib.util.CameraUtils.CameraChangeListener
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.activities.settings.SettingsActivityComponent

import app.media2.AppDate
import app.models.UserAvatarFactory
import app.util.AppHelpers
import app.ui.ContextColorResolver
import app.scaling.ScaleType
import app.remotefetch.ImageRequestBuilder
import app.epoxy.rows.MaterialTwoLineViewModel
import app.rows.RowBuilderResults
import app.rows.BaseRowItem
import app.packagedetails.NavigationClickListener
import app.packagedetails.StandardInfoRows

import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.subjects.PublishSubject

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Arrays
import java.util.EnumSet
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.Locale
import java.util.TimeZone



import app.attachments.AttachmentIdParser


import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

import app.settings.BiometricsSettingsViewModel as SettingsViewModel
import app.settings.DelegatingFactory as SettingsViewModelProvider
import site.chooser.SyncChange as Job

import timber.log.Timber





// `kind` selects which of the merged behaviours an instance carries; `primary` and `secondary`
// hold the state that behaviour works on. (Left out: the library-internal roles R8 had merged in
// and that nothing in the project builds - kotlinx serializer caches, coil and Fresco memory caches
// and producers, the metadata WAV/RIFF handler, OkHttp's web-socket upgrade callback, Couchbase's
// listener-token set and the video media-store path lookup - with their constructors.)
open class CameraDispatcher: SettingsActivityComponent, Logger, ObservableOnSubscribe<Any> {

    /**
     * Fixed at construction. Only toString and subscribe branch on it; every other method trusts
     * the slots to hold its role's types.
     */
    @JvmField
    val kind: Int
    /**
     * Untyped on purpose: each role casts on use, so if a slot holds another kind's object the
     * cast fails at the call.
     */
    @JvmField
    var primary: Any? = null
    @JvmField
    var secondary: Any? = null

    // The state fields under the names each role's callers read them by.

    /** The date helper's (kind 6) display formatter. */
    val formatter: Any?
        get() = secondary

    /** The shared camera holder's (kind 16) open camera. */
    var camera: Any?
        get() = primary
        set(value) {
            // Replacing the camera changes what both flash methods read; with null, setFlashMode
            // does nothing and hasFlashMode returns false.
            primary = value
        }

    /** The shared camera holder's (kind 16) camera change listeners. */
    val listeners: Any?
        get() = secondary

    /**
     * Another name for `secondary`, the same object `listeners` returns.
     */
    val callbacks: Any?
        get() = secondary

    /** The sync flag tracker's (kind 9) change stream. */
    @Suppress("UNCHECKED_CAST")
    val changeSubject: PublishSubject<Any>
        get() = primary as PublishSubject<Any>

    /**
     * The same subject as changeSubject, so subscribers of either name get the same emissions.
     */
    val itemsSubject: PublishSubject<Any>
        get() = changeSubject

    /** The sync flag tracker's (kind 9) pending changes by location id. */
    @Suppress("UNCHECKED_CAST")
    val returnFullMap: LinkedHashMap<String, Any?>
        get() = secondary as LinkedHashMap<String, Any?>

    /**
     * Both this and `items` return the same map as returnFullMap, so writes through any name show
     * in all of them and in putLocationChange's emissions.
     */
    val actionsByLocation: LinkedHashMap<String, Any?>
        get() = returnFullMap

    val items: LinkedHashMap<String, Any?>
        get() = returnFullMap

    /**
     * Stores both slots exactly as given, with no check against `kind`; for instance kind 14 needs
     * an ArrayList of rows in primary and a BaseRowItem in secondary, and the row-building kind
     * needs an SPPackage and a StandardInfoRows.
     */
    constructor (kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    // The first object goes to `secondary`, the second to `primary`.
    constructor (kind: Int, first: Any?, swapped: Boolean, second: Any?) {
        // `swapped` is never read; only the argument order decides which slot gets which object.
        this.kind = kind
        this.secondary = first
        this.primary = second
    }

    /**
     * `flag` is ignored and both slots stay null.
     */
    constructor (kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Gives kind 18 with both slots null, the same state the kind-only constructor sets for 18;
     * `flag` is ignored.
     */
    constructor (flag: Boolean) {
        this.kind = 18
    }

    constructor (kind: Int) {
        this.kind = kind
        when (kind) {
            // Sync tracker: a fresh subject and an empty insertion-ordered map, so the first
            // putLocationChange emits a map with one entry.
            9 -> {
                primary = PublishSubject.create<Any>()
                secondary = LinkedHashMap<String, Job>()
            }
            // Only this line touches the StringBuilder; nothing in this file reads it back.
            12 -> {
                primary = StringBuilder()
                secondary = null
            }
            // The listener list starts empty and the camera stays null until the setter assigns
            // one, so flash calls have no effect before that.
            16 -> secondary = ArrayList<CameraChangeListener>()
            18 -> {
                primary = null
                secondary = null
            }
            // A plain object in primary and an empty set in secondary; nothing else in this file
            // reads them.
            19 -> {
                primary = Any()
                secondary = HashSet<q>()
            }
            else -> {
                // Every kind not listed above, the date helper's 6 among them, gets two formatters
                // for one "MMMM dd, yyyy" pattern. The first locale in the default list is used,
                // or English when get(0) finds no entry.
                var locale: Locale? = LocaleListCompat.getDefault().get(0)
                if (locale == null) {
                    locale = Locale.ENGLISH
                }
                // formatDate uses this one SimpleDateFormat instance for every call.
                primary = SimpleDateFormat("MMMM dd, yyyy", locale)
                // The Joda formatter gets its own locale lookup; withLocale decides the language
                // its month names print in, and the result is what `formatter` returns.
                val formatter: DateTimeFormatter = DateTimeFormat.forPattern("MMMM dd, yyyy")
                var locale1: Locale? = LocaleListCompat.getDefault().get(0)
                if (locale1 == null) {
                    locale1 = Locale.ENGLISH
                }
                secondary = formatter.withLocale(locale1)
            }
        }
    }

    /**
     * Settings role: primary holds the module, and secondary holds a provider built from three of
     * the graph's factories; viewModelFactory reads both.
     */
    constructor (graph: AppComponentImpl, module: AttachmentIdParser) {
        this.kind = 0
        this.primary = module
        this.secondary = SettingsViewModelProvider(graph.serviceFactory, graph.biometricsStateFactory, graph.activeUserSessionProvider, 0)
    }

    companion object {
        @JvmField
        var instance: CameraDispatcher? = null

        /**
         * Takes the size whose height is nearest surfaceHeight among sizes within 0.25 of the
         * surface ratio; ties keep the earlier size because the comparison is strict. Example:
         * surface 1920x1080 (ratio about 1.778) with 640x480, 1280x720 and 1920x1080 skips 640x480
         * (ratio 1.333) and returns 1920x1080 (height difference 0, against 360). A null or empty
         * list gives null.
         */
        @JvmStatic
        fun chooseCameraSize(sizeList: MutableList<Camera.Size>?, surfaceWidth: Int, surfaceHeight: Int): Camera.Size? {
            val ASPECT_TOLR = 0.25
            val targetRatio = surfaceWidth.toDouble() / surfaceHeight
            if (sizeList == null) return null

            var optimalSize: Camera.Size? = null
            var minDiff = Double.MAX_VALUE

            for (size in sizeList) {
                val ratio = size.width.toDouble() / size.height
                if (Math.abs(ratio - targetRatio) > ASPECT_TOLR) continue
                if (Math.abs(size.height - surfaceHeight) < minDiff) {
                    optimalSize = size
                    minDiff = Math.abs(size.height - surfaceHeight).toDouble()
                }
            }

            // Cannot find a match for the aspect ratio, ignore the requirement
            if (optimalSize == null) {
                // Second pass over all sizes, ratio ignored. A surfaceHeight of 0 makes the target
                // ratio infinite, so the first pass always ends here.
                minDiff = Double.MAX_VALUE
                for (s in sizeList) {
                    if (Math.abs(s.height - surfaceHeight) < minDiff) {
                        optimalSize = s
                        minDiff = Math.abs(s.height - surfaceHeight).toDouble()
                    }
                }
            }
            return optimalSize
        }
    }

    fun putLocationChange(locationId: String, change: Job) {
        // Needs kind 9's state. A later change for the same id replaces the earlier one, and the
        // id keeps its first place in the order.
        val mErrorMapLocal = this.secondary as LinkedHashMap<String, Job>
        mErrorMapLocal.put(locationId, change)
        // The map object itself is logged and emitted, not a copy, so subscribers holding it also
        // see later puts.
        Timber.v(mErrorMapLocal.toString())
        (this.primary as PublishSubject<Any>).onNext(mErrorMapLocal)
    }

    //-------------------------------------------------------------------------
    // method implementations for composed classes

    override fun viewModelFactory(): ViewModelProviderFactory {
        // The map has one entry, from the settings view model class to the provider kept in
        // secondary.
        val map = ImmutableMap.of<Class<*>, Provider<*>>(SettingsViewModel::class.java, this.secondary as SettingsViewModelProvider)
        return ViewModelFactoryModule.createViewModelFactory(
            this.primary as AttachmentIdParser,
            map
        )
    }

    override fun log(level: LogLevel, domain: LogDomain, message: String) {
        // Logger role: secondary is the minimum level and primary the set of enabled domains. A
        // message is logged only if both pass, under a tag such as "CouchbaseLite/DATABASE"; a
        // level with no branch below logs nothing.
        if (level >= (this.secondary as LogLevel) && (this.primary as EnumSet<LogDomain>).contains(domain)) {
            val msg = "CouchbaseLite/" + domain.toString()
            when (level) {
                LogLevel.DEBUG -> Log.d(msg, message)
                LogLevel.VERBOSE -> Log.v(msg, message)
                LogLevel.INFO -> Log.i(msg, message)
                LogLevel.WARNING -> Log.w(msg, message)
                LogLevel.ERROR -> Log.e(msg, message)
                else -> {}
            }
        }
    }

    /**
     * The same threshold that log compares against.
     */
    override fun getLevel(): LogLevel {
        return this.secondary as LogLevel
    }

    fun formatDate(date: String): String {
        // If AppDate.parseDate gives null, the result is an empty string.
        val parsedDate = AppDate.parseDate(date) ?: return ""
        val mDateFormat: SimpleDateFormat = primary as SimpleDateFormat
        return mDateFormat.format(parsedDate)
    }

    override fun toString(): String {
        return when (kind) {
            21 -> "DocumentReplication{repl=" + primary + ",#docs=" + (secondary as List<*>).size + "}"
            22 -> "ReplicatorChange{replicator=" + primary + ", status=" + secondary + "}"
            else -> super.toString()
        }
    }

    //-------------------------------------------------------------------------
    // Flash

    fun setFlashMode(mode: String) {
        // Without a camera the call returns at once, and no listener is told.
        val mCamera = this.primary as Camera? ?: return
        val cp = mCamera.getParameters()
        // Reads the camera parameters a second time to check for "on" support; the requested mode
        // itself is not checked against the supported list.
        val mFlashModeAutoVisible = hasFlashMode()
        val mListeners = this.secondary as ArrayList<CameraChangeListener>

        if (mFlashModeAutoVisible) {
            // set the flash mode on the Camera Parameters
            cp.flashMode = mode
            // apply the Camera Parameters to the Camera
            (this.primary as Camera).parameters = cp
            if (mListeners.size > 0) {  // tell our listeners that the flash mode has changed
                for (i in mListeners.indices) {
                    mListeners[i].onCameraIdChanged(mode)
                }
            }
        } else {  // flash not available: report it as off
            // Only the local copy is changed here, and listeners hear "off" whatever mode was
            // asked for.
            cp.flashMode = Camera.Parameters.FLASH_MODE_OFF
            if (mListeners.size > 0) {  // tell our listeners that the flash mode has changed
                for (i in mListeners.indices) {
                    mListeners[i].onCameraIdChanged(Camera.Parameters.FLASH_MODE_OFF)
                }
            }
        }

    }

    /**
     * True only when the supported list contains "on"; a camera that reports no flash modes gives
     * false.
     */
    fun hasFlashMode(): Boolean {   // returns false if the "on" flash mode is not available
        val mCamera = this.primary as Camera? ?: return false
        val cp = mCamera.getParameters()

        val flashModes = cp.supportedFlashModes
        if (flashModes == null) return false
        for (i in flashModes.indices) run {
            if (flashModes[i] == "on") {
                return true
            }
        }
        return false
    }

    //______________________________________________
    // Subscribe
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        // Emits exactly one onNext and never completes. Kind 14 wraps rows that were built
        // already; every other kind builds four rows from the package in primary and the
        // StandardInfoRows in secondary.
        when (kind) {
            14-> {
                emitter.onNext(RowBuilderResults(
                    (this.secondary as BaseRowItem).rowKey, this.primary as ArrayList<*>
                ))
            }
            else -> {

                val c: StandardInfoRows = secondary as StandardInfoRows
                val context: Context = c.context

                // "Date Received" row
                val receivedRow: MaterialTwoLineViewModel = StandardInfoRows.createInfoSection("received-on")
                receivedRow.headerText(context.getString(R.string.fieldKEYReceivedOn))
                receivedRow.setDefaultHeaderTextColor()
                val mPackage: SPPackage = this.primary as SPPackage
                val receivedJodaDateTime: DateTime = AppDate.toDateTime(mPackage.creationDate)
                // Throws if the package has no location.
                val incidentTZ: TimeZone = TimeZone.getTimeZone(mPackage.locationForNoteInfo()!!.timezoneOffset)
                val userTZ: TimeZone = TimeZone.getTimeZone(AppHelpers.getTimeZoneLabel(context))
                val sameTZ = userTZ == incidentTZ
                val deviceTZ: TimeZone = TimeZone.getDefault()
                val isDefaultTZ = deviceTZ == incidentTZ
                val fmt: DateTimeFormatter
                // The zone name is left out only when the user's zone and the device zone both
                // equal the package location's zone. For example, a device in another zone adds
                // the "(zzz)" suffix.
                fmt = if (sameTZ && isDefaultTZ) {
                    DateTimeFormat.forPattern("MMMM d, h:mm a")
                } else {
                    DateTimeFormat.forPattern("MMMM d, h:mm a (zzz)")
                }
                receivedRow.mainText(fmt.print(receivedJodaDateTime))
                receivedRow.setDefaultMainTextColor()
                val dateIcon = ImageRequestBuilder()
                dateIcon.uri = ContextColorResolver.drawableUri(R.drawable.entry_icon_date)
                dateIcon.scaleType = ScaleType.FIT
                val tv: TypedValue = TypedValue()
                // Passes the attribute's resource id, not the colour itself, to the tint.
                context.theme.resolveAttribute(R.attr.colorSurface, tv, true)
                dateIcon.setTintColorRes(tv.resourceId)
                receivedRow.standardImage(dateIcon)

                // "Received by user" row
                val userRow: MaterialTwoLineViewModel = StandardInfoRows.createInfoSection("received-by")
                userRow.headerText(context.getString(R.string.fieldKEYReceivedBy))
                userRow.setDefaultHeaderTextColor()
                val creator: SPUser? = mPackage.createdBy
                userRow.mainText(UserNameHelper.getUserOrResidentDisplayName(creator, context))
                userRow.setDefaultMainTextColor()
                // (The viewer-dependent profile chevrons of the two user rows are left out: their
                // click listeners, packagedetail.UserClickListener, exist nowhere in the project.)
                userRow.userImage(UserAvatarFactory.buildUserStyle(creator, context))

                // "Received by Resident" row
                val residentRow: MaterialTwoLineViewModel = StandardInfoRows.createInfoSection("resident")
                residentRow.headerText(context.getString(R.string.fieldKEYResident))
                residentRow.setDefaultHeaderTextColor()
                val receivingResident: SPUser? = mPackage.resident
                residentRow.mainText(UserNameHelper.getUserOrResidentDisplayName(receivingResident, context))
                residentRow.setDefaultMainTextColor()
                residentRow.userImage(UserAvatarFactory.buildUserStyle(receivingResident, context))

                // "Place" row
                val receivingSite: SPSite?
                var place: SPPlace?
                val placeRow: MaterialTwoLineViewModel = StandardInfoRows.createInfoSection("place")
                placeRow.headerText(context.getString(R.string.fieldKEYPlace))
                placeRow.setDefaultHeaderTextColor()
                val inLoc: SPLocation = mPackage.locationForNoteInfo()!!
                val placeResident: SPUser? = mPackage.resident
                place = mPackage.place
                // When the resident has a place at this location, that place is shown instead of
                // the package's own.
                if (placeResident != null) {
                    val userPlace: SPPlace? =
                        UserPlaceAssociationHelper.getUserAssociatedPlace(placeResident, inLoc.docId(), c.placeQuerier)
                    if (userPlace != null) place = userPlace  // show the resident's associated place instead
                }
                receivingSite = inLoc.site
                val ssb = SpannableStringBuilder()
                // Without a place the row keeps only its header, with no text, icon or click. With
                // a place but no site the text stays empty.
                if (place != null) {
                    val placeId = place.docId()
                    if (receivingSite != null) {
                        // Splits at the first "/" only: "Building A/Floor 2/Room 5" gives
                        // "Building A" and "Floor 2/Room 5". The span then colours the slash and
                        // all that follows it with the secondary text colour. Throws if the site
                        // has no place names or no name for this place.
                        val placePath =
                            receivingSite.sitePlaceNames!!.longFormPlaceName(placeId)!!.split("/", limit = 2).toTypedArray()
                        ssb.append(placePath[0])
                        if (placePath.size > 1) {
                            ssb.append("/").append(placePath[1])
                            val typedValue = TypedValue()
                            context.theme.resolveAttribute(R.attr.textColorSecondary, typedValue, true)
                            ssb.setSpan(
                                ForegroundColorSpan(typedValue.data),
                                placePath[0].length,
                                ssb.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                    placeRow.mainText(ssb)
                    placeRow.mainTextColor(R.attr.image_metadata_reader_resolve_attribute)
                    val placeIcon = ImageRequestBuilder()
                    placeIcon.uri = SPPlaceIconFetcher.getIconUriForPlaceType(place.placeTypeDetail)
                    val tv1: TypedValue = TypedValue()
                    context.theme.resolveAttribute(R.attr.colorSurface, tv1, true)
                    placeIcon.setTintColorRes(tv1.resourceId)
                    placeIcon.scaleType = ScaleType.FILL
                    placeRow.standardImage(placeIcon)
                    // The place row opens the package's place on the full-screen map, titled with
                    // the place as shown. (The resident row's long click, actions.ClickAction,
                    // exists nowhere in the project: left out.)
                    placeRow.clickListener(NavigationClickListener(c, mPackage.docId(), ssb.toString(), 0))
                }

                // The four rows always appear in this order, and the place row is included even
                // when it has no place.
                val rows: List<EpoxyModel<*>> = Arrays.asList<EpoxyModel<*>>(
                    receivedRow, userRow, residentRow, placeRow
                )
                emitter.onNext(RowBuilderResults(
                    c.rowKey, rows
                ))
            }
        }
    }

}

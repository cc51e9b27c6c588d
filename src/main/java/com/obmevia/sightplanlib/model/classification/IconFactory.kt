/*
 * Downloads zipped SVG icon sets with Retrofit, unpacks each set into its own directory under the
 * app cache, and reports on a shared event subject whether a requested set became ready or failed.
 * A set is keyed by an identifier made from the Icons model's document and revision ids. That key
 * names the temp zip, the target directory and the entry in the in-flight map. Each download runs
 * in this order: copy the zip, mark metadata INPROGRESS, unzip, delete the zip, mark metadata
 * DOWNLOADED. Later state checks read that metadata file. init must run before getInstance, and
 * sign-out disposes running work and wipes the cached sets.
 */
package com.obmevia.sightplanlib.model.classification

import android.content.Context
import android.net.Uri
import app.media2.UnzipTask
import com.facebook.imagepipeline.nativecode.SharedHelpers
import com.obmevia.sightplanlib.model.ModelProvider
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import kotlin.io.NoSuchFileException
import okio.buffer
import okio.sink
import retrofit2.Retrofit
import app.files2.FileUtils
import timber.log.Timber

/**
 * The constructor is private, so only init builds instances and callers reach them through
 * getInstance.
 */
class IconFactory private constructor(val moshi: Moshi, val retrofit: Retrofit, val context: Context) {

    private val compositeDisposable = CompositeDisposable()
    /**
     * Temp zips sit directly in this directory under the set identifier, while unpacked sets go
     * under its iconsets subdirectory.
     */
    private val appCacheDir = context.cacheDir
    /**
     * PublishSubject keeps no past events, so a listener must subscribe before starting a request
     * or it misses that request's Fetched or Failed event. toSerialized delivers concurrent onNext
     * calls from io threads one at a time.
     */
    val iconFactoryEventSubject: Subject<IconFactoryEvent> = PublishSubject.create<IconFactoryEvent>().toSerialized()

    /**
     * Each read wraps the subject in a fresh serialized Observable, and every subscriber still
     * sees the same stream of events.
     */
    val eventSubject: Observable<IconFactoryEvent>
        get() = iconFactoryEventSubject.serialize()

    companion object {
        private const val ICON_SETS_DIRECTORY = "iconsets"
        private var instance: IconFactory? = null
        private const val ZIP_CONTENT_TYPE = "application/zip"
        private const val METADATA_FILE_NAME = "metaData.json"
        const val GLOBAL_REQUEST_ID = "GLOBAL_REQUEST_ID"

        /** Initialize the singleton. */
        fun init(moshi: Moshi, retrofit: Retrofit, context: Context) {
            // Re-initialising signs the old instance out first, which disposes its subscriptions
            // and deletes the icon sets already cached on disk.
            if (instance != null) {
                getInstance().onUserSignOut()
                instance = null
            }
            instance = IconFactory(moshi, retrofit, context)
        }

        /** access instance throws an exception if not initialized */
        fun getInstance(): IconFactory {
            if (instance == null)
                throw IllegalStateException("Icon Factory has not been initialized!")
            return instance!!
        }
    }

    /**
     * Keyed by icon set identifier. An entry exists from the start of a download until success or error, so a
     * second request for the same set is dropped instead of starting a second download.
     */
    private val currentDownloadsHash = ConcurrentHashMap<String, Disposable>()
    private val jsonAdapter: JsonAdapter<IconSetMetaData> = moshi.adapter(IconSetMetaData::class.java)
    private val downloadService: IconDownloadService = retrofit.create(IconDownloadService::class.java)

    /** build icon set directory path */
    private fun buildIconSetTargetDirectoryPath(iconSetIdentifier: String): String {
        // Joins the cache path, iconsets and the identifier as path segments; for example,
        // identifier abc-7 gives <cacheDir>/iconsets/abc-7.
        return Uri.parse(appCacheDir.absolutePath).buildUpon().appendPath(ICON_SETS_DIRECTORY)
            .appendPath(iconSetIdentifier).build().path!!
    }

    /** Download then unzip icon set file returning an error if failed or true if succeeded */
    private fun getDownloadObservable(downloadUrl: String, iconSetIdentifier: String): Single<Boolean> {
        return downloadService.downloadSvgZip(downloadUrl, ZIP_CONTENT_TYPE).flatMap {
            //copy zip file to disk
            val tempZipFile = appCacheDir.resolve(iconSetIdentifier)
            if (!tempZipFile.exists()) {
                Single.error<Pair<Boolean, File>>(NoSuchFileException(tempZipFile))
            }
            val sink = tempZipFile.sink().buffer()
            try {
                // use closes both the response body and the file sink whether or not the copy
                // throws.
                it.use { body -> sink.use { out -> out.writeAll(body.source()) } }
            } catch (e: IOException) {
                Timber.e("Failed to copy download data to zip file.")
                // A partial zip is removed so the next attempt does not find leftover bytes.
                if (!tempZipFile.delete()) {
                    Timber.e("Failed to deleted temp zip file: ${tempZipFile.absolutePath}")
                }
                return@flatMap Single.error<Pair<Boolean, File>>(e)
            }
            //update metadata and start unzip
            val metaDataObservable = updateMetaData(iconSetIdentifier, IconSetDownloadState.INPROGRESS)
            val zipFileObservable = Single.just(tempZipFile)
            // Pairs the metadata result with the zip file so the unzip step receives the file
            // path.
            Single.zip(metaDataObservable, zipFileObservable) { downloaded: Boolean, zip: File -> Pair(downloaded, zip) }
        }.flatMap {
            //unzip file
            val tempFile = it.second
            val filePath = tempFile.absolutePath
            val targetDir = buildIconSetTargetDirectoryPath(iconSetIdentifier)
            // UnzipTask serves as the Single's subscribe callback, and whatever it emits is handed
            // to the next step.
            Single.create(UnzipTask(filePath, targetDir, 0))
        }.flatMap {
            //delete temp zip file
            val zipFile = it as File
            if (!zipFile.delete()) {
                Timber.e("Failed to delete temp zip file ${zipFile.absolutePath}")
            }
            // DOWNLOADED is written last, so a set counts as ready only after the unzip and
            // cleanup steps have run.
            updateMetaData(iconSetIdentifier, IconSetDownloadState.DOWNLOADED)
        }
    }

    /**
     * Decides from disk alone whether a set still needs downloading; callers consult the in-flight
     * map before calling this.
     */
    private fun getIconSetDownloadState(iconsSetIdentifier: String): IconSetDownloadState {
        val iconSetTargetDirectoryPath = buildIconSetTargetDirectoryPath(iconsSetIdentifier)
        val iconSetTargetDirectoryTarget = File(iconSetTargetDirectoryPath)
        //happens when an icon set has not been downloaded before
        if (!iconSetTargetDirectoryTarget.exists() || !iconSetTargetDirectoryTarget.isDirectory) {
            return IconSetDownloadState.NOT_DOWNLOADED
        }

        val metaDataPath = getMetaDataFilePath(iconSetTargetDirectoryPath)
        val metaDataFile = File(metaDataPath)
        return when {
            //if the metadata file does not exist, the download failed so return not downloaded
            !metaDataFile.exists() -> IconSetDownloadState.NOT_DOWNLOADED

            getMetaDataState(metaDataPath) == IconSetDownloadState.DOWNLOADED.displayName -> IconSetDownloadState.DOWNLOADED

            // An INPROGRESS marker counts only while some subscription is still held in
            // compositeDisposable. With none held, for example after a restart, a stale marker is
            // read as NOT_DOWNLOADED so the set can be fetched again.
            getMetaDataState(metaDataPath) == IconSetDownloadState.INPROGRESS.displayName && compositeDisposable.size() > 0 -> {
                IconSetDownloadState.INPROGRESS
            }

            else -> {
                IconSetDownloadState.NOT_DOWNLOADED
            }
        }

    }

    /** Build meta data path for icon set directory */
    private fun getMetaDataFilePath(iconsDirPath: String): String {
        return "$iconsDirPath/$METADATA_FILE_NAME"
    }

    /** Get meta data info for metadata file at the provided metadata path */
    private fun getMetaDataState(metaDataPath: String): String {
        // A missing file, unreadable text, unparsable JSON and a null state all yield the same
        // empty string instead of throwing.
        val metaDataFile = File(metaDataPath)
        if (!metaDataFile.exists()) {
            return ""
        }
        try {
            val metaDataSource = metaDataFile.readText()
            val iconSetMetaData = jsonAdapter.fromJson(metaDataSource)
            return iconSetMetaData?.downloadState ?: ""
        } catch (e: Exception) {
            Timber.e("Failed to get download state for metadata: $e")
        }
        return ""
    }

    /**
     * Starts a download at most once per identifier and reports its outcome under requestId. A
     * call made while the same set is in flight returns without any event.
     */
    private fun startIconSetDownloadWithNotify(downloadUrl: String, iconSetIdentifier: String, requestId: String) {
        // putIfAbsent claims the identifier atomically with a placeholder, so two threads that
        // both pass the earlier containsKey checks still start only one download.
        if (currentDownloadsHash.putIfAbsent(iconSetIdentifier, Disposable.empty()) != null) return
        // Passing compositeDisposable to subscribe below adds the subscription to it and removes
        // it once the Single ends. The INPROGRESS check in getIconSetDownloadState relies on this.
        getDownloadObservable(downloadUrl, iconSetIdentifier).doOnSubscribe {
                    updateMetaData(
                        iconSetIdentifier,
                        IconSetDownloadState.INPROGRESS
                    )
                }
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe({
                    Timber.d("Successfully downloaded icon set")
                    iconFactoryEventSubject.onNext(IconFactoryEvent.Fetched(requestId))
                    // By this point the metadata already reads DOWNLOADED, and removing the key
                    // lets later requests go through the state check.
                    currentDownloadsHash.remove(iconSetIdentifier)
                }, { error ->
                    Timber.e("Failed to download icon set: $error")
                    // Deleting the set directory also removes its metadata file, so the next state
                    // check reads NOT_DOWNLOADED.
                    FileUtils.deleteDirectory(File(buildIconSetTargetDirectoryPath(iconSetIdentifier)))
                    // the downloaded zip, if the unzip did not get to delete it
                    FileUtils.deleteDirectory(File("${appCacheDir.absolutePath}/$iconSetIdentifier"))
                    iconFactoryEventSubject.onNext(IconFactoryEvent.Failed(requestId))
                    // Clearing the key on failure lets the next request for this set retry the
                    // download.
                    currentDownloadsHash.remove(iconSetIdentifier)
                }, compositeDisposable)
    }

    /**
     * The write is deferred: nothing happens until the returned Single is subscribed, and each
     * subscription rewrites the file.
     */
    private fun updateMetaData(iconSetIdentifier: String, downloadState: IconSetDownloadState): Single<Boolean> {
        return Single.create { emitter: SingleEmitter<Boolean> ->
            val iconSetTargetDirectoryPath = buildIconSetTargetDirectoryPath(iconSetIdentifier)
            val iconSetTargetDirectory = File(iconSetTargetDirectoryPath)
            val iconSetTargetDirectoryAbsolutePath = iconSetTargetDirectory.absolutePath

            val metaDataPath = getMetaDataFilePath(iconSetTargetDirectoryAbsolutePath)
            val metaDataFile = File(metaDataPath)
            // If the file is missing, SharedHelpers.createNewFile is asked for it in the set
            // directory; a null or still-missing result fails with FileNotFoundException.
            if (!metaDataFile.exists()) {
                val tempFile = SharedHelpers.createNewFile(
                    context,
                    null,
                    iconSetTargetDirectory,
                    METADATA_FILE_NAME
                )
                if (tempFile == null || !tempFile.exists()) {
                    Timber.e("Failed to create metadata file for icon set: $iconSetIdentifier")
                    emitter.onError(FileNotFoundException())
                    return@create
                }
            }
            try {
                // The whole file is replaced with one JSON object that holds the state's
                // displayName.
                val iconSetMetaData = IconSetMetaData(downloadState.displayName)
                val metaDataString = jsonAdapter.toJson(iconSetMetaData)
                metaDataFile.writeText(metaDataString)
            } catch (e: Exception) {
                Timber.e("Failed to update icon set metadata: $e")
                emitter.onError(e)
                return@create
            }
            emitter.onSuccess(true)
        }
    }

    fun buildIconSetFileUri(iconSetIdentifier: String, iconId: String): Uri {
        return Uri.fromFile(File(appCacheDir.absolutePath)).buildUpon().appendPath(ICON_SETS_DIRECTORY)
            .appendEncodedPath(iconSetIdentifier).appendPath("$iconId.svg").build()
    }

    /**
     * Looks up the model itself and returns an empty string rather than null when any piece is
     * missing, unlike buildIconSetIdentifierWithModel.
     */
    fun buildIconSetIdentifierWithId(iconsId: String?): String {
        val iconsModel = ModelProvider.modelForId(iconsId) as? Icons
        if (iconsModel == null) {
            Timber.e("Failed to build Icon Set Identifier. icons model is null")
            return ""
        }
        val iconsDocId = iconsModel.docId()
        if (iconsDocId == null) {
            Timber.e("Failed to build Icon Set Identifier. Document Id is null")
            return ""
        }
        val iconsRevision = iconsModel.revisionId()
        if (iconsRevision == null) {
            Timber.e("Failed to build icoSet Identifier. Revision Id is null")
            return ""
        }
        // For example, document id abc with revision 7 gives abc-7, so a new revision gets a new
        // identifier and a fresh download into a new directory.
        return "$iconsDocId-$iconsRevision"
    }

    /**
     * Uses the same identifier rule, but accepts a null model and returns null on failure.
     */
    fun buildIconSetIdentifierWithModel(iconsModel: Icons?): String? {
        val iconsDocId = iconsModel?.docId()
        if (iconsDocId == null) {
            Timber.e("Failed to build Icon Set Identifier. Document Id is null")
            return null
        }
        val iconsRevision = iconsModel.revisionId()
        if (iconsRevision == null) {
            Timber.e("Failed to build icoSet Identifier. Revision Id is null")
            return null
        }
        return "$iconsDocId-$iconsRevision"
    }

    /**
     * Starts a fire-and-forget download reported under GLOBAL_REQUEST_ID. It does nothing if the
     * set is in flight, already downloaded, or lacks an identifier or URL.
     */
    fun downloadIconSet(iconsId: String) {
        val iconsModel = ModelProvider.modelForId(iconsId) as? Icons
        val iconSetIdentifier = buildIconSetIdentifierWithModel(iconsModel)
        if (iconSetIdentifier == null) {
            Timber.e("Icon Set Identifier is null. Aborting icon set download")
            return
        }
        // Early exit only; startIconSetDownloadWithNotify checks again atomically.
        if (currentDownloadsHash.containsKey(iconSetIdentifier)) {
            return
        }
        val iconSetState = getIconSetDownloadState(iconSetIdentifier)
        if (iconSetState == IconSetDownloadState.DOWNLOADED) {
            return
        }
        val downloadUrl = iconsModel?.svgUrl
        if (downloadUrl == null) {
            Timber.e("Icons download url is null. Aborting icon set download")
            return
        }
        startIconSetDownloadWithNotify(downloadUrl, iconSetIdentifier, GLOBAL_REQUEST_ID)
    }

    /** Return the local file URI for the icon svg */
    fun getUriForIconId(targetIconId: String?, iconsId: String?): Uri? {
        // Failures return Uri.EMPTY rather than null, and the URI is built without checking that
        // the set has been downloaded.
        if (targetIconId.isNullOrEmpty()) {
            Timber.e("Target Icon Id does not have a value. Unable to get Uri")
            return Uri.EMPTY
        }

        val iconsModel = ModelProvider.modelForId(iconsId) as? Icons
        val iconSetIdentifier = buildIconSetIdentifierWithModel(iconsModel)
        if (iconSetIdentifier == null) {
            Timber.e("Icon Set Identifier is null. Unable to get Uri")
            return Uri.EMPTY
        }
        return buildIconSetFileUri(iconSetIdentifier, targetIconId)
    }

    /** Make the icon set available locally, downloading it if needed, and report the result through the event subject. */
    fun getUriForIconWithRemoteFetch(targetIconId: String?, iconsId: String?, requestId: String?) {
        // The checks run on an io thread. Every early exit except the in-flight case emits Fetched
        // or Failed at once, while a started download emits its event later from its own
        // subscriber.
        Completable.create { emitter: CompletableEmitter ->
                if (requestId.isNullOrEmpty()) {
                    iconFactoryEventSubject.onNext(IconFactoryEvent.Failed(""))
                    emitter.onError(NullPointerException("Request Code is null. Dropping this icon fetch"))
                    return@create
                }
                if (targetIconId.isNullOrEmpty()) {
                    iconFactoryEventSubject.onNext(IconFactoryEvent.Failed(requestId))
                    emitter.onError(NullPointerException("Target Icon Id does not have a value. Unable to get Uri"))
                    return@create
                }
                val iconsModel = ModelProvider.modelForId(iconsId) as? Icons
                val iconSetIdentifier = buildIconSetIdentifierWithModel(iconsModel)
                if (iconSetIdentifier == null) {
                    iconFactoryEventSubject.onNext(IconFactoryEvent.Failed(requestId))
                    emitter.onError(NullPointerException("Icon Set Identifier is null. Unable to get Uri"))
                    return@create
                }
                // No event with this requestId follows; the running download reports under the
                // requestId it was started with.
                if (currentDownloadsHash.containsKey(iconSetIdentifier)) {
                    Timber.d("Icon set download in progress. Aborting this icon load, we will get event when downloading is done.")
                    emitter.onComplete()
                    return@create
                }
                // The set is already on disk, so Fetched is reported immediately without any
                // network request.
                if (getIconSetDownloadState(iconSetIdentifier) == IconSetDownloadState.DOWNLOADED) {
                    iconFactoryEventSubject.onNext(IconFactoryEvent.Fetched(requestId))
                    emitter.onComplete()
                    return@create
                }
                val downloadUrl = iconsModel?.svgUrl
                if (downloadUrl == null) {
                    iconFactoryEventSubject.onNext(IconFactoryEvent.Failed(requestId))
                    emitter.onError(NullPointerException("Svg download url is null. Unable to get Uri"))
                    return@create
                }
                startIconSetDownloadWithNotify(downloadUrl, iconSetIdentifier, requestId)
            }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({
                }, {
                    // This only logs; listeners learn of the failure through the Failed event
                    // already emitted above.
                    Timber.e("Failed to fetch Uri for icon with id: $targetIconId, $it")
                }, compositeDisposable)
    }

    /**
     * clear disposes every held subscription, so in-flight downloads stop without emitting Fetched
     * or Failed, and the instance stays usable for new requests.
     */
    fun onUserSignOut() {
        Timber.d("Stopping all current Icon Set operations")
        compositeDisposable.clear()
        currentDownloadsHash.clear()
        Timber.d("Deleting all current Icon Sets")
        // Deletes every unpacked set along with its metadata, so all sets read NOT_DOWNLOADED
        // afterwards.
        val iconFolder = File("${appCacheDir.absolutePath}/$ICON_SETS_DIRECTORY")
        FileUtils.deleteDirectory(iconFolder)
    }
}

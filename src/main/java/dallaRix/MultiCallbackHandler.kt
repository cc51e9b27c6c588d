/*
 * Gathers many unrelated callback roles into one class: Coil size resolution, Fresco cache
 * tracking, leak reporting, disk-cache creation, bitmap release and result production, OkHttp and
 * Retrofit response handling, an Epoxy row click, Rx observable sources, sticky-header data, list
 * sectioning, Couchbase replication events, Base64 decoding, a data-binding text listener and
 * fragment-stack commands. Each instance is built for one role: a constructor sets kind and
 * target, and a method that reads target casts it to the type its own role needs. Calling such a
 * method on an instance built for another role fails with an exception. Among the methods, only
 * produceResults, subscribe and the OkHttp callbacks branch on kind. Instances from the (kind,
 * flag) constructor start with a null target, which must be assigned before any method that reads
 * it.
 */
package dallaRix

import app.attachment.video.DialogClickListener as IndexedAction
import android.content.Context
import android.graphics.Bitmap
import android.text.SpannableStringBuilder
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.InverseBindingListener
import androidx.databinding.ObservableField
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.remotefetch.ImageRequestBuilder as AttachmentImageSpec
import com.facebook.drawee.drawable.ScalingUtils
import app.audio2.AudioScrubbingEpoxyModel as AudioAttachmentModel
import app.databinding.TagsSelectionBinding
import app.databinding.TagsSelectionBindingImpl
import coil.size.Size
import coil.size.SizeResolver
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.OnModelClickListener
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler
import com.couchbase.lite.Index
import com.couchbase.lite.internal.core.C4DocumentEnded
import com.couchbase.lite.internal.core.C4Replicator
import com.couchbase.lite.internal.core.C4ReplicatorListener
import com.couchbase.lite.internal.core.C4ReplicatorStatus
import com.couchbase.lite.internal.utils.PlatformUtils
import com.couchbase.lite.k0
import com.couchbase.lite.p0_2
import com.facebook.cache.common.CacheKey
import com.facebook.common.internal.Supplier
import com.facebook.common.references.CloseableReference
import com.facebook.common.references.ResourceReleaser
import com.facebook.imagepipeline.cache.MemoryCacheTracker
import com.facebook.imagepipeline.core.FileCacheFactory
import com.facebook.imagepipeline.producers.BaseConsumer
import com.facebook.imagepipeline.producers.Consumer
import com.facebook.imagepipeline.producers.DelegatingConsumer
import com.facebook.imagepipeline.producers.Producer
import com.facebook.imagepipeline.producers.ProducerContext
import com.facebook.imagepipeline.producers.ThumbnailProducer
import com.google.android.material.snackbar.Snackbar
import com.obmevia.sightplanlib.db.queryPaging.Sectioner
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.attachment.AttachmentMetaModel
import com.obmevia.sightplanlib.model.attachment.constants.ImageAttachmentType
import com.obmevia.sightplanlib.model.customFields.CustomFieldResult
import com.obmevia.sightplanlib.model.customFields.CustomFieldsController
import com.obmevia.sightplanlib.model.customFields.modeling.CustomFieldDefinitions
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.network.ObmeViaAPI
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.tags.TagsSelectionViewModel
import com.obmevia.sightplanmobile.shared.main_lists.TaskListViewModelBuilder
import com.obmevia.sightplanmobile.sharedui.sharedDetails.AnnotatedDetailDescriptionViewModel as DescriptionModel
import com.obmevia.sightplanmobile.sharedui.sharedDetails.AnnotatedDetailImageDescriptionViewModel as DescriptionWithImagesModel
import app.customfields.SpannablePair as CustomFieldRow
import app.customfields.TaskDetailCustomFieldCallback as CustomFieldsSection
import app.database2.DatabaseManager
import app.mediapreview.EditableNotePreviewData as DescriptionAction
import app.mediapreview.EditableImagePreviewData as ImagesAction
import detailmodels.LabelValueModel
import dialog.AlertConfig as DialogSpec
import com.facebook.cache.disk.DiskCacheConfig
import com.facebook.cache.disk.DiskStorageCache
import com.facebook.cache.disk.DynamicDefaultDiskStorage
import com.facebook.cache.disk.FileCache
import com.facebook.common.references.SharedReference
import app.emitters.FunctionDispatcher as BoundFunction
import headerlist.HeaderListData
import headers.HeaderModels
import app.holder.TaggedHolder as TaggedPair
import com.facebook.common.logging.FLog
import imagepager.ImagePagerAdapterPreviewData as DetailButton
import imagepager.ImagePagerAdapterData as ImagePage
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.subjects.PublishSubject
import java.io.IOException
import java.io.PrintWriter
import java.io.RandomAccessFile
import java.io.StringWriter
import java.util.Base64
import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.first
import app.datepicker.TaggedClickListener as IndexedClickListener
import app.media2.AppDate as LocationEntry
import app.nav.FragmentBundle
import app.nav.EditablePreviewObserver
import app.nav.ErrorConsumer
import app.nav.FlaggedFragmentScreen
import app.nav.FormFieldUpdate
import app.nav.FragmentScreen
import app.nav.FragmentStackManager
import app.nav.FragmentTransitionAnimations
import app.nav.ShowFragmentRequest
import com.obmevia.sightplanlib.network.Network.NetworkStateChangeListener as NetworkChangeListener
import okhttp3.Callback
import okio.Buffer
import org.json.JSONException
import org.json.JSONObject
import logging.CblLogger as ReplicationLog
import app.assignment.state.ResourceViewState as ResourceViewModel
import app.taskresource.ResourceFragment
import app.mobileaction.MobileActionHandler
import retrofit2.Call
import retrofit2.HttpException
import app.rows.BaseRowItem as DetailSection
import app.rows.RowBuilderResults
import app.timetracking.ChainedMapperFunction as DetailSectionHolder
import site.chooser.AnnotatedSiteChooserListItemModel
import site.chooser.InvitationClickListener
import site.chooser.SiteChooserLoader
import site.chooser.SyncChange as SyncState
import app.buildinfo.SnackBarEvent
import button.ButtonWrapper as StatusChip
import app.status.StatusButtons
import app.views.ClickActionListener as DescriptionClickListener
import app.views.ProgressDescriptionRow as TaskDescriptionSection
import timber.log.Timber
import app.ui.ContextColorResolver

/**
 * One object serving many callback interfaces; [kind] selects the behaviour of the members
 * that several uses share, [target] holds the object the callbacks work on.
 */
class MultiCallbackHandler : SizeResolver, MemoryCacheTracker<Any?>, CloseableReference.LeakHandler, FileCacheFactory,
  Callback, OnModelClickListener<EpoxyModel<*>, Any>, ObservableOnSubscribe<Any>, StickyHeaderHandler, Sectioner,
  C4ReplicatorListener, Index, PlatformUtils.Base64Decoder, ResourceReleaser<Any?>, Producer<Any?>,
  Supplier<Any?>, InverseBindingListener,
  retrofit2.Callback<Any?> {
  // io.ably.lib.types.Callback stood in this list without any of its members here, and nothing hands
  // this class to Ably; no served or stubbed Ably has it, so it is left out.

  @JvmField
  val kind: Int

  /**
   * Public and mutable, so callers may swap it after construction. Most methods cast it without a
   * check. Null or the wrong type makes those methods throw instead of doing nothing.
   */
  @JvmField
  var target: Any? = null

  /**
   * Sets only kind; target stays null until a caller assigns it.
   */
  constructor(kind: Int, flag: Boolean) {
    this.kind = kind
  }

  /**
   * Stores both values as given, with no check that target has the type the kind's methods will
   * cast it to.
   */
  constructor(target: Any?, kind: Int) {
    this.kind = kind
    this.target = target
  }

  /**
   * Chooses the target from kind alone: kind 16 gets the JDK Base64 decoder that e() uses. Every
   * other kind gets an empty LinkedHashMap, which getOrCreateLocation fills as a cache.
   */
  constructor(kind: Int) {
    this.kind = kind
    when (kind) {
      16 -> target = Base64.getDecoder()
      else -> target = LinkedHashMap<Any?, Any?>()
    }
  }

  /**
   * Builds a shared stream as target with kind 26.
   */
  constructor(representationSource: Observable<Any>) {
    kind = 26
    // switchMap drops the previous inner observable whenever the source emits again. replay(1)
    // hands each new subscriber the latest value. refCount keeps the source subscribed only while
    // at least one subscriber is attached.
    target = representationSource.switchMap(BoundFunction<Any, io.reactivex.rxjava3.core.ObservableSource<Any>>(this, 28)).replay(1).refCount()
  }

  /**
   * Kind 25; showSnackBar uses this view as the snackbar's parent.
   */
  constructor(view: View) {
    kind = 25
    target = view
  }

  /**
   * Kind 7; only stores the listener as target.
   */
  constructor(networkChangeListener: NetworkChangeListener) {
    kind = 7
    target = networkChangeListener
  }

  /**
   * Kind 28; every FragHandler method casts target to FragmentStackManager, so only an instance
   * from this constructor can serve them.
   */
  constructor(fragmentManager: FragmentManager) {
    kind = 28
    target = FragmentStackManager(fragmentManager, R.id.multi_callback_handler_fragment_navigator)
  }

  /**
   * Kind 15. asList wraps the array without copying, so later writes into the array show through
   * collectLocationIds.
   */
  constructor(entries: Array<p0_2>) {
    kind = 15
    target = entries.asList()
  }

  /**
   * Kind 19; keeps the array itself as target and rejects an empty one.
   */
  constructor(producers: Array<ThumbnailProducer<*>>) {
    kind = 19
    target = producers
    // A Java array's size is never negative, so an empty array is the only input that reaches the
    // throws below.
    val length = producers.size
    // At least one producer is required.
    if (length <= 0) {
      // For an empty array length is 0, so this throws IndexOutOfBoundsException with the message
      // "index (0) must be less than size (0)".
      if (length >= 0) {
        throw IndexOutOfBoundsException(String.format("%s (%s) must be less than size (%s)", "index", Integer.valueOf(0), Integer.valueOf(length)))
      }
      throw IllegalArgumentException("negative size: $length")
    }
  }

  // FragHandler
  fun getCurrentFragmentTag(): String? {
    // Null when the stack manager reports no top fragment, or when that fragment was added without
    // a tag.
    val frag: Fragment? = (target as FragmentStackManager).getTopFragment()
    return frag?.tag
  }

  // FragHandler
  fun forwardResourceToFragment(resourceViewModel: ResourceViewModel?, fragTag: String) {
    // Reads the FragmentManager held by the stack manager, not the one passed in, since only the
    // wrapper is stored.
    val fm = (target as FragmentStackManager).fragmentManager
    val frag = fm.findFragmentByTag(fragTag)
    // Does nothing when no fragment has the tag, when it is some other fragment class, or when the
    // view model is null.
    if (frag is ResourceFragment && resourceViewModel != null) {
      frag.viewModel.resourceHandler.updateViewModel(resourceViewModel)
    }
  }

  /**
   * Coil asks for the target size here; the call suspends until one is available.
   */
  override suspend fun size(): Size {
    val sizeState = (target as SizeSource).sizeState
    // first() suspends until the filtered flow over sizeState emits, then returns that element;
    // the cast fails if the element is not a Size.
    return StateFlowFilter(sizeState, 0).first() as Size
  }

  /**
   * Replicator has changed state; the update is handed to the replicator's executor.
   */
  override fun statusChanged(repl: C4Replicator?, status: C4ReplicatorStatus?, context: Any?) {
    // Log domain used by every message from the two replicator callbacks.
    val domain = com.couchbase.lite.j.r
    ReplicationLog.debug(domain, "C4ReplicatorListener.statusChanged, context: %s, status: %s", context, status)

    // A null context or status is logged and dropped, so no update reaches the executor.
    if (context == null) {
      ReplicationLog.warn(domain, "C4ReplicatorListener.statusChanged, context is null!")
      return
    }

    if (status == null) {
      ReplicationLog.warn(domain, "C4ReplicatorListener.statusChanged, status is null!")
      return
    }
    val replicator = context as com.couchbase.lite.j
    // Only a callback whose repl is the very same object (===) as the context's d() result is
    // forwarded; any other is dropped without a log line.
    if (repl === replicator.d()) {
      (target as com.couchbase.lite.j).d.execute(com.couchbase.lite.e(replicator, status, 1))
    }
  }

  /**
   * Document replication has ended; the result is handed to the replicator's executor.
   */
  override fun documentEnded(
    repl: C4Replicator?,
    pushing: Boolean,
    documents: Array<C4DocumentEnded>?,
    context: Any?
  ) {
    // Same log domain and context handling as statusChanged.
    val domain = com.couchbase.lite.j.r
    ReplicationLog.debug(domain, "C4ReplicatorListener.documentEnded, context: %s, pushing: %s", context, pushing)

    if (context == null) {
      ReplicationLog.warn(domain, "C4ReplicatorListener.documentEnded, context is null!")
      return
    }

    // Unlike statusChanged, the null-documents check happens only after the identity match, so a
    // null array for a different replicator is dropped without a warning.
    val replicator = context as com.couchbase.lite.j
    if (repl === replicator.d()) {
      // Null documents for the matching replicator are logged and dropped; an empty array is still
      // forwarded.
      if (documents == null) {
        ReplicationLog.warn(domain, "C4ReplicatorListener.documentEnded, documents is null!")
        return
      }
      (target as com.couchbase.lite.j).d.execute(com.couchbase.lite.DocumentsEnded(replicator, pushing, documents))
    }
  }

  // Returns null for null or malformed input.
  override fun e(base64: String?): ByteArray? {
    // Stays null unless decoding succeeds, so null input and bad input give the same result.
    var decoded: ByteArray? = null
    if (base64 != null) {
      try {
        // Needs the decoder set by the kind-16 constructor. The basic decoder rejects characters
        // outside the Base64 alphabet, for example "@@", by throwing IllegalArgumentException.
        // That exception is caught and yields null.
        decoded = (target as Base64.Decoder).decode(base64)
      } catch (ignored: IllegalArgumentException) {
      }
    }
    return decoded
  }

  /**
   * Only checks the key's type: a non-CacheKey key throws ClassCastException. Nothing is counted
   * or stored.
   */
  override fun onCacheHit(key: Any?) {
    key as CacheKey?
  }

  /**
   * Supplier role: returns the application cache directory from the config's context; the !!
   * throws when the config has no context.
   */
  override fun get(): Any {
    return (target as DiskCacheConfig).context!!.applicationContext.cacheDir
  }

  /**
   * A null item list becomes an empty list, so the sticky-header adapter never sees null.
   */
  override fun getAdapterData(): List<*> {
    return (target as HeaderListData).items ?: Collections.emptyList<Any?>()
  }

  override fun produceResults(consumer: Consumer<Any?>, context: ProducerContext) {
    // Only kind 18 forwards to the wrapped producer, passing on only the end of its results.
    // Every other kind answers at once with a final empty result, without calling any producer.
    when (kind) {
      18 -> {
        // Intermediate results are swallowed. Failure and cancellation still reach the outer
        // consumer through DelegatingConsumer's own forwarding.
        val wrapped = object : DelegatingConsumer<Any?, Any?>(consumer) {
          override fun onNewResultImpl(newResult: Any?, status: Int) {
            if (BaseConsumer.isLast(status)) {
              // The last result is replaced by null, keeping only its status flags.
              this.consumer.onNewResult(null, status)
            }
          }
        }
        (target as Producer<Any?>).produceResults(wrapped, context)
      }
      else -> {
        // IS_LAST marks this null result as final, so the consumer expects nothing more.
        consumer.onNewResult(null, Consumer.IS_LAST)
      }
    }
  }

  /**
   * Asks the reference machinery to record a creation stack trace. That trace reaches reportLeak
   * as throwable.
   */
  override fun requiresStacktrace(): Boolean = true

  /**
   * Called for a reference that was finalized while still open; it only logs a warning.
   */
  override fun reportLeak(reference: SharedReference<Any>, throwable: Throwable?) {
    val value = reference.get()
    // The class name of the leaked value, or a fixed placeholder when the reference already holds
    // null.
    val valueType: String = if (value != null) value.javaClass.name else "<value is null>"
    // Identity hashes are printed with %x; a hash of 255, for example, appears as "ff".
    val leakDetected = System.identityHashCode(this)
    val leakedClosable = System.identityHashCode(reference)
    val stacktrace: String
    // Without a throwable the Stack section of the message is left empty.
    if (throwable == null) {
      stacktrace = ""
    } else {
      val sw = StringWriter()
      throwable.printStackTrace(PrintWriter(sw))
      stacktrace = sw.toString()
    }
    FLog.w("Fresco", "Finalized without closing: %x %x (type = %s).\nStack:\n%s", leakDetected, leakedClosable, valueType, stacktrace)
  }

  // FragHandler
  fun showBlankFragment() {
    (target as FragmentStackManager).postStackOp(ErrorConsumer())
  }

  /**
   * Type check only, as in onCacheHit.
   */
  override fun onCacheMiss(key: Any?) {
    key as CacheKey?
  }

  // SiteHandler: the click on a site chooser row (the loader's WrappedEpoxyModelClickListener)
  override fun onClick(model: EpoxyModel<*>?, parentView: Any?, clickedView: View?, position: Int) {
    // The cast of target on the next line comes before the null check, so a wrong target throws
    // even for a null model.
    val siteModel = model as AnnotatedSiteChooserListItemModel?
    val site = target as SiteChooserLoader
    if (siteModel == null) {
      Timber.e("Got a click without a model.")
      return
    }

    // Branches on the enum's ordinal: 0 and 1 select a site, 4, 5 and 6 open flows below, and any
    // other ordinal does nothing. The !! throws when the row has no action type.
    val action = siteModel.locationActionType!!.ordinal
    when (action) {
      0, 1 -> {
        val locationId = siteModel.locationId!!
        // Null when no site is active, which makes the comparison below true.
        val current: BaseModel? = site.sessionHolder.activeLocation
        // First argument tells whether the chosen site differs from the current one.
        site.selectSite(current?.docId() != locationId, locationId)
      }
      else -> {
        val context: Context = site.context
        when (action) {
          // Ordinal 5 asks for confirmation before acting on the row's site.
          5 -> {
            val syncedCount = site.countSelected()
            // Limit check: with baseCount 10 and 10 sites already counted, only the count message
            // is shown and no dialog opens.
            if (syncedCount >= site.baseCount) {
              site.showCountMessage(syncedCount)
              return
            }
            // The dialog spec is filled here and then handed to site.dialogConfigurer; it is not
            // shown directly.
            val dialog = DialogSpec(context)
            dialog.titleResId = R.string.multi_callback_handler_title_res_id
            dialog.message = context.resources.getString(R.string.multi_callback_handler_message, site.getDisplayName(siteModel))
            dialog.positiveResId = R.string.multi_callback_handler_positive_res_id_2
            // Positive and negative buttons share a listener class and differ only by the index, 0
            // or 1. The neutral button gets text but no listener here.
            dialog.positiveListener = InvitationClickListener(site, siteModel, 0)
            dialog.negativeResId = R.string.multi_callback_handler_negative_res_id
            dialog.negativeListener = InvitationClickListener(site, siteModel, 1)
            dialog.neutralResId = R.string.multi_callback_handler_neutral_res_id
            site.dialogConfigurer(dialog)
          }
          // Ordinal 6 builds a message-only dialog. Its negative button carries the open-settings
          // action.
          6 -> {
            val dialog = DialogSpec(context)
            dialog.messageResId = R.string.multi_callback_handler_message_res_id
            dialog.positiveResId = R.string.multi_callback_handler_positive_res_id
            dialog.negativeResId = R.string.multi_callback_handler_negative_res_id_2
            dialog.negativeListener = IndexedAction(site, IndexedAction.OPEN_SETTINGS_TAG)
            site.dialogConfigurer(dialog)
          }
          // Ordinal 4 toggles the row's site toward synced, under the same limit check as ordinal
          // 5.
          4 -> {
            val locationId = siteModel.locationId!!
            val syncedCount = site.countSelected()
            // The limit is checked before the pending-unsync case, so at the limit even cancelling
            // a pending unsync only shows the count message.
            if (syncedCount >= site.baseCount) {
              site.showCountMessage(syncedCount)
              return
            }
            val tracker = site.actionTracker
            @Suppress("UNCHECKED_CAST")
            val states = tracker.secondary as LinkedHashMap<Any?, Any?>
            // A pending unsync is cancelled instead of queueing a sync.
            if (states[locationId] as SyncState? == SyncState.WillSetUnsynced) {
              // Removing the entry, rather than storing a new state, cancels the pending change.
              // The whole map is then pushed through the primary subject so observers see it.
              states.remove(locationId)
              Timber.v(states.toString())
              @Suppress("UNCHECKED_CAST")
              (tracker.primary as PublishSubject<Any?>).onNext(states)
              return
            }
            // Reached only when no unsync was pending for this site.
            site.updateSyncState(locationId, SyncState.WillSetSynced)
          }
          else -> Unit
        }
      }
    }
  }

  // FragHandler
  fun getFragmentCount(): Int {
    // Counts fragments currently added to the manager, not back-stack entries.
    val fm = (target as FragmentStackManager).fragmentManager
    return fm.fragments.size
  }

  /**
   * Inverse binding: copies the tag input's text into the view model's query field whenever the
   * text changes.
   */
  override fun onChange() {
    val binding: TagsSelectionBinding = target as TagsSelectionBindingImpl
    val input: AppCompatEditText = binding.tagInput
    val text: CharSequence? = input.text
    // Null or empty text becomes "", so queryText never receives null from here.
    val query: String = if (text != null && text.length != 0) {
      input.text.toString()
    } else {
      ""
    }
    val viewModel: TagsSelectionViewModel? = binding.viewModel
    // With no view model bound yet, the change is dropped.
    if (viewModel != null) {
      val queryText: ObservableField<String>? = viewModel.queryText
      queryText?.set(query)
    }
  }

  /**
   * Network or conversion failure: the suspended caller resumes with the exception thrown.
   */
  override fun onFailure(call: Call<Any?>, t: Throwable) {
    (target as CancellableContinuation<Any?>).resumeWith(Result.failure(t))
  }

  override fun onResponse(call: Call<Any?>, response: retrofit2.Response<Any?>) {
    val cont = target as CancellableContinuation<Any?>
    // Success means a 2xx status. The body can still be null and is passed on as is.
    if (response.isSuccessful) {
      cont.resumeWith(Result.success(response.body()))
    } else {
      // Non-2xx responses become HttpException, so the caller sees the response through the
      // exception.
      cont.resumeWith(Result.failure(HttpException(response)))
    }
  }

  /**
   * FileCacheFactory role: builds a disk cache purely from the config; target is not read.
   */
  override fun get(settings: DiskCacheConfig): FileCache {
    val storage = DynamicDefaultDiskStorage(
      settings.version,
      settings.baseDirectoryPathSupplier,
      settings.baseDirectoryName,
      settings.cacheErrorLogger
    )
    // Each call creates a new single-thread executor, so every cache this returns runs its
    // background work on its own thread.
    val executor: ExecutorService = Executors.newSingleThreadExecutor()
    // The three size limits are passed straight from the config: minimum, default and
    // low-disk-space.
    val cacheParams = DiskStorageCache.Params(
      settings.minimumSizeLimit,
      settings.defaultSizeLimit,
      settings.lowDiskSpaceSizeLimit
    )
    return DiskStorageCache(
      storage,
      settings.entryEvictionComparatorSupplier,
      cacheParams,
      settings.cacheEventListener,
      settings.cacheErrorLogger,
      settings.diskTrimmableRegistry,
      executor,
      settings.indexPopulateAtStartupEnabled
    )
  }

  // FragHandler
  fun showEmptyState() {
    (target as FragmentStackManager).postStackOp(FormFieldUpdate(defaultAnimations()))
  }

  /**
   * Reads the list set by the kind-15 constructor and returns one value per entry, in the same
   * order and count.
   */
  fun collectLocationIds(): ArrayList<Any?> {
    val entries = target as List<p0_2>
    val ids = ArrayList<Any?>()
    for (entry in entries) {
      // An entry whose a field is not a z_2 throws ClassCastException and aborts the whole
      // collection.
      ids.add((entry.a as com.couchbase.lite.z_2).b)
    }
    return ids
  }

  /**
   * Bitmap release for the pool: the counter is reduced before the pixels are freed.
   */
  override fun release(value: Any?) {
    // A value that is not a Bitmap throws here, before the try, so nothing is recycled.
    val bitmap = value as Bitmap
    try {
      (target as com.facebook.imagepipeline.memory.BitmapCounter).decrease(bitmap)
    } finally {
      // Recycling sits in finally, so the bitmap is freed even when the counter update throws.
      bitmap.recycle()
    }
  }

  override fun onCachePut(key: Any?) {
    key as CacheKey?
  }

  // Sectioner
  override fun sectionIdForRow(queryRow: k0): Int {
    // Reads the row's dictionary under the current database name; without one the row falls into
    // section 0.
    val dictionary = queryRow.e(DatabaseManager.getDatabaseName())
    if (dictionary == null) {
      Timber.e("The dictionary for the query result is null. Cannot retrieve section ID.")
      return 0
    }
    // Builds a full row model just to read its position. The name below comes from a separate
    // createRow call on the same row.
    return (target as TaskListViewModelBuilder).createRow(dictionary).position
  }

  // Sectioner
  override fun sectionNameForRow(queryRow: k0): String {
    // Same lookup as sectionIdForRow; a missing dictionary gives an empty section name.
    val dictionary = queryRow.e(DatabaseManager.getDatabaseName())
    if (dictionary == null) {
      Timber.e("The dictionary for the query result is null. Cannot retrieve section name.")
      return ""
    }
    return (target as TaskListViewModelBuilder).createRow(dictionary).text
  }

  /**
   * Runs on the subscribing thread and emits one RowBuilderResults, either for custom fields (kind
   * 9) or for the task description (any other kind).
   */
  override fun subscribe(emitter: ObservableEmitter<Any>) {
    when (kind) {
      9 -> {
        val function = target as BoundFunction<*, *>
        val loader = (function.target as CustomFieldsSection).lookup
        // Reads the definitions document synchronously from the shared database.
        val document = DatabaseManager.getInstance().database.getDocument(loader.definitionsId)
        val controller: CustomFieldsController = loader.customFields
        var definitions: CustomFieldDefinitions? = null
        // A missing document or one without JSON leaves definitions null, which ends in the empty
        // result below.
        if (document != null) {
          val customFieldsJsonString = document.toJSON()
          if (customFieldsJsonString != null) {
            definitions = controller.definitionsForJson(customFieldsJsonString)
          }
        }
        val rows: List<CustomFieldRow>
        if (definitions == null) {
          Timber.e("CustomFieldDefinitions model object NULL")
          rows = Collections.emptyList()
        } else {
          val results: List<CustomFieldResult> = controller.queryCustomFields(definitions, loader.owner)
          val fieldRows = ArrayList<CustomFieldRow>()
          // One row per query result, keeping display name and value as spannables.
          for (result in results) {
            val fieldName = SpannableStringBuilder(result.customFieldDisplayName)
            val fieldValue = SpannableStringBuilder(result.customFieldDisplayValue)
            fieldRows.add(CustomFieldRow(fieldName, fieldValue))
          }
          rows = fieldRows
        }
        val section = function.target as CustomFieldsSection
        // No header is emitted when there are no fields.
        if (rows.size == 0) {
          // The row's empty result, as vendEmptyResultsObservable gives it.
          emitter.onNext(RowBuilderResults(section.rowKey, Collections.emptyList<Any>()))
        } else {
          // Example: three fields give LabelValueModels with indexes 0, 1 and 2. After the header
          // is inserted, the emitted list holds four models.
          val models = ArrayList<Any?>(rows.size)
          var index = 0
          for (row in rows) {
            val model = LabelValueModel()
            model.index(index)
            model.label(row.title)
            model.value(row.detail)
            model.compact = true
            models.add(model)
            index++
          }
          // Header goes in front of the field rows.
          models.add(0, HeaderModels.create(section.context.getString(R.string.multi_callback_handler_create)))
          // One value is emitted and onComplete is never called, so the observable stays open
          // until it is disposed.
          // The row's models go out under the section's key, as for the description row.
          emitter.onNext(RowBuilderResults(section.rowKey, models))
        }
      }
      else -> {
        // Any kind other than 9 builds the task description row from a holder's ctx.
        val holder = target as DetailSectionHolder
        val baseSection: DetailSection = holder.ctx as TaskDescriptionSection
        // The same object as baseSection, read as the description section so its own members are
        // reachable.
        val section = holder.ctx as TaskDescriptionSection
        val progressItem: SPProgressItem? = section.progressItem
        val docId: String? = progressItem?.docId()
        val models: List<Any?>
        // A missing progress item or one without a docId produces an empty model list, still
        // emitted under the row key.
        if (progressItem != null && docId != null) {
          val hasObjectiveImages = progressItem.hasObjectiveImages()
          val context: Context = section.context
          // Items with objective images get a single pager model. Items without them get a text
          // model and maybe an audio model.
          if (hasObjectiveImages) {
            val descriptionDetailBuilder = DescriptionWithImagesModel()
            descriptionDetailBuilder.id("task-detail-description-view")

            val imagePages = ArrayList<ImagePage>()
            val descriptionText = section.buildDescription(progressItem)
            // One pager page per image block. Each page carries the full description text and the
            // audio block that matches the block's displayIndex, if any.
            for (block in progressItem.objectiveImageBlocks) {
              val imageSpec = AttachmentImageSpec()
              val types = arrayOf(ImageAttachmentType.FULL, ImageAttachmentType.PREVIEW)
              imageSpec.prepare()
              imageSpec.block = block
              imageSpec.imageTypes = types
              // Fitted to the view, no caption, tappable (zoomable), no placeholder colour.
              imageSpec.defaultScaleType = ScalingUtils.ScaleType.FIT_CENTER
              imageSpec.cardCaptions = false
              imageSpec.zoomable = true
              imageSpec.usePlaceholderColor = false
              // Null when the block has no audio, and the page is still added.
              val audioBlock: AttachmentMetaModel.Block? = progressItem.getObjectiveAudioBlock(block.displayIndex)
              imagePages.add(ImagePage(imageSpec, descriptionText, audioBlock))
            }

            val attachmentChips = StatusButtons.buildStatusButtons(context, progressItem.statusTagHelper)
            val chipCount = attachmentChips.size
            // The listener goes on the text view, which carries the tag the section's onClick reads.
            for (i in 0 until chipCount) {
              (attachmentChips[i] as StatusChip).text.setOnClickListener(section)
            }

            // The title string depends on the block count: one block uses one string, two or more
            // use the other.
            val imagesTitle: String = if (progressItem.objectiveImageBlocks.size > 1) {
              context.getString(R.string.multi_callback_handler_4)
            } else {
              context.getString(R.string.multi_callback_handler_3)
            }

            // A null or empty objective text chooses the other title string; both are capitalized
            // the same way.
            val descriptionTitle: String = if (!progressItem.objectiveText.isNullOrEmpty()) {
              com.facebook.imageutils.UiHelpers.capitalizeTitle(context.getString(R.string.multi_callback_handler_2))
            } else {
              com.facebook.imageutils.UiHelpers.capitalizeTitle(context.getString(R.string.multi_callback_handler))
            }
            // Both preview actions carry the item's docId.
            val viewDescription = DescriptionAction(descriptionTitle, progressItem.docId())
            val viewImages = ImagesAction(imagesTitle, progressItem.docId())
            // The fields are set before the model is added, so no mutation check is needed.
            descriptionDetailBuilder.viewPagerData = imagePages
            @Suppress("UNCHECKED_CAST")
            descriptionDetailBuilder.statusTags = attachmentChips as List<StatusChip>
            val descriptionButton = DetailButton(true, viewDescription)
            descriptionDetailBuilder.viewPagerNotePreviewData = descriptionButton
            val imagesButton = DetailButton(true, viewImages)
            descriptionDetailBuilder.viewPagerMediaPreviewData = imagesButton
            models = Collections.singletonList(descriptionDetailBuilder)
          } else {
            // Text-only path: the model gets a click listener only when there is text, and status
            // chips in both cases.
            val descriptionDetailBuilder = DescriptionModel()
            descriptionDetailBuilder.withStringId("task-detail-description-view")
            val descriptionText = section.buildDescription(progressItem)
            descriptionDetailBuilder.descriptionText = descriptionText
            // Only a non-empty description gets a click handler.
            if (descriptionText != null && descriptionText.length > 0) {
              val clickListener = DescriptionClickListener(0, section, progressItem)
              descriptionDetailBuilder.clickListener = clickListener
            }
            val attachmentChips = StatusButtons.buildStatusButtons(context, progressItem.statusTagHelper)
            val chipCount = attachmentChips.size
            // The listener goes on the text view, which carries the tag the section's onClick reads.
            for (i in 0 until chipCount) {
              (attachmentChips[i] as StatusChip).text.setOnClickListener(section)
            }
            descriptionDetailBuilder.statusTags = attachmentChips
            // Capacity 2 fits the description model and the optional audio model.
            val payloads = ArrayList<Any?>(2)
            // models and payloads are the same list, so the adds below also fill models.
            models = payloads
            payloads.add(descriptionDetailBuilder)

            // Only the audio block at index 0 is shown here.
            val audioBlock: AttachmentMetaModel.Block? = progressItem.getObjectiveAudioBlock(0)
            if (audioBlock != null) {
              val audioModel = AudioAttachmentModel()
              audioModel.id("task-detail-audio-holder")
              audioModel.block = audioBlock
              payloads.add(audioModel)
            }
          }
        } else {
          models = Collections.emptyList()
        }
        // Copied so SectionModels always gets a mutable ArrayList, even when models is a singleton
        // or empty list.
        // The row's models go out under the base section's key, as its empty result does.
        val sectionModels = ArrayList<Any?>(models)
        // Emits once without onComplete, like the kind-9 branch.
        emitter.onNext(RowBuilderResults(baseSection.rowKey, sectionModels))
      }
    }
  }

  /**
   * Memoized parse backed by the map made in the kind-only constructor.
   */
  fun getOrCreateLocation(key: String?): LocationEntry? {
    // A null key returns null without touching the map.
    return if (key == null) {
      null
    } else {
      val locations = target as LinkedHashMap<String?, LocationEntry?>
      // containsKey rather than a null check on get, so a key whose parse gave null is stored once
      // and never parsed again.
      if (locations.containsKey(key)) {
        locations[key]
      } else {
        val location: LocationEntry? = LocationEntry.parseDate(key)
        locations[key] = location
        location
      }
    }
  }

  // FragHandler
  fun showErrorFragment() {
    (target as FragmentStackManager).postStackOp(ShowFragmentRequest(null, defaultAnimations()))
  }

  // FragHandler
  fun showFragment(
    factoryBundle: FragmentBundle,
    cached: Boolean
  ) {
    // Animations are used only for cached screens; otherwise the command carries null. The cached
    // flag is also passed into the command.
    val animations = if (cached) defaultAnimations() else null
    val command = FlaggedFragmentScreen(factoryBundle.fragment, animations, factoryBundle.tag, cached)
    (target as FragmentStackManager).postStackOp(command)
  }

  // FragHandler
  fun replaceFragment(factoryBundle: FragmentBundle) {
    // Replacement always uses the default animations.
    val animations = defaultAnimations()
    val command = FragmentScreen(factoryBundle.fragment, animations, factoryBundle.tag)
    (target as FragmentStackManager).postStackOp(command)
  }

  /**
   * Needs the kind-25 view as target; the snackbar attaches to it and takes its context.
   */
  fun showSnackBar(snackBarEvent: SnackBarEvent, dismissable: Boolean) {
    val parent = target as View
    val context: Context = parent.context
    // Duration comes from the event's length setting; the message is a string resource.
    val duration = snackBarEvent.snackbarEventLength.duration
    val snackbar: Snackbar = Snackbar.make(parent, snackBarEvent.messageStringId, duration)
    // The colour is resolved through the context's theme, so themed colour resources work.
    val backgroundColor = ResourcesCompat.getColor(context.resources, snackBarEvent.backgroundColorRes, context.theme)
    snackbar.view.setBackgroundColor(backgroundColor)

    val textColor: Number? = snackBarEvent.textColorRes
    // Without a text colour neither the text colour nor the dismiss action is set, even when
    // dismissable is true.
    if (textColor != null) {
      val colorResourceId = textColor.toInt()
      if (dismissable) {
        // The action button and the message text share the same colour resource.
        snackbar.setAction(R.string.multi_callback_handler_set_action, IndexedClickListener(21, this, context))
        snackbar.setActionTextColor(
          ResourcesCompat.getColor(context.resources, colorResourceId, context.theme)
        )
      }
      snackbar.setTextColor(
        ResourcesCompat.getColor(context.resources, colorResourceId, context.theme)
      )
    }
    snackbar.show()
  }

  // FragHandler
  fun showProgressFragment() {
    (target as FragmentStackManager).postStackOp(EditablePreviewObserver(defaultAnimations()))
  }

  /**
   * Transport failure. Kind 6 reports it to the API response handler; every other kind only logs
   * it.
   */
  override fun onFailure(call: okhttp3.Call, e: IOException) {
    when (kind) {
      6 -> {
        // Logs the request body object itself, not its contents.
        Timber.d("API Failure (onFailure Method w/ ioException), code %s - %s", call.request().body, e.localizedMessage)
        val requestBody = call.request().body
        var buffer: Buffer? = null
        // Copies the request body into a buffer; a write failure is logged and leaves buffer null.
        if (requestBody != null) {
          try {
            val written = Buffer()
            requestBody.writeTo(written)
            buffer = written
          } catch (ioException: IOException) {
            Timber.e(ioException, "Failed to write to buffer.")
          }
        }
        buffer?.toString()
        (target as ObmeViaAPI.ObmeViaAPIJSONResponse).onFailure(-1, e.localizedMessage)
      }
      else -> {
        Timber.e(e, "Failed to execute call.")
      }
    }
  }

  @Throws(IOException::class)
  override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
    // Kind 6 turns the body into JSON for the API response handler; every other kind passes the
    // body to the mobile-action handler.
    when (kind) {
      6 -> {
        // The body can be read only once; string() consumes it.
        val responseBody = response.body
        try {
          val jsonResponse = responseBody?.string()
          val success = response.isSuccessful
          val handler = target as ObmeViaAPI.ObmeViaAPIJSONResponse
          val message = response.message
          val code = response.code
          // Only a 2xx status goes to onSuccess, and only when the body parses as a JSON object.
          if (success) {
            Timber.d("API Success (onResponse w/ Success), code %d - %s", code, message)
            try {
              handler.onSuccess(code, JSONObject(jsonResponse))
            } catch (exception: JSONException) {
              Timber.e(exception, "Could not create json from response")
              // A parse failure is reported with the original status code, for example 200, and
              // the parser's message.
              handler.onFailure(code, exception.localizedMessage)
            }
          } else {
            Timber.d("API Failure (onFailure Method w/ response), code %d - %s", code, message)
            // A non-2xx status passes its code and HTTP reason phrase to the handler.
            handler.onFailure(code, message)
          }
        } finally {
          // The finally block closes the body on every kind-6 path, even when the handler throws.
          responseBody?.close()
        }
      }
      else -> {
        // On the non-6 path, an unsuccessful response is only logged and closed, and the handler
        // is never called. The body reaches the handler only on a 2xx response with a body.
        if (!response.isSuccessful) {
          Timber.e("Request was not successful!")
          val request = response.request.toString()
          Timber.e("[%d] [%s] [%s]", response.code, response.message, request)
          // Closing here frees the connection, since this path never reads the body.
          response.close()
        } else {
          val responseBody = response.body
          if (responseBody == null) {
            Timber.e("No response body for request!")
          } else {
            MobileActionHandler.dispatchResponse(target as MobileActionHandler, responseBody)
          }
        }
      }
    }
  }

  companion object {
    /**
     * Public, mutable and null until assigned; no member here sets it.
     */
    @JvmField
    var sharedInstance: MultiCallbackHandler? = null

    /** The date cache (kind 13) of the task rows and DateUtils; a cache, so a second one is harmless. */
    @JvmField
    var instance: MultiCallbackHandler? = null

    /**
     * Builds a fresh set of four animator resources on each call; the fragment commands share it.
     */
    @JvmStatic
    fun defaultAnimations(): FragmentTransitionAnimations {
      return FragmentTransitionAnimations(R.animator.multi_callback_handler_fragment_animations, R.animator.multi_callback_handler_fragment_animations_2, R.animator.multi_callback_handler_fragment_animations_3, R.animator.multi_callback_handler_fragment_animations_4)
    }

    /**
     * Reads the library manifest in a fixed layout: a version byte that must be 1, a count int,
     * then a name string and a hash string for each entry.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun readDsoManifest(manifestFile: RandomAccessFile): MultiCallbackHandler {
      // Any version byte other than 1 aborts the read before the count is read.
      if (manifestFile.readByte().toInt() != 1) {
        throw RuntimeException("wrong dso manifest version")
      }
      // RandomAccessFile reads the count as a big-endian int, and a short file throws
      // EOFException, an IOException.
      val numSoEntries = manifestFile.readInt()
      // A negative count is rejected; zero gives a handler over an empty array.
      if (numSoEntries < 0) {
        throw RuntimeException("illegal number of shared libraries")
      }
      val soEntries = arrayOfNulls<TaggedPair>(numSoEntries)
      for (i in 0 until numSoEntries) {
        // Each entry holds (name, hash) as first and second of a kind-27 holder.
        val name = manifestFile.readUTF()
        // readUTF reads modified UTF-8 with a two-byte length prefix. Example: count 2 needs four
        // such strings, giving two entries.
        soEntries[i] = TaggedPair(name, 27, manifestFile.readUTF(), null)
      }
      // Uses the (target, kind) constructor: the entry array becomes target and kind is 20.
      return MultiCallbackHandler(soEntries, 20)
    }
  }
}

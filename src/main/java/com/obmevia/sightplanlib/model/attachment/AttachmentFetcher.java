/*
 * Turns an attachment into a Uri for a file in MediaCache, in one of three ways: using an existing
 * local Uri, copying the stored body from getCblAttachment into the cache, or downloading the
 * remote Uri with OkHttp into a temp file that is then copied into the cache. Two front ends share
 * the same steps: listener calls posted to a single background HandlerThread, and Flowables merged
 * by fetchAttachments. FetchAlertHelper is keyed by cache key, so only the first request for a key
 * does the work and later requests just register a listener to be alerted. init must run before
 * any fetch, since it sets the context, HTTP client and handler.
 */
package com.obmevia.sightplanlib.model.attachment;

import app.network.NetworkMonitor;

import app.modes.ApiClient;


import app.media2.AppDate;
import app.media2.MediaCache;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.remotefetch.ImageRequestBuilder;

import com.couchbase.lite.p;
import com.obmevia.sightplanlib.model.attachment.factories.SPAttachment;
import com.obmevia.sightplanlib.model.attachment.factories.images.ImageAttachmentFactory;
import com.obmevia.sightplanlib.util.ui.mediaFetching.FetchListener;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.reactivestreams.Publisher;



import timber.log.Timber;

public class AttachmentFetcher {

  /**
   * These three are shared by every fetch and set only in init; appContext supplies both the
   * temp-file directory and the connectivity check.
   */
  private static Context appContext;
  private static ApiClient clientWrapper;
  /**
   * Listener-style fetches start here, one at a time on the thread created by init, so their
   * lookups never run on the caller's thread.
   */
  private static Handler mHandler;

  public static ApiClient getClientWrapper() {
    return clientWrapper;
  }

  /**
   * The emitter never emits directly on success: it registers a listener for cacheKey, copies the
   * body into MediaCache, then alerts every listener for the key, its own included, and that
   * listener emits the one FetchResult and completes.
   */
  private static Publisher<FetchResult> createFetchObservableLocal(SPAttachment targetAttachment, @NonNull String cacheKey) {
    return Flowable.create(emitter -> {
        if (emitter.isCancelled()) {
          return;
        }

        p cblAttachment = targetAttachment.getCblAttachment();
        FetchAlertHelper fetchAlertHelper = FetchAlertHelper.getInstance();

        // Another fetch for the same key is already running, so this subscriber only joins its
        // listener list and gets the result from that fetch.
        if (fetchAlertHelper.targetIsInFlight(cacheKey)) {
          Timber.v("Target [%s] is in flight; [%s] registering for batch update.", cacheKey, vendFetchListenerForInFlightObservable(emitter));
          fetchAlertHelper.queueListenerForUri(cacheKey, vendFetchListenerForInFlightObservable(emitter));
          return;
        } else {
          fetchAlertHelper.queueListenerForUri(cacheKey, vendFetchListenerForInFlightObservable(emitter));
        }

        if (cblAttachment == null) {
          fetchAlertHelper.alertListenersOfFailure(cacheKey, targetAttachment);
          // The isCancelled guard stops a second terminal signal if the alerted listener has
          // already ended this emitter.
          if (!emitter.isCancelled()) {
            emitter.onError(new Exception("Failed to copy blob to cache!"));
          }

          return;
        }

        // The Uri is looked up before the success check, so the same value reaches every waiting
        // listener.
        boolean cacheFetchSuccess = MediaCache.addBlob(cacheKey, cblAttachment);

        Uri localUri = MediaCache.lookupUri(cacheKey);

        if (cacheFetchSuccess) {
          fetchAlertHelper.alertListenersOfFetch(cacheKey, targetAttachment, localUri);

        } else {
          fetchAlertHelper.alertListenersOfFailure(cacheKey, targetAttachment);
          if (!emitter.isCancelled()) {
            emitter.onError(new Exception("Failed to copy blob to cache!"));
          }
        }
      }, BackpressureStrategy.BUFFER
    );
  }

  /**
   * Same deduplication as the local path, but the work finishes later on OkHttp's callback thread:
   * the body is written to a temp file, copied into MediaCache under cacheKey, and the temp file
   * is deleted.
   */
  private static Publisher<FetchResult> createFetchObservableRemote(final Uri imageRemoteUri, final SPAttachment nonLocalAttachment, @NonNull final String cacheKey) {
    return Flowable.create(emitter -> {
      FetchAlertHelper fetchAlertHelper = FetchAlertHelper.getInstance();

      if (fetchAlertHelper.targetIsInFlight(cacheKey)) {
        fetchAlertHelper.queueListenerForUri(cacheKey, vendFetchListenerForInFlightObservable(emitter));
        return;

      } else {
        fetchAlertHelper.queueListenerForUri(cacheKey, vendFetchListenerForInFlightObservable(emitter));
      }

      // Checked after registering, so a subscriber cancelled before the request starts returns
      // without sending it.
      if (emitter.isCancelled()) {
        return;
      }

      final Request.Builder requestBuilder = new Request.Builder();
      requestBuilder.url(imageRemoteUri.toString());
      requestBuilder.method("GET", null);

      Call call = clientWrapper.httpClient.newCall(requestBuilder.build());

      Timber.v("Fetching attachment from remote [%s]...", imageRemoteUri);

      call.enqueue(new Callback() {
        public void onFailure(Call call, IOException e) {
          Timber.d("AttachmentFetcher Failure | %s", e.getLocalizedMessage());
          fetchAlertHelper.alertListenersOfFailure(cacheKey, nonLocalAttachment);
          if (!emitter.isCancelled()) {
            emitter.onError(e);
          }
        }

        // The outcome is collected into imageCacheUri or err, and the body is closed in finally
        // before any listener is alerted.
        public void onResponse(Call call, Response response) {
          ResponseBody responseBody = null;
          Uri imageCacheUri = null;
          Exception err = null;

          try {
            responseBody = response.body();
            boolean success = response.isSuccessful();
            String message = response.message();
            int code = response.code();

            if (success) {
              Timber.d("AttachmentFetcher Success | code %d - %s", code, message);
              File responseTmpFile = writeResponseBody(responseBody);
              imageCacheUri = storeFileInCache(responseTmpFile, cacheKey);
              if (!responseTmpFile.delete()) {
                Timber.w("Failed to delete temporary response body file [%s]", responseTmpFile.getName());
              }

            } else {
              err = new RuntimeException("|response| code=" + code + " message=" + message);
            }

          } catch (IOException ioExc) {
            Timber.e(ioExc, "IO Exception from cache attempt.");
            err = ioExc;

          } catch (IllegalArgumentException e) {
            Timber.e(e, "Could not create media body from response");
            err = e;

          } finally {
            if (responseBody != null) {
              responseBody.close();
            }
          }

          // Even when this subscriber is gone, the other listeners waiting on cacheKey still
          // receive the outcome.
          if (emitter.isCancelled()) {
            if (imageCacheUri != null) {
              fetchAlertHelper.alertListenersOfFetch(cacheKey, nonLocalAttachment, imageCacheUri);
            } else {
              fetchAlertHelper.alertListenersOfFailure(cacheKey, nonLocalAttachment);
            }
            return;
          }

          // On success, the alert reaches this emitter's own listener, which emits and completes.
          // On failure, the error goes to this emitter first and the others are alerted after.
          if (imageCacheUri != null) {
            fetchAlertHelper.alertListenersOfFetch(cacheKey, nonLocalAttachment, imageCacheUri);
          } else {
            if ((err != null) && !emitter.isCancelled()) {
              emitter.onError(err);
            } else {
              emitter.onError(new RuntimeException("Unknown failure in attachment fetch chain"));
            }
            fetchAlertHelper.alertListenersOfFailure(cacheKey, nonLocalAttachment);
          }
        }
      });
    }, BackpressureStrategy.BUFFER);
  }

  /**
   * Unlike the Flowable version, this ignores addBlob's return value and judges success only by
   * whether lookupUri finds an entry for the key.
   */
  private static void doFetchWithListenerLocal(@NonNull FetchListener fetchListener, @NonNull SPAttachment targetAttachment, @NonNull String cacheKey) {
    p cblAttachment = targetAttachment.getCblAttachment();
    FetchAlertHelper fetchAlertHelper = FetchAlertHelper.getInstance();

    if (fetchAlertHelper.targetIsInFlight(cacheKey)) {
      Timber.v("Target [%s] is in flight; [%s] registering for batch update.", cacheKey, fetchListener);
      fetchAlertHelper.queueListenerForUri(cacheKey, fetchListener);
      return;

    } else {
      fetchAlertHelper.queueListenerForUri(cacheKey, fetchListener);
    }

    MediaCache.addBlob(cacheKey, cblAttachment);
    Uri localUri = MediaCache.lookupUri(cacheKey);

    if (localUri != null) {
      fetchAlertHelper.alertListenersOfFetch(cacheKey, targetAttachment, localUri);
    } else {
      fetchAlertHelper.alertListenersOfFailure(cacheKey, targetAttachment);
    }
  }

  /**
   * nonLocalAttachment may be null (see fetchWithCacheKey), and in that case listeners are alerted
   * with a null attachment.
   */
  private static void doFetchWithListenerRemote(@NonNull FetchListener fetchListener, final Uri imageRemoteUri, @Nullable final SPAttachment nonLocalAttachment, @NonNull final String cacheKey) {
    FetchAlertHelper fetchAlertHelper = FetchAlertHelper.getInstance();

    // This is a reference comparison, so only the shared Uri.EMPTY constant takes this path; the
    // failure goes to this listener alone, without registering.
    if (imageRemoteUri == Uri.EMPTY) {
      fetchListener.onAttachmentFetchFailed(null);
      return;
    }

    if (fetchAlertHelper.targetIsInFlight(cacheKey)) {
      Timber.v("Target [%s] is in flight; [%s] registering for batch update.", imageRemoteUri, fetchListener);
      fetchAlertHelper.queueListenerForUri(cacheKey, fetchListener);
      return;
    } else {
      fetchAlertHelper.queueListenerForUri(cacheKey, fetchListener);
    }

    final Request.Builder requestBuilder = new Request.Builder();
    requestBuilder.url(imageRemoteUri.toString());
    requestBuilder.method("GET", null);

    Call call = getClientWrapper().httpClient.newCall(requestBuilder.build());

    Timber.v("Fetching attachment from remote [%s]...", imageRemoteUri);

    // Both callbacks run on OkHttp's thread, not on mHandler, so listeners are alerted from there.
    call.enqueue(new Callback() {
      public void onFailure(Call call, IOException e) {
        Timber.d("AttachmentFetcher Failure | %s", e.getLocalizedMessage());
        FetchAlertHelper fetchAlertHelper = FetchAlertHelper.getInstance();
        fetchAlertHelper.alertListenersOfFailure(cacheKey, nonLocalAttachment);
      }

      public void onResponse(Call call, Response response) {
        FetchAlertHelper fetchAlertHelper = FetchAlertHelper.getInstance();
        ResponseBody responseBody = response.body();

        try {
          boolean success = response.isSuccessful();
          String message = response.message();
          int code = response.code();

          // Only a successful HTTP status writes and caches the body; a failing status, an
          // IOException or an IllegalArgumentException all alert the listeners of failure, and the
          // body is closed in every case.
          if (success) {
            Timber.d("AttachmentFetcher Success | code %d - %s", code, message);

            File responseTmpFile = writeResponseBody(responseBody);
            Uri imageCacheUri = storeFileInCache(responseTmpFile, cacheKey);
            if (!responseTmpFile.delete()) {
              Timber.w("Failed to delete temporary response body file [%s]", responseTmpFile.getName());
            }

            fetchAlertHelper.alertListenersOfFetch(cacheKey, nonLocalAttachment, imageCacheUri);

          } else {
            Timber.d("AttachmentFetcher Failure | code %d - %s", code, message);
            fetchAlertHelper.alertListenersOfFailure(cacheKey, nonLocalAttachment);
          }

        } catch (IOException ioExc) {
          Timber.e(ioExc, "IO Exception from cache attempt.");
          fetchAlertHelper.alertListenersOfFailure(cacheKey, nonLocalAttachment);

        } catch (IllegalArgumentException e) {
          Timber.e(e, "Could not create media body from response");
          fetchAlertHelper.alertListenersOfFailure(cacheKey, nonLocalAttachment);

        } finally {
          if (responseBody != null) {
            responseBody.close();
          }
        }
      }
    });
  }

  /**
   * Resolution order: the given attachment, then the best match for imageId among attachmentTypes,
   * then the variant among attachmentTypes, then fallbackAttachment. For example, if imageId and
   * attachmentTypes are null and fallbackAttachment is set, the fallback is fetched. If nothing
   * matches, the helper reports failure with null.
   */
  public static void fetchAttachmentFromParams(@NonNull FetchListener fetchListener, @NonNull ImageRequestBuilder storyImageLoader) {
    // postAtFrontOfQueue makes the newest request run before requests already waiting on the
    // handler.
    mHandler.postAtFrontOfQueue(new Runnable() {
      public void run() {
        SPAttachment targetAttachment = storyImageLoader.attachment;

        if (targetAttachment == null) {
          if (storyImageLoader.imageId != null) {
            targetAttachment = ImageAttachmentFactory.getBestAttachment(storyImageLoader.imageId, storyImageLoader.attachmentTypes);
          } else {
            if (storyImageLoader.attachmentTypes != null) {
              targetAttachment = AttachmentMetaModel.testAndFindVariant(storyImageLoader.variant, storyImageLoader.attachmentTypes);
            } else if (storyImageLoader.fallbackAttachment != null) {
              targetAttachment = storyImageLoader.fallbackAttachment;
            } else {
              targetAttachment = null;
            }
          }
        }

        AttachmentFetcher.fetchForAttachmentUIHelper(fetchListener, targetAttachment);
      }
    });
  }

  /**
   * flatMap merges the per-attachment publishers, so the list holds results in completion order,
   * not input order; toList waits for all of them, any single error fails the whole Single, and an
   * empty input gives an empty list.
   */
  @NonNull
  public static Single<List<FetchResult>> fetchAttachments(@NonNull List<SPAttachment> spAttachments) {
    return Flowable.fromIterable(spAttachments).subscribeOn(Schedulers.io()).flatMap(new Function<SPAttachment, Publisher<FetchResult>>() {
      public Publisher<FetchResult> apply(@NonNull SPAttachment spAttachment) {
        return fetchForAttachmentObservable(spAttachment);
      }
    }).toList();
  }

  public static void fetchForAttachment(@NonNull final FetchListener fetchListener, @Nullable final SPAttachment attachment) {
    // Runs on the handler thread ahead of queued work, like fetchAttachmentFromParams.
    mHandler.postAtFrontOfQueue(new Runnable() {
      public void run() {
        AttachmentFetcher.fetchForAttachmentUIHelper(fetchListener, attachment);
      }
    });
  }

  /**
   * Precedence: local Uri, then the network check, then remote Uri, then stored body. Because the
   * network check comes before the body check, an attachment with only a stored body still errors
   * when offline. With no source at all, it yields a result whose Uri is null rather than an
   * error.
   */
  private static Publisher<FetchResult> fetchForAttachmentObservable(SPAttachment targetAttachment) {
    Uri attachmentLocalUri = targetAttachment.getLocalUri();

    if (attachmentLocalUri != null) {
      return Flowable.just(new FetchResult(targetAttachment, attachmentLocalUri));
    }
    if (!NetworkMonitor.hasActiveConnection(appContext)) {
      return Flowable.error(new RuntimeException("No network connection to fetch non-local attachment"));
    }

    Uri imageUri = targetAttachment.getRemoteUri();
    if (imageUri != null) {
      return createFetchObservableRemote(imageUri, targetAttachment, targetAttachment.getCacheKey());
    }

    if (targetAttachment.getCblAttachment() != null) {
      return createFetchObservableLocal(targetAttachment, targetAttachment.getCacheKey());
    }

    Timber.e("No remote uri or local attachment available for attachment=%s", targetAttachment.docId());
    return Flowable.just(new FetchResult(targetAttachment, null));
  }

  /**
   * Same precedence as fetchForAttachmentObservable but with no connectivity check, so a remote
   * fetch is attempted even offline and fails through the OkHttp failure callback.
   */
  private static void fetchForAttachmentUIHelper(@NonNull FetchListener fetchListener, @Nullable SPAttachment targetAttachment) {
    if (targetAttachment == null) {
      Timber.e("Attempting to fetch file for null attachment. Aborting fetch");
      fetchListener.onAttachmentFetchFailed(null);
      return;
    }

    Uri attachmentLocalUri = targetAttachment.getLocalUri();
    if (attachmentLocalUri != null) {
      fetchListener.onAttachmentFetched(targetAttachment, attachmentLocalUri);
      return;
    }
    Uri imageUri = targetAttachment.getRemoteUri();
    if (imageUri != null) {
      doFetchWithListenerRemote(fetchListener, imageUri, targetAttachment, targetAttachment.getCacheKey());
    } else if (targetAttachment.getCblAttachment() != null) {
      doFetchWithListenerLocal(fetchListener, targetAttachment, targetAttachment.getCacheKey());
    } else {
      // In this case fetchListener is told the fetch failed.
      Timber.e("No remote Uri or on body attachment available for attachment=%s", targetAttachment.docId());
      fetchListener.onAttachmentFetchFailed(targetAttachment);
    }
  }

  public static void fetchWithCacheKey(@NonNull FetchListener fetchListener, Uri remoteLocation, String cacheKey) {
    // A cache hit is reported straight to this listener with a null attachment, skipping
    // deduplication; a miss downloads with a null attachment.
    if (MediaCache.contains(cacheKey)) {
      fetchListener.onAttachmentFetched(null, MediaCache.lookupUri(cacheKey));
      return;
    }
    doFetchWithListenerRemote(fetchListener, remoteLocation, null, cacheKey);
  }

  public static void init(Context ctx, ApiClient requestClient) {
    // Calling init again drops the old handler's pending runnables and quits its thread before
    // replacing it, so queued fetches from before are not run.
    if (mHandler != null) {
      mHandler.removeCallbacksAndMessages(null);
      ((HandlerThread) mHandler.getLooper().getThread()).quit();
      mHandler = null;
    }

    appContext = ctx;
    clientWrapper = requestClient;

    HandlerThread handlerThread = new HandlerThread("AttachmentFetcherHandlerThread");
    handlerThread.start();
    mHandler = new Handler(handlerThread.getLooper());
  }

  /**
   * A subscriber that starts a fetch gets its error from explicit onError calls. A failure reaching
   * a subscriber that is not yet terminated is forwarded as an error.
   */
  private static FetchListener vendFetchListenerForInFlightObservable(FlowableEmitter<FetchResult> emitter) {
    // Bridges FetchAlertHelper alerts to one Flowable: a fetch emits one FetchResult and then
    // completes, and both outcomes are ignored once the subscriber has cancelled.
    return new FetchListener() {
      @Override
      public void onAttachmentFetchFailed(@Nullable SPAttachment attachment) {
        if (!emitter.isCancelled()) {
          emitter.onError(new Exception("Failed to fetch attachment"));
        }
      }

      @Override
      public void onAttachmentFetched(@Nullable SPAttachment attachment, Uri cachedUri) {
        if (emitter.isCancelled()) {
          return;
        }

        emitter.onNext(new FetchResult(attachment, cachedUri));
        emitter.onComplete();
      }
    };
  }

  /**
   * Returns whatever lookupUri finds after the copy; the caller deletes the temp file afterwards,
   * so the cache keeps its own copy.
   */
  private static Uri storeFileInCache(File fileToStore, String cacheKey) {
    // Copy file to cache and we're done
    MediaCache.addFile(cacheKey, fileToStore.getAbsolutePath(), false);
    return MediaCache.lookupUri(cacheKey);
  }

  /**
   * Write the response body source to a temporary file.
   *
   * @return File reference to a temporary file
   * @throws IOException throws if there is a failure to write the file.
   */
  private static File writeResponseBody(ResponseBody body) throws IOException {
    // The temp file goes in the app cache directory. The body is copied in 1024-byte chunks; on an
    // IOException the partial file is deleted and the exception is rethrown, and the input stream
    // is closed in every case.
    File downloadedFile = File.createTempFile("body_buffer_", "", appContext.getCacheDir());

    InputStream inputStream = body.source().inputStream();
    BufferedInputStream input = new BufferedInputStream(inputStream);

    try (OutputStream output = new FileOutputStream(downloadedFile)) {
      byte[] data = new byte[1024];
      int count;

      while ((count = input.read(data)) != -1) {
        output.write(data, 0, count);
      }
      output.flush();
    } catch (IOException e) {
      if (!downloadedFile.delete()) {
        Timber.w("Failed to delete temporary response body file [%s]", downloadedFile.getName());
      }
      throw e;
    } finally {
      input.close();
    }

    return downloadedFile;
  }
}

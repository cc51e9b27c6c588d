/*
 * Hands a fetch result back to a drawee view without owning it. The view and the extra listener
 * are held through weak references, so a view or listener that has been collected is skipped. Each
 * callback posts its work to the handler.
 */
package remotefetch;

import android.graphics.ColorFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import app.remotefetch.ImageRequestBuilder;

import com.obmevia.sightplanlib.model.attachment.factories.SPAttachment;
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;
import com.obmevia.sightplanlib.util.ui.mediaFetching.FetchListener;

import java.lang.ref.WeakReference;

/**
 * The fetch callback of one FetchingDraweeView bind: results are handed to the view on the
 * binding thread's looper, then to the request's own listener. A cancelled callback (the view
 * was bound again) drops its result.
 */
public final class ChildAssetTypeFilter implements FetchListener {
    private final Handler handler;
    private final WeakReference<FetchingDraweeView> viewRef;
    @Nullable
    private final ColorFilter colorFilter;
    private final ImageRequestBuilder request;
    @Nullable
    private final WeakReference<FetchListener> listenerRef;
    /**
     * Volatile because cancelCallback may run on a different thread from the handler that reads
     * the flag.
     */
    private volatile boolean cancelled;

    public ChildAssetTypeFilter(@Nullable Looper looper, WeakReference<FetchingDraweeView> viewRef,
                                @Nullable ColorFilter colorFilter, ImageRequestBuilder request,
                                @Nullable WeakReference<FetchListener> listenerRef) {
        // A null looper falls back to the main looper, so the callbacks then run on the UI thread.
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        this.viewRef = viewRef;
        this.colorFilter = colorFilter;
        this.request = request;
        this.listenerRef = listenerRef;
    }

    public void cancelCallback() {
        cancelled = true;
    }

    @Override
    public void onAttachmentFetched(final SPAttachment attachment, final Uri uri) {
        handler.post(() -> {
            // The flag is checked when the posted work runs, not when it is posted, so a cancel
            // that comes after the post still drops the result.
            if (cancelled) return;
            FetchingDraweeView view = viewRef.get();
            if (view != null) {
                if (request.scaleType != null) {
                    view.getHierarchy().setActualImageScaleType(request.scaleType);
                }
                // The filter is applied even when it is null, so a filter left by an earlier bind
                // is replaced.
                view.getHierarchy().setActualImageColorFilter(colorFilter);
                view.setImageURI(uri);
            }
            // The listener still hears of the result when the view is already gone.
            FetchListener listener = listenerRef != null ? listenerRef.get() : null;
            if (listener != null) {
                listener.onAttachmentFetched(attachment, uri);
            }
        });
    }

    @Override
    public void onAttachmentFetchFailed(final SPAttachment attachment) {
        handler.post(() -> {
            // On failure the view is left as it is; only the listener learns of it.
            if (cancelled) return;
            FetchListener listener = listenerRef != null ? listenerRef.get() : null;
            if (listener != null) {
                listener.onAttachmentFetchFailed(attachment);
            }
        });
    }
}

/*
 * Turns attachment URI fetch callbacks into two abstract hooks, one for a fetched URI and one for
 * a failure. A callback is dropped once cancelCallback has run. Otherwise it calls the hook at
 * once on the main thread, or posts a runnable to the handler built on the constructor's looper.
 */
package app.attachment2;

import app.status.ActionRunnable;
import app.support.TaskRunnable;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.obmevia.sightplanlib.model.attachment.factories.SPAttachment;
import com.obmevia.sightplanlib.util.ui.mediaFetching.FetchListener;

public abstract class BaseAttachmentFetchListener implements FetchListener {

    /**
     * Volatile so that a cancel made on one thread is seen by callbacks arriving on another. It is
     * read only on entry, so a runnable already posted is not withdrawn.
     */
    public volatile boolean cancelled;

    public final Handler handler;

    public BaseAttachmentFetchListener(Looper looper) {
        handler = new Handler(looper);
        cancelled = false;
    }

    public abstract void attachmentUriFetched(SPAttachment attachment, Uri uri);

    public abstract void attachmentUriFailed(SPAttachment attachment);

    public void cancelCallback() {
        cancelled = true;
    }

    @Override

    public void onAttachmentFetchFailed(final SPAttachment attachment) {
        if (cancelled) {
            return;
        }
        if (!Looper.getMainLooper().equals(Looper.myLooper())) {
            handler.post(new ActionRunnable(11, this, attachment));
        } else {
            attachmentUriFailed(attachment);
        }
    }

    @Override

    public void onAttachmentFetched(SPAttachment attachment, Uri uri) {
        if (cancelled) {
            return;
        }
        if (!Looper.getMainLooper().equals(Looper.myLooper())) {
            handler.post(new TaskRunnable(this, 4, attachment, uri));
        } else {
            attachmentUriFetched(attachment, uri);
        }
    }
}

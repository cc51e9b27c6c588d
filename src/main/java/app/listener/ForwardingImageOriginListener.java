/*
 * Passes each onImageLoaded callback on to a fixed set of ImageOriginListener instances, in the
 * order they were given.
 */
package app.listener;

import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.info.ImageOriginListener;

import java.util.ArrayList;
import java.util.Collections;

public final class ForwardingImageOriginListener implements ImageOriginListener {
    public final ArrayList<ImageOriginListener> listeners;

    public ForwardingImageOriginListener(ImageOriginListener... imageOriginListeners) {
        this.listeners = new ArrayList<>(imageOriginListeners.length);
        Collections.addAll(this.listeners, imageOriginListeners);
    }

    @Override
    public final synchronized void onImageLoaded(String requestId, int origin, boolean flag, String producerName) {
        // The method is synchronized, so concurrent loads are delivered one at a time; null
        // entries are skipped.
        int size = this.listeners.size();
        for (int index = 0; index < size; index++) {
            ImageOriginListener imageOriginListener = this.listeners.get(index);
            if (imageOriginListener != null) {
                try {
                    imageOriginListener.onImageLoaded(requestId, origin, flag, producerName);
                } catch (Exception e) {
                    FLog.e("ForwardingImageOriginListener", "InternalListener exception in onImageLoaded", e);
                }
            }
        }
    }
}

/*
 * Records the origin code that Fresco reports for the most recent image load.
 */
package imageorigin;

import com.facebook.drawee.backends.pipeline.info.ImageOriginListener;

public final class OriginListener implements ImageOriginListener {
    public int origin;

    @Override
    public final void onImageLoaded(String controllerId, int imageOrigin, boolean successful, String ultimateProducerName) {
        // Overwritten on every callback, whether or not the load succeeded.
        this.origin = imageOrigin;
    }
}

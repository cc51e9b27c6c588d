package imageorigin;

import com.facebook.drawee.backends.pipeline.info.ImageOriginListener;

public final class OriginListener implements ImageOriginListener {
    public int origin;

    /**
     * Keeps only the latest origin code; the strings and flag are ignored.
     */
    public final void a(int i, String str, String str2, boolean z) {
        this.origin = i;
    }
}

/*
 * Static wrappers over Android media, shared-memory, class-loading and autofill calls. Each method
 * forwards to a single framework call, except noOp, which does nothing.
 */
package app.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.SharedMemory;
import android.system.ErrnoException;
import android.view.View;
import android.view.autofill.AutofillManager;

import dalvik.system.DelegateLastClassLoader;

public abstract class MediaHelpers {

    public static Bitmap getScaledFrame(MediaMetadataRetriever retriever, int targetWidth, int targetHeight) {
        // Takes the frame at time zero, scaled to fit the given width and height.
        return retriever.getScaledFrameAtTime(0, 2, targetWidth, targetHeight);
    }

    public static SharedMemory createSharedMemory(int size) throws ErrnoException {
        // Throws ErrnoException if the region cannot be created, and every region made here
        // carries the same name.
        return SharedMemory.create("AshmemMemoryChunk", size);
    }

    public static DelegateLastClassLoader createDelegateLastClassLoader(String dexPath, ClassLoader parent) {
        // The new loader looks up classes in dexPath before asking the parent loader.
        return new DelegateLastClassLoader(dexPath, parent);
    }

    public static void noOp() {
    }

    public static void notifyViewVisibility(View view, AutofillManager autofillManager, int virtualId, boolean visible) {
        // The manager is the receiver and the view comes first, which differs from the wrapper's
        // parameter order.
        autofillManager.notifyViewVisibilityChanged(view, virtualId, visible);
    }
}

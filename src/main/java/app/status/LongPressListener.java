/*
 * Handles a long press by kind. Kind 0 clears an ImprovedSignaturePad and sets its
 * longPressPending flag. Any other kind resets a SignatureFragment for a new signature: it clears
 * its content, preview and thumbnail file names, swaps the preview image for the drawing pad, and
 * marks the fragment dirty.
 */
package app.status;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.signature.SignatureFragment;

import com.obmevia.sightplanmobile.sharedui.ImprovedSignaturePad;

public final class LongPressListener extends GestureDetector.SimpleOnGestureListener {
    public final int kind;
    public final Object target;

    public LongPressListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onLongPress(MotionEvent event) {
        switch (this.kind) {
            case 0: {
                ImprovedSignaturePad signaturePad = (ImprovedSignaturePad) this.target;
                signaturePad.clear();
                // The flag is set after clear(), so it is still set once the clearing has
                // finished.
                signaturePad.longPressPending = true;
                break;
            }
            default: {
                SignatureFragment signatureFragment = (SignatureFragment) this.target;
                signatureFragment.setContentFileName(null);
                signatureFragment.setPreviewFileName(null);
                signatureFragment.setThumbnailFileName(null);
                signatureFragment.previewImage.setVisibility(View.GONE);
                signatureFragment.signaturePad.setVisibility(View.VISIBLE);
                // Marks the fragment changed after the stored files and preview are dropped.
                signatureFragment.setDirty(true);
                break;
            }
        }
    }
}

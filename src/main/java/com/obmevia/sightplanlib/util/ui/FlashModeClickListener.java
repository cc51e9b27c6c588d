/*
 * Handles taps on the three flash buttons; the mode chooses which Camera.Parameters flash value a
 * tap applies, and initViews passes 0 for on, 1 for auto and 2 for off. While the column is
 * collapsed, any tap only expands it. Once expanded, a tap sets the camera's flash mode, refreshes
 * the highlight and collapses again with animation.
 */
package com.obmevia.sightplanlib.util.ui;

import android.hardware.Camera;
import android.view.View;

public final class FlashModeClickListener implements View.OnClickListener {
    // 0 = on button, 1 = auto button, otherwise off button
    public final int mode;
    public final FlashOptionsView flashOptionsView;

    public FlashModeClickListener(FlashOptionsView flashOptionsView, int mode) {
        this.mode = mode;
        this.flashOptionsView = flashOptionsView;
    }

    @Override
    public final void onClick(final View view) {
        switch (mode) {
            case 0:
                // Taps during an expand or collapse animation are dropped, so a second AnimatorSet
                // never starts on top of a running one.
                if (!this.flashOptionsView.animating) {
                    if (flashOptionsView.collapsed) {
                        flashOptionsView.expandButtons();
                        return;
                    }
                    flashOptionsView.cameraController.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                    // refreshSelection reads the mode from flashModesByCamera key 0, not from the
                    // call above, so the highlight follows whatever that map holds.
                    flashOptionsView.refreshSelection();
                    flashOptionsView.slideButtons(true);
                    return;
                }
                return;
            case 1:
                if (!this.flashOptionsView.animating) {
                    if (flashOptionsView.collapsed) {
                        flashOptionsView.expandButtons();
                        return;
                    }
                    flashOptionsView.cameraController.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                    flashOptionsView.refreshSelection();
                    flashOptionsView.slideButtons(true);
                    return;
                }
                return;
            default:
                if (!this.flashOptionsView.animating) {
                    if (flashOptionsView.collapsed) {
                        flashOptionsView.expandButtons();
                        return;
                    }
                    flashOptionsView.cameraController.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    flashOptionsView.refreshSelection();
                    flashOptionsView.slideButtons(true);
                    return;
                }
                return;
        }
    }
}

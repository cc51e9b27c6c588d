/*
 * Runs one of two static BaseCameraView image-result handlers later, passing the stored view and
 * ImageResults.
 */
package com.obmevia.sightplanmobile.sharedui.camera.enhanced;

import app.imageprocessing.ImageResults;

public final class BaseCameraViewRunnable implements Runnable {
  public final int mode;

  public final BaseCameraView view;

  public final ImageResults request;

  public BaseCameraViewRunnable(BaseCameraView baseCameraView,
      ImageResults imageResults, int i) {
    this.mode = i;
    this.view = baseCameraView;
    this.request = imageResults;
  }

  @Override
  public final void run() {
    // Mode 0 runs the final-result handler; any other value runs the initial-result handler.
    switch (this.mode) {
      case 0:
        BaseCameraView.onFinalImageResult(this.view, this.request);
        return;
      default:
        BaseCameraView.onInitialImageResult(this.view, this.request);
        return;
    }
  }
}

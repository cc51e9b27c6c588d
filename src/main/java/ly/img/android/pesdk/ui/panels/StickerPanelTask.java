/*
 * Runnable that binds a StickerToolPanel to an index and, when run, calls the panel's static
 * updateStickerList for index 0 or updateSelection for any other index.
 */
package ly.img.android.pesdk.ui.panels;

/**
 * Runs a deferred StickerToolPanel action selected by the run index.
 */
public final class StickerPanelTask implements Runnable {

  public final int runIndex;
  public final StickerToolPanel panel;

  public StickerPanelTask(final StickerToolPanel panel, final int runIndex) {
    this.runIndex = runIndex;
    this.panel = panel;
  }

  @Override
  public final void run() {
    switch (this.runIndex) {
      case 0:
        StickerToolPanel.updateStickerList(this.panel);
        return;
      // Every index other than 0 lands here, negatives included.
      default:
        StickerToolPanel.updateSelection(this.panel);
        return;
    }
  }
}

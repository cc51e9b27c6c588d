/*
 * Holds the display settings for one bottom action button. ActionRunnable mode 0 reads it to set
 * the click listener, the enabled state and the progress bar, then passes it to the apply methods
 * of BottomActionButton.
 */
package app.status;

import com.obmevia.sightplanmobile.feature.assignment.details.detail.StatusTagDialogRunnable;

public final class ActionButtonState {
   public int badgeResId;
   public int backgroundResId;
   public boolean customEnabled;
   public StatusTagDialogRunnable detailModel;
   public int iconResId;
   public boolean iconVisible;
   public Runnable onClickAction;
   public CharSequence label;
   public int subtextResId;
   public int subtitleResId;
   public int titleResId;
   /** The current completion type's icon, drawn at the button's right. */
   public int tertiaryActionIconResId;
   public boolean useCustomEnabled;

   /**
    * Every resource-id field starts at the same constant, the label starts null, and both flags
    * start false.
    */
   public ActionButtonState() {
      this.titleResId = -2147481632;
      this.subtitleResId = -2147481632;
      this.label = null;
      this.iconResId = -2147481632;
      this.badgeResId = -2147481632;
      this.backgroundResId = -2147481632;
      this.subtextResId = -2147481632;
      this.tertiaryActionIconResId = -2147481632;
      this.iconVisible = false;
      this.useCustomEnabled = false;
   }
}

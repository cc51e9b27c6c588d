/*
 * A row item that passes a fixed identifier string to BaseRowItem and keeps the Context it was
 * built with.
 */
package app.task.residentrating;

import app.rows.BaseRowItem;

import android.content.Context;

import androidx.annotation.NonNull;

public final class ResidentRatingRowsModel extends BaseRowItem {
  @NonNull public final Context context;

  public ResidentRatingRowsModel(@NonNull Context context) {
    super("resident-documentation-rating-rows");

    this.context = context;
  }
}

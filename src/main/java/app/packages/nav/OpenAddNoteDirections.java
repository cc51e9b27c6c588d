/*
 * Navigation directions for the add-note action: the public arguments map holds an optional
 * previous_note string, getArguments copies it into a Bundle, and equals, hashCode and toString
 * all read that same map.
 */
package app.packages.nav;

import com.obmevia.sightplanmobile.R;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import java.util.HashMap;

public final class OpenAddNoteDirections implements NavDirections {
  /**
   * Raw map filled by callers directly; an absent key and a key mapped to null both read as a null
   * note.
   */
  public final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  @Nullable
  public String getPreviousNote() {
    return (String) arguments.get("previous_note");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    OpenAddNoteDirections that = (OpenAddNoteDirections) object;
    // Key presence is compared first, so a map with previous_note set to null does not equal one
    // without the key, even though both hash the same.
    if (arguments.containsKey("previous_note") != that.arguments.containsKey("previous_note")) {
      return false;
    }
    if (getPreviousNote() != null ? !getPreviousNote().equals(that.getPreviousNote()) : that.getPreviousNote() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getPreviousNote() != null ? getPreviousNote().hashCode() : 0);
    result = 31 * result + getActionId();
    return result;
  }

  @Override
  public String toString() {
    return "OpenAddNote(actionId=" + getActionId() + "){"
        + "previousNote=" + getPreviousNote()
        + "}";
  }

  @Override
  public int getActionId() {
    return R.id.open_add_note;
  }

  @SuppressWarnings("unchecked")
  @Override
  @NonNull
  public Bundle getArguments() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("previous_note")) {
      String previousNote = (String) arguments.get("previous_note");
      __result.putString("previous_note", previousNote);
    } else {
      // The key is always written, so the receiving side sees previous_note as null rather than
      // missing.
      __result.putString("previous_note", null);
    }
    return __result;
  }
}

/*
 * Arguments for the add-description screen: fromBundle reads the optional previous_note string out
 * of a navigation Bundle into the public map, and getPreviousNote, equals, hashCode and toString
 * read it back from there.
 */
package app.packages.nav;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public final class PackageAddDescriptionFragmentArgs implements NavArgs {
  public final HashMap arguments = new HashMap();

  @NonNull
  @SuppressWarnings("unchecked")
  public static PackageAddDescriptionFragmentArgs fromBundle(@NonNull Bundle bundle) {
    PackageAddDescriptionFragmentArgs __result = new PackageAddDescriptionFragmentArgs();
    // Sets the loader the Bundle uses when unparcelling its contents, before any key is read.
    bundle.setClassLoader(PackageAddDescriptionFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("previous_note")) {
      String previousNote;
      previousNote = bundle.getString("previous_note");
      __result.arguments.put("previous_note", previousNote);
    } else {
      // An absent key is stored as null, so every instance built by fromBundle contains
      // previous_note and two such instances never differ on key presence alone.
      __result.arguments.put("previous_note", null);
    }
    return __result;
  }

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
    PackageAddDescriptionFragmentArgs that = (PackageAddDescriptionFragmentArgs) object;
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
    // There is no action id here, so the hash depends on the note alone: 31 plus the note's hash,
    // or just 31 when the note is null.
    result = 31 * result + (getPreviousNote() != null ? getPreviousNote().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "PackageAddDescriptionFragmentArgs{"
        + "previousNote=" + getPreviousNote()
        + "}";
  }
}

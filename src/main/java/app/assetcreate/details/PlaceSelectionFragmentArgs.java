/*
 * Holds one optional flag, isTaskAssigned, for the place selection screen. fromBundle copies it
 * from a Bundle or defaults it to false, and equals, hashCode and toString are built on that flag.
 */
package app.assetcreate.details;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public final class PlaceSelectionFragmentArgs
    implements NavArgs
{

    public final HashMap arguments = new HashMap();

    public PlaceSelectionFragmentArgs()
    {
    }

    @NonNull
    public static PlaceSelectionFragmentArgs fromBundle(@NonNull Bundle bundle)
    {
        PlaceSelectionFragmentArgs placeSelectionFragmentArgs = new PlaceSelectionFragmentArgs();
        bundle.setClassLoader(PlaceSelectionFragmentArgs.class.getClassLoader());
        // No key is required here: a missing key yields Boolean.FALSE, so every instance from
        // fromBundle has the entry.
        if (bundle.containsKey("isTaskAssigned")) {
            placeSelectionFragmentArgs.arguments.put("isTaskAssigned", bundle.getBoolean("isTaskAssigned"));
        } else {
            placeSelectionFragmentArgs.arguments.put("isTaskAssigned", Boolean.FALSE);
        }
        return placeSelectionFragmentArgs;
    }

    public final boolean getIsTaskAssigned()
    {
        // Unboxes the stored entry, so on an instance from the public constructor, whose map is
        // empty, this throws NullPointerException.
        return ((Boolean)this.arguments.get("isTaskAssigned")).booleanValue();
    }

    @Override
    public final boolean equals(Object obj)
    {
        boolean equal = true;
        if (this == obj)
        {
            return true;
        }
        if (obj == null || PlaceSelectionFragmentArgs.class != obj.getClass())
        {
            return false;
        }
        PlaceSelectionFragmentArgs placeSelectionFragmentArgs = (PlaceSelectionFragmentArgs)obj;
        if (this.arguments.containsKey("isTaskAssigned") != placeSelectionFragmentArgs.arguments.containsKey("isTaskAssigned"))
        {
            return false;
        }
        // Once key presence matches on both sides, the flags are compared by value.
        if (getIsTaskAssigned() != placeSelectionFragmentArgs.getIsTaskAssigned())
        {
            equal = false;
        }
        return equal;
    }

    @Override
    public final int hashCode()
    {
        char taskAssignedHash;
        if (getIsTaskAssigned())
        {
            taskAssignedHash = '\001';
        } else
        {
            taskAssignedHash = '\0';
        }
        // A true flag gives 32 and a false flag gives 31, matching the 31-seeded fold the other
        // argument classes use.
        return taskAssignedHash + 31;
    }

    @Override
    public final String toString()
    {
        return "PlaceSelectionFragmentArgs{isTaskAssigned=" + getIsTaskAssigned() + "}";
    }
}

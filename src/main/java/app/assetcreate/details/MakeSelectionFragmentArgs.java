/*
 * Holds the single navigation argument for the make selection screen. fromBundle checks
 * location_id in a Bundle and copies it into a HashMap, getLocationId reads it back, and equals,
 * hashCode and toString are built on that one value.
 */
package app.assetcreate.details;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public final class MakeSelectionFragmentArgs
    implements NavArgs
{

    /**
     * Empty until fromBundle fills it, and the getter casts the entry back to String.
     */
    public final HashMap arguments = new HashMap();

    public MakeSelectionFragmentArgs()
    {
    }

    @NonNull
    public static MakeSelectionFragmentArgs fromBundle(@NonNull Bundle bundle)
    {
        MakeSelectionFragmentArgs makeSelectionFragmentArgs = new MakeSelectionFragmentArgs();
        bundle.setClassLoader(MakeSelectionFragmentArgs.class.getClassLoader());
        // location_id must be present and non-null. A missing key and a null value each throw
        // IllegalArgumentException, with different messages.
        if (bundle.containsKey("location_id")) {
            String locationId = bundle.getString("location_id");
            if (locationId == null) {

                throw new IllegalArgumentException("Argument \"location_id\" is marked as non-null but was passed a null value.");
            } else {
                makeSelectionFragmentArgs.arguments.put("location_id", locationId);
                return makeSelectionFragmentArgs;
            }
        } else {

            throw new IllegalArgumentException("Required argument \"location_id\" is missing and does not have an android:defaultValue");
        }
    }

    public final String getLocationId()
    {
        return (String)this.arguments.get("location_id");
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj != null && MakeSelectionFragmentArgs.class == obj.getClass())
        {
            MakeSelectionFragmentArgs makeSelectionFragmentArgs = (MakeSelectionFragmentArgs)obj;
            // Presence is compared first, so an instance from the public constructor, with its
            // empty map, differs from one built by fromBundle.
            if (this.arguments.containsKey("location_id") != makeSelectionFragmentArgs.arguments.containsKey("location_id"))
            {
                return false;
            }
            if (getLocationId() != null ? !getLocationId().equals(makeSelectionFragmentArgs.getLocationId()) : makeSelectionFragmentArgs.getLocationId() != null)
            {
                return false;
            } else
            {
                return true;
            }
        } else
        {
            return false;
        }
    }

    @Override
    public final int hashCode()
    {
        // The hash is 31 plus the id's hash, or 31 when the id is absent or null. For example, an
        // id of "A" (hash 65) gives 96, and an empty map gives 31.
        return 31 + (getLocationId() != null ? getLocationId().hashCode() : 0);
    }

    @Override
    public final String toString()
    {
        return "MakeSelectionFragmentArgs{locationId=" + getLocationId() + "}";
    }
}

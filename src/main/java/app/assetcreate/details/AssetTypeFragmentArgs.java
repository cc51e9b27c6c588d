/*
 * Reads and holds the navigation arguments for an asset type screen. fromBundle checks a Bundle
 * key by key and copies the values into a HashMap, the typed getters cast them back out, and
 * equals, hashCode and toString work on the five values. The keys match the ones
 * OpenAssetTypeAction writes, so a Bundle from that action passes every check here. An instance
 * from the public constructor has an empty map, and on it the boolean getters throw
 * NullPointerException when unboxing.
 */
package app.assetcreate.details;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public final class AssetTypeFragmentArgs
    implements NavArgs
{

    /**
     * Keyed by argument name, with String or Boolean values. Each getter casts its entry, so a
     * value of the wrong type shows up as ClassCastException when it is read.
     */
    public final HashMap arguments = new HashMap();

    public AssetTypeFragmentArgs()
    {
    }

    @NonNull
    public static AssetTypeFragmentArgs fromBundle(@NonNull Bundle bundle)
    {
        AssetTypeFragmentArgs assetTypeFragmentArgs = new AssetTypeFragmentArgs();
        // Set before any key is read, so the Bundle unpacks its contents with this app's class
        // loader.
        bundle.setClassLoader(AssetTypeFragmentArgs.class.getClassLoader());
        // Keys are checked in a fixed order: category_id, category_name, is_subtype, location_id,
        // then isTaskAssigned. The first absent key throws, so the message names only that key.
        // category_id and category_name only need to be present, and a key mapped to null is
        // stored as null.
        if (!bundle.containsKey("category_id")) {
            throw new IllegalArgumentException("Required argument \"category_id\" is missing and does not have an android:defaultValue");
        }
        assetTypeFragmentArgs.arguments.put("category_id", bundle.getString("category_id"));
        if (!bundle.containsKey("category_name")) {
            throw new IllegalArgumentException("Required argument \"category_name\" is missing and does not have an android:defaultValue");
        }
        assetTypeFragmentArgs.arguments.put("category_name", bundle.getString("category_name"));
        if (!bundle.containsKey("is_subtype")) {
            throw new IllegalArgumentException("Required argument \"is_subtype\" is missing and does not have an android:defaultValue");
        }
        // getBoolean yields false when the stored value is not a Boolean, so only the key's
        // presence is enforced here.
        assetTypeFragmentArgs.arguments.put("is_subtype", bundle.getBoolean("is_subtype"));
        if (bundle.containsKey("location_id")) {
            String locationId = bundle.getString("location_id");
            // Unlike the two category strings, location_id is rejected when it is present but
            // null.
            if (locationId == null) {

                throw new IllegalArgumentException("Argument \"location_id\" is marked as non-null but was passed a null value.");
            } else {
                assetTypeFragmentArgs.arguments.put("location_id", locationId);
                // Checked only after location_id has passed, so a Bundle missing both keys reports
                // location_id.
                if (!bundle.containsKey("isTaskAssigned")) {
                    throw new IllegalArgumentException("Required argument \"isTaskAssigned\" is missing and does not have an android:defaultValue");
                }
                assetTypeFragmentArgs.arguments.put("isTaskAssigned", bundle.getBoolean("isTaskAssigned"));
                return assetTypeFragmentArgs;
            }
        } else {

            throw new IllegalArgumentException("Required argument \"location_id\" is missing and does not have an android:defaultValue");
        }
    }

    public final String getCategoryId()
    {
        return (String)this.arguments.get("category_id");
    }

    public final String getCategoryName()
    {
        return (String)this.arguments.get("category_name");
    }

    public final boolean isSubtype()
    {
        return ((Boolean)this.arguments.get("is_subtype")).booleanValue();
    }

    public final boolean isTaskAssigned()
    {
        return ((Boolean)this.arguments.get("isTaskAssigned")).booleanValue();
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
        // Exact class match, so only another AssetTypeFragmentArgs can compare equal.
        if (obj != null && AssetTypeFragmentArgs.class == obj.getClass())
        {
            AssetTypeFragmentArgs assetTypeFragmentArgs = (AssetTypeFragmentArgs)obj;
            if (this.arguments.containsKey("category_id") != assetTypeFragmentArgs.arguments.containsKey("category_id"))
            {
                return false;
            }
            // Category strings use null-safe equals, so two null ids match but a null id and a
            // non-null id do not.
            if (getCategoryId() != null ? !getCategoryId().equals(assetTypeFragmentArgs.getCategoryId()) : assetTypeFragmentArgs.getCategoryId() != null)
            {
                return false;
            }
            if (this.arguments.containsKey("category_name") != assetTypeFragmentArgs.arguments.containsKey("category_name"))
            {
                return false;
            }
            if (getCategoryName() != null ? !getCategoryName().equals(assetTypeFragmentArgs.getCategoryName()) : assetTypeFragmentArgs.getCategoryName() != null)
            {
                return false;
            }
            if (this.arguments.containsKey("is_subtype") != assetTypeFragmentArgs.arguments.containsKey("is_subtype"))
            {
                return false;
            }
            if (isSubtype() != assetTypeFragmentArgs.isSubtype())
            {
                return false;
            }
            if (this.arguments.containsKey("location_id") != assetTypeFragmentArgs.arguments.containsKey("location_id"))
            {
                return false;
            }
            if (getLocationId() != null ? !getLocationId().equals(assetTypeFragmentArgs.getLocationId()) : assetTypeFragmentArgs.getLocationId() != null)
            {
                return false;
            }
            if (this.arguments.containsKey("isTaskAssigned") != assetTypeFragmentArgs.arguments.containsKey("isTaskAssigned"))
            {
                return false;
            }
            return isTaskAssigned() == assetTypeFragmentArgs.isTaskAssigned();
        } else
        {
            return false;
        }
    }

    @Override
    public final int hashCode()
    {
        int categoryNameHash;
        int subtypeHash;
        int locationIdHash;
        int taskAssignedHash;
        int result;
        int categoryIdHash;
        if (getCategoryId() != null)
        {
            categoryIdHash = getCategoryId().hashCode();
        } else
        {
            categoryIdHash = 0;
        }
        if (getCategoryName() != null)
        {
            categoryNameHash = getCategoryName().hashCode();
        } else
        {
            categoryNameHash = 0;
        }
        if (isSubtype())
        {
            subtypeHash = 1;
        } else
        {
            subtypeHash = 0;
        }
        if (getLocationId() != null)
        {
            locationIdHash = getLocationId().hashCode();
        } else
        {
            locationIdHash = 0;
        }
        if (isTaskAssigned())
        {
            taskAssignedHash = 1;
        } else
        {
            taskAssignedHash = 0;
        }
        // Each value is folded in by multiplying by 31 and adding, starting from 31. Booleans
        // count as 1 or 0 and null strings as 0, and int overflow wraps. With null category id and
        // name and both flags false, the result is 31^5 + 31 × locationId hash, which is 28629151
        // + 31 × getLocationId().hashCode().
        result = ((((categoryIdHash + 31) * 31 + categoryNameHash) * 31 + subtypeHash) * 31 + locationIdHash) * 31 + taskAssignedHash;
        return result;
    }

    @Override
    public final String toString()
    {
        return "AssetTypeFragmentArgs{categoryId=" + getCategoryId() + ", categoryName=" + getCategoryName() + ", isSubtype=" + isSubtype() + ", locationId=" + getLocationId() + ", isTaskAssigned=" + isTaskAssigned() + "}";
    }
}

/*
 * Describes one navigation step along the open_asset_type action. The constructor fills a HashMap
 * with five named arguments, getArguments copies them into a Bundle for the navigator, and
 * getActionId names the action. is_subtype is fixed to true rather than taken from the caller. The
 * Bundle keys are the ones AssetTypeFragmentArgs.fromBundle requires, so the receiving side can
 * rebuild the same five values. hashCode and toString also fold in the action id.
 */
package app.assetcreate.details;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.obmevia.sightplanmobile.R;
import java.util.HashMap;

public final class OpenAssetTypeAction
    implements NavDirections
{

    /**
     * Filled by the constructor, which sets all five keys whenever it returns normally. The
     * getters cast the entries back to String or Boolean.
     */
    public final HashMap arguments = new HashMap();

    /**
     * categoryId and categoryName may be null and are passed on as they are; only locationId is
     * checked.
     */
    public OpenAssetTypeAction(String categoryId, String categoryName, String locationId, boolean isTaskAssigned)
    {
        this.arguments.put("category_id", categoryId);
        this.arguments.put("category_name", categoryName);
        // Fixed to true, so the receiving AssetTypeFragmentArgs reads isSubtype() as true.
        this.arguments.put("is_subtype", Boolean.TRUE);
        // This check runs after three entries are already stored, but throwing discards the
        // half-filled object, so no caller ever sees it.
        if (locationId == null)
        {
            throw new IllegalArgumentException("Argument \"location_id\" is marked as non-null but was passed a null value.");
        } else
        {
            this.arguments.put("location_id", locationId);
            // Autoboxed to Boolean, which the Boolean-cast getter and getArguments rely on.
            this.arguments.put("isTaskAssigned", isTaskAssigned);
            return;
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
        // Exact class test. Because getActionId returns one constant for this class, matching
        // classes also share the action id, so only the five map entries are compared.
        if (obj != null && OpenAssetTypeAction.class == obj.getClass())
        {
            OpenAssetTypeAction openAssetTypeAction = (OpenAssetTypeAction)obj;
            if (this.arguments.containsKey("category_id") != openAssetTypeAction.arguments.containsKey("category_id"))
            {
                return false;
            }
            if (getCategoryId() != null ? !getCategoryId().equals(openAssetTypeAction.getCategoryId()) : openAssetTypeAction.getCategoryId() != null)
            {
                return false;
            }
            if (this.arguments.containsKey("category_name") != openAssetTypeAction.arguments.containsKey("category_name"))
            {
                return false;
            }
            if (getCategoryName() != null ? !getCategoryName().equals(openAssetTypeAction.getCategoryName()) : openAssetTypeAction.getCategoryName() != null)
            {
                return false;
            }
            if (this.arguments.containsKey("is_subtype") != openAssetTypeAction.arguments.containsKey("is_subtype"))
            {
                return false;
            }
            if (isSubtype() != openAssetTypeAction.isSubtype())
            {
                return false;
            }
            if (this.arguments.containsKey("location_id") != openAssetTypeAction.arguments.containsKey("location_id"))
            {
                return false;
            }
            if (getLocationId() != null ? !getLocationId().equals(openAssetTypeAction.getLocationId()) : openAssetTypeAction.getLocationId() != null)
            {
                return false;
            }
            if (this.arguments.containsKey("isTaskAssigned") != openAssetTypeAction.arguments.containsKey("isTaskAssigned"))
            {
                return false;
            }
            return isTaskAssigned() == openAssetTypeAction.isTaskAssigned();
        } else
        {
            return false;
        }
    }

    @Override
    public final int getActionId()
    {
        return R.id.open_asset_type;
    }

    @Override
    public final Bundle getArguments()
    {
        // Each key is copied only if it is present. Because the constructor sets all five, the
        // Bundle normally holds all five, with is_subtype true. A null category string is written
        // as a null entry, which AssetTypeFragmentArgs.fromBundle accepts because it checks only
        // presence for those keys.
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("category_id"))
        {
            bundle.putString("category_id", (String)this.arguments.get("category_id"));
        }
        if (this.arguments.containsKey("category_name"))
        {
            bundle.putString("category_name", (String)this.arguments.get("category_name"));
        }
        if (this.arguments.containsKey("is_subtype"))
        {
            bundle.putBoolean("is_subtype", ((Boolean)this.arguments.get("is_subtype")).booleanValue());
        }
        if (this.arguments.containsKey("location_id"))
        {
            bundle.putString("location_id", (String)this.arguments.get("location_id"));
        }
        if (this.arguments.containsKey("isTaskAssigned"))
        {
            bundle.putBoolean("isTaskAssigned", ((Boolean)this.arguments.get("isTaskAssigned")).booleanValue());
        }
        return bundle;
    }

    @Override
    public final int hashCode()
    {
        int categoryNameHash;
        int subtypeHash;
        int locationIdHash;
        int taskAssignedHash;
        int argumentsHash;
        int actionId;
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
        // Uses the same fold as AssetTypeFragmentArgs.hashCode over the five values, then one more
        // step adds the action id: result = argumentsHash × 31 + getActionId(). For example, with
        // argumentsHash 10 and an action id A, the result is 310 + A, wrapping on overflow.
        argumentsHash = ((((categoryIdHash + 31) * 31 + categoryNameHash) * 31 + subtypeHash) * 31 + locationIdHash) * 31 + taskAssignedHash;
        actionId = getActionId();
        result = argumentsHash * 31 + actionId;
        return result;
    }

    @Override
    public final String toString()
    {
        return "OpenAssetTypeAction(actionId=" + getActionId() + "){categoryId=" + getCategoryId() + ", categoryName=" + getCategoryName() + ", isSubtype=" + isSubtype() + ", locationId=" + getLocationId() + ", isTaskAssigned=" + isTaskAssigned() + "}";
    }
}

/*
 * Builds, once at class load, a table from each PendingAssetValidityState ordinal to a case
 * number: VALID to 1, INVALID to 2, and 0 for any other constant.
 */
package app.assetcreate.details;

import com.obmevia.sightplanmobile.assets.PendingAssetValidityState;

public abstract class ValidityStateSwitchMap
{

    public static final int $SwitchMap$com$obmevia$sightplanmobile$assets$PendingAssetValidityState[];

    static
    {
        int[] validityStateMap = new int[PendingAssetValidityState.values().length];
        try
        {
            validityStateMap[ PendingAssetValidityState.VALID.ordinal() ] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError) { }
        // A NoSuchFieldError is swallowed, so a constant absent at run time leaves its slot at 0.
        try
        {
            validityStateMap[ PendingAssetValidityState.INVALID.ordinal() ] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError) { }
        $SwitchMap$com$obmevia$sightplanmobile$assets$PendingAssetValidityState = validityStateMap;
    }
}

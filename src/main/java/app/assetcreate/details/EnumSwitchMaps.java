/*
 * Holds three static lookup tables, built once at class load, that turn an enum constant's ordinal
 * into a small case number for PendingAssetLoadedState, AssetFieldType and AssetErrorType. Each
 * table is sized to its enum's values() length. The listed constants get 1, 2 and so on, and every
 * other slot stays 0.
 */
package app.assetcreate.details;

import app.meltelix.AssetErrorType;

import com.obmevia.sightplanmobile.assets.creation.PendingAssetLoadedState;

public abstract class EnumSwitchMaps
{

    public static final int $SwitchMap$com$obmevia$sightplanmobile$assets$creation$PendingAssetLoadedState[];
    public static final int $SwitchMap$app$assetcreate$details$AssetFieldType[];
    public static final int $SwitchMap$app$assetcreate$ErrorType[];

    static
    {
        int[] loadedStateMap = new int[PendingAssetLoadedState.values().length];
        try
        {
            loadedStateMap[ PendingAssetLoadedState.LOADED.ordinal() ] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError) { }
        try
        {
            loadedStateMap[ PendingAssetLoadedState.ERROR.ordinal() ] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError) { }
        $SwitchMap$com$obmevia$sightplanmobile$assets$creation$PendingAssetLoadedState = loadedStateMap;
        // AssetFieldType.NONE gets no entry, so by ordinal the table reads [0, 2, 3, 1, 4]: NONE
        // 0, PLACE 2, TAGS 3, ASSET_TYPE 1, MAKE 4.
        int[] fieldTypeMap = new int[AssetFieldType.values().length];
        try
        {
            fieldTypeMap[ AssetFieldType.ASSET_TYPE.ordinal() ] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError) { }
        try
        {
            fieldTypeMap[ AssetFieldType.PLACE.ordinal() ] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError) { }
        try
        {
            fieldTypeMap[ AssetFieldType.TAGS.ordinal() ] = 3;
        }
        catch (NoSuchFieldError noSuchFieldError) { }
        try
        {
            fieldTypeMap[ AssetFieldType.MAKE.ordinal() ] = 4;
        }
        catch (NoSuchFieldError noSuchFieldError) { }
        $SwitchMap$app$assetcreate$details$AssetFieldType = fieldTypeMap;
        int[] errorTypeMap = new int[AssetErrorType.values().length];
        try
        {
            errorTypeMap[ AssetErrorType.ADDRESS_ERROR.ordinal() ] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError) { }
        try
        {
            errorTypeMap[ AssetErrorType.FAIL_ERROR.ordinal() ] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError) { }
        $SwitchMap$app$assetcreate$ErrorType = errorTypeMap;
    }
}

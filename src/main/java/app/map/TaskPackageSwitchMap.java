/*
 * Maps TaskList (ordinal 1) to 1 and PackageList (ordinal 0) to 2, the reverse of declaration
 * order; AssetList's slot stays 0, unlike any listed constant.
 */
package app.map;

// Ordinal lookup table for switches over ListType.
public abstract class TaskPackageSwitchMap {
    public static final int[] $SwitchMap$app$map$ListType;

    static {
        int[] mapping = new int[ListType.values().length];
        try {
            mapping[ListType.TaskList.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ListType.PackageList.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$map$ListType = mapping;
    }
}

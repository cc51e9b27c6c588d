/*
 * Maps each ListType ordinal to a case number in declaration order: PackageList (ordinal 0) gives
 * 1, TaskList 2, AssetList 3.
 */
package app.map;

// Ordinal lookup table for switches over ListType.
public abstract class AllListTypesSwitchMap {
    public static final int[] $SwitchMap$app$map$ListType;

    static {
        int[] mapping = new int[ListType.values().length];
        // Catching NoSuchFieldError leaves a constant missing at run time at 0 and lets the other
        // entries still fill.
        try {
            mapping[ListType.PackageList.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ListType.TaskList.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ListType.AssetList.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$map$ListType = mapping;
    }
}

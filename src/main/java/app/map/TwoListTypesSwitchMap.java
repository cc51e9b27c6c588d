/*
 * Maps PackageList (ordinal 0) to 1 and TaskList (ordinal 1) to 2; AssetList's slot keeps 0, the
 * value no listed constant receives.
 */
package app.map;

// Ordinal lookup table for switches over ListType.
public abstract class TwoListTypesSwitchMap {
    public static final int[] $SwitchMap$app$map$ListType;

    static {
        int[] mapping = new int[ListType.values().length];
        try {
            mapping[ListType.PackageList.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ListType.TaskList.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$map$ListType = mapping;
    }
}

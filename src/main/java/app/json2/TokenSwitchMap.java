/*
 * Table from NestingMode ordinal to the case numbers 1, 2 and 3 for LIST, MAP and POLY_OBJ; every
 * other constant stays 0. Each store is guarded so a missing constant leaves its slot at 0.
 */
package app.json2;

public abstract class TokenSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[NestingMode.values().length];
        try {
            iArr[NestingMode.LIST.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[NestingMode.MAP.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[NestingMode.POLY_OBJ.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}

/*
 * Maps each TokenKind ordinal to a case number, basic to 1 and token to 2.
 */
package keys;

public abstract class EnumSwitchMap {
    // Case numbers for switches over TokenKind.
    public static final int[] $SwitchMap$keys$TokenKind = new int[TokenKind.values().length];

    static {
        // A constant missing at run time raises NoSuchFieldError, which is caught so that its slot
        // stays 0.
        try {
            $SwitchMap$keys$TokenKind[TokenKind.basic.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$keys$TokenKind[TokenKind.token.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}

/*
 * Two constants with ordinals 0 and 1, which EnumSwitchMap indexes.
 */
package keys;

public enum TokenKind {
    basic,
    token
}

/*
 * Two size choices, SMALL and DEFAULT, with no values or behavior attached.
 */
package app.cache;

public enum  SizeMode {
    SMALL,
    DEFAULT
}

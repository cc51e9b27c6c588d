/*
 * Four levels, in ordinal order: ALWAYS, UNKNOWN, MAYBE, NEVER.
 */
package app.likelihood;

public enum Likelihood {
    ALWAYS,
    UNKNOWN,
    MAYBE,
    NEVER;
}

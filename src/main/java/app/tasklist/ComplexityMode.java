/*
 * Two complexity choices, SIMPLE and ADVANCED, with no values attached.
 */
package app.tasklist;

public enum ComplexityMode
{
    SIMPLE,
    ADVANCED
}

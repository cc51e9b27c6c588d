/*
 * Abstract, memberless supertype shared by the ScreenStateA to ScreenStateF classes.
 */
package app.filtering;

public abstract class ScreenState {
}

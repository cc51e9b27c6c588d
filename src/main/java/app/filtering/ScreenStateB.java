/*
 * Memberless final ScreenState subtype, distinguished from its siblings solely by type.
 */
package app.filtering;

public final class ScreenStateB extends ScreenState {
}

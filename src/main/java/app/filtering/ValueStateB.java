/*
 * Final ListenerRegistry subclass with no members of its own; it inherits everything.
 */
package app.filtering;

import app.files2.ListenerRegistry;

public final class ValueStateB extends ListenerRegistry {
}

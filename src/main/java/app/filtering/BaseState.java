/*
 * Abstract class with no members, serving subclasses as a common type.
 */
package app.filtering;

public abstract class BaseState {
}

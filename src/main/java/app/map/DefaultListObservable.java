/*
 * Final LocationMapController subclass that adds no members, only a distinct type.
 */
package app.map;

public final class DefaultListObservable extends LocationMapController {
}

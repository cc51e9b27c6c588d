/*
 * Abstract base class with no members, state or behaviour.
 */
package app.serialization;

public abstract class SerializerCacheBase {

}

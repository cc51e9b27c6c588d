/*
 * Immutable wrapper for one KSerializer, as produced by SerializerFactory.
 */
package app.serialization;

import kotlinx.serialization.KSerializer;

public final class SerializerHolder {

    public final KSerializer<?> serializer;

    public SerializerHolder( KSerializer<?> serializer) {
        this.serializer = serializer;
    }
}

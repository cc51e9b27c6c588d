/*
 * Abstract hook that builds a kotlinx KSerializer from the serializers for a type's arguments.
 */
package app.json.config;

import java.util.List;

import kotlinx.serialization.KSerializer;

public abstract class SerializerFactory {
    public abstract KSerializer createSerializer(List typeArgumentsSerializers);
}

/*
 * Hands out the shared JsonPrimitiveSerializer instance as the serializer for JsonPrimitive.
 */
package app.json;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class JsonPrimitiveCompanion {
   @NotNull
   public final KSerializer<JsonPrimitive> serializer() {
      return JsonPrimitiveSerializer.INSTANCE;
   }
}

/*
 * Hands out the shared JsonObjectSerializer instance as the serializer for JsonObjectValue.
 */
package app.json;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class JsonObjectCompanion {
   @NotNull
   public final KSerializer<JsonObjectValue> serializer() {
      return JsonObjectSerializer.INSTANCE;
   }
}

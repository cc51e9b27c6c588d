/*
 * Hands out the shared JsonArraySerializer instance as the serializer for JsonArrayValue.
 */
package app.json;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class JsonArrayCompanion {
   @NotNull
   public final KSerializer<JsonArrayValue> serializer() {
      return JsonArraySerializer.INSTANCE;
   }
}

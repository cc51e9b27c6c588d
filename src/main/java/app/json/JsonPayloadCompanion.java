/*
 * Hands out the shared JsonPayloadSerializer instance as the serializer for JsonPayload.
 */
package app.json;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class JsonPayloadCompanion {
   @NotNull
   public final KSerializer<JsonPayload> serializer() {
      return JsonPayloadSerializer.INSTANCE;
   }
}

/*
 * Abstract root of the JSON value types, serialized through JsonPayloadSerializer; its static
 * Companion hands out that same serializer.
 */
package app.json;

import kotlinx.serialization.Serializable;

import org.jetbrains.annotations.NotNull;

@Serializable(with = JsonPayloadSerializer.class)
public abstract class JsonPayload {
   @NotNull
   public static final JsonPayloadCompanion Companion = new JsonPayloadCompanion();
}

/*
 * Abstract JsonPayload for single JSON values: each concrete subclass supplies its JSON text
 * through getJsonText, and toString returns that text unchanged.
 */
package app.json;

import kotlinx.serialization.Serializable;

import org.jetbrains.annotations.NotNull;

@Serializable(with = JsonPrimitiveSerializer.class)
public abstract class JsonPrimitive extends JsonPayload {
   @NotNull
   public static final JsonPrimitiveCompanion Companion = new JsonPrimitiveCompanion();

   @NotNull
   public abstract String getJsonText();

   @NotNull
   @Override
   public String toString() {
      return this.getJsonText();
   }
}

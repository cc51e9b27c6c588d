/*
 * Represents the JSON null literal as one shared JsonPrimitive whose text, and so its inherited
 * toString, is always "null"; serialization goes through JsonNullSerializer.
 */
package app.json;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

import org.jetbrains.annotations.NotNull;

@Serializable(with = JsonNullSerializer.class)
public final class JsonNullValue extends JsonPrimitive {
   @NotNull
   public static final JsonNullValue INSTANCE = new JsonNullValue();

   @NotNull
   @Override
   public String getJsonText() {
      return "null";
   }

   @NotNull
   public final KSerializer<JsonNullValue> serializer() {
      return JsonNullSerializer.INSTANCE;
   }
}

/*
 * Subclass of JsonElementBase that adds nothing of its own; its constructor passes the parent
 * holder and configuration straight to the base.
 */
package app.json;

import app.json.config.JsonConfiguration;

import org.jetbrains.annotations.NotNull;

public final class JsonObjectElement extends JsonElementBase {
   public JsonObjectElement(@NotNull JsonConfigHolder parent, @NotNull JsonConfiguration config) {
      super(parent, config);
   }
}

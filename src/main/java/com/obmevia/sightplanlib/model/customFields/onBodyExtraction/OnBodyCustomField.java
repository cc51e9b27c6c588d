/*
 * Holds one custom field read from a document's body: a definitions id and a nested value map,
 * which the extractor walks by path. Either may be null when the JSON lacks it.
 */
package com.obmevia.sightplanlib.model.customFields.onBodyExtraction;

import androidx.annotation.Nullable;

import java.util.Map;

public class OnBodyCustomField {

  private String definitionsId;
  private Map<String, Object> value;

  @Nullable
  public String getDefinitionsId() {
    return definitionsId;
  }

  @Nullable
  public Map<String, Object> getValue() {
    return value;
  }

  @Override
  public String toString() {
    return "OnBodyCustomField{" +
            "definitionsId='" + definitionsId + '\'' +
            ", value=" + value +
            '}';
  }

}

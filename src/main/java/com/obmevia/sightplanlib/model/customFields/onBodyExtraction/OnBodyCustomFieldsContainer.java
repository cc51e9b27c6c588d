/*
 * Wraps the customFields map that Moshi fills from a document's JSON, looked up by the access
 * point's entity namespace; it stays null when the document has no such key.
 */
package com.obmevia.sightplanlib.model.customFields.onBodyExtraction;

import androidx.annotation.Nullable;

import java.util.Map;

public class OnBodyCustomFieldsContainer {

  @Nullable
  private Map<String, OnBodyCustomField> customFields;

  @Nullable
  public Map<String, OnBodyCustomField> getCustomFields() {
    return customFields;
  }

  @Override
  public String toString() {
    return "OnBodyCustomFieldsContainer{" +
            "customFields=" + customFields +
            '}';
  }
}

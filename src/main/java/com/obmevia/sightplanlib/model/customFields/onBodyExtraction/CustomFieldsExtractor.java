package com.obmevia.sightplanlib.model.customFields.onBodyExtraction;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obmevia.sightplanlib.model.customFields.modeling.CustomFieldAccessPoint;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * Responsible for pulling {@link OnBodyCustomField}s(T) out of models.
 */
public class CustomFieldsExtractor {

  /**
   * Jackson writes the raw property map to a JSON string and Moshi reads that string back into the
   * typed container classes, so both mappers are needed for the conversion.
   */
  private final ObjectMapper objectMapper;

  private final JsonAdapter<OnBodyCustomField> onBodyCustomFieldJsonAdapter;
  private final JsonAdapter<OnBodyCustomFieldsContainer> onBodyCustomFieldsJsonAdapter;

  private final Moshi moshi;

  public CustomFieldsExtractor(ObjectMapper objectMapper, Moshi moshi) {
    this.objectMapper = objectMapper;
    this.moshi = moshi;

    JsonAdapter<OnBodyCustomField> onBodyCustomFieldJsonAdapter = moshi.adapter(OnBodyCustomField.class);
    this.onBodyCustomFieldJsonAdapter = onBodyCustomFieldJsonAdapter;
    JsonAdapter<OnBodyCustomFieldsContainer> onBodyCustomFieldFJsonAdapter = moshi.adapter(OnBodyCustomFieldsContainer.class);
    this.onBodyCustomFieldsJsonAdapter = onBodyCustomFieldFJsonAdapter;
  }

  /**
   * Extracts the On-Body custom fields via reading through an {@link Map} of document properties.
   *
   * @param entityMap produced by the object model (NOT NULL)
   * @return a parsed instance of {@link OnBodyCustomFieldsContainer}
   */
  @Nullable
  private OnBodyCustomFieldsContainer fromEntityMapGetCustomFields(Map<String, Object> entityMap) {
    String mapJsonString;
    try {
      // Going through a JSON string lets Moshi map the untyped property map onto
      // OnBodyCustomFieldsContainer. A failure in either step is logged and gives null, not an
      // exception.
      mapJsonString = objectMapper.writeValueAsString(entityMap);
    } catch (JsonProcessingException e) {
      Timber.e(e, "Failed to write document properties to String");
      return null;
    }

    OnBodyCustomFieldsContainer customFields;
    try {
      customFields = onBodyCustomFieldsJsonAdapter.fromJson(mapJsonString);
    } catch (IOException | JsonDataException e) {
      Timber.e(e, "Non-null json string from model produced IO error during CustomField parsing");
      return null;
    }

    return customFields;
  }

  /**
   * Extracts the On-Body custom field {@link OnBodyCustomField#value} from a known {@link OnBodyCustomFieldsContainer}.
   *
   * @param customFields    does not have to include the {@link CustomFieldAccessPoint#entityNamespace} (NOT NULL)
   * @param accessPoint     (NOT NULL)
   * @param type            expected value type (NOT NULL)
   * @return {@link OnBodyCustomField#value} at the given accessPoint, or `null`
   */
  @Nullable
  private <T> T fromOnBodyCustomFieldParseValue(@NonNull OnBodyCustomFieldsContainer customFields, @NonNull CustomFieldAccessPoint accessPoint, @NonNull Class<T> type) {
    // Each missing level ends the lookup with null: the container map, the namespace entry, its
    // value map, or the path.
    Map<String, OnBodyCustomField> customFieldsInternalMap = customFields.getCustomFields();
    if (customFieldsInternalMap == null) {
      return null;
    }

    // The field is chosen by the access point's namespace, not by the first component of the
    // entity path.
    OnBodyCustomField onBodyCustomField = customFieldsInternalMap.get(accessPoint.getEntityNamespace());
    if (onBodyCustomField == null) {
      return null;
    }

    Map<String, Object> tmpEntityMap = onBodyCustomField.getValue();
    if (tmpEntityMap == null) {
      return null;
    }

    String entityPath = accessPoint.getEntityPath();
    if (entityPath == null) {
      return null;
    }

    // split takes a regex, so the dot is quoted; unquoted it would match every character. Trailing
    // empty parts are dropped, so "ns.a." gives two parts.
    String[] entityPathComponents = entityPath.split(Pattern.quote("."));
    // The first component is always skipped, so at least two are needed; "ns" and "" are rejected
    // here.
    if (entityPathComponents.length <= 1) {
      Timber.e("EntityPath invalid - length - entityPath=[%s]", entityPath);
      return null;
    }

    // We found it on the root map, great! return.
    if (entityPathComponents.length == 2) {
      return returnAs(tmpEntityMap, entityPathComponents[1], type);
    }

    // The object of interest is likely within nested maps, dig deeper.
    String[] remainingKeys = Arrays.copyOfRange(entityPathComponents, 1, entityPathComponents.length);
    // Example: "ns.a.b.c" gives remaining keys [a, b, c]. Both a and b must hold maps, and c is
    // read from the innermost one.
    for (int i = 0; i < remainingKeys.length - 1; i++) {
      Object tempMap2MaybeEntityMap = tmpEntityMap.get(remainingKeys[i]);
      if (tempMap2MaybeEntityMap == null) {
        Timber.e("entityPath=[%s] did not produce value for key=[%s] in accessPoint=[%s]", entityPath, remainingKeys[i], accessPoint);
        return null;
      }

      if (!(tempMap2MaybeEntityMap instanceof Map)) {
        Timber.e("entityPath=[%s] did not produce a valid map object for key=[%s] in accessPoint=[%s]", entityPath, remainingKeys[i], accessPoint);
        return null;
      }

      tmpEntityMap = (Map<String, Object>) tempMap2MaybeEntityMap;
    }

    return returnAs(tmpEntityMap, entityPathComponents[entityPathComponents.length - 1], type);
  }

  /**
   * Returns the value at key as the caller's type, or null when the key is absent or holds another
   * type.
   */
  @Nullable
  private <T> T returnAs(@NonNull Map<String, Object> map, @NonNull String key, @NonNull Class<T> type) {
    try {
      return type.cast(map.get(key));
    } catch (ClassCastException e) {
      Timber.e(e, "Expected return type did not match entityPath=[%s]", map.get(key));
      return null;
    }
  }

  /**
   * Pulls the value of an {@link OnBodyCustomField} from the property map of a document model.
   *
   * @param entityModelMap property map of the document model (NOT NULL)
   * @param accessPoint    specifies the custom field to fetch (NOT NULL)
   * @param type           expected value type (NOT NULL)
   * @param <T>            expected value type
   * @return the custom field value, or null if it failed to pull the corresponding field.
   */
  @Nullable
  public <T> T getCustomFieldValue(@NonNull Map<String, Object> entityModelMap, @NonNull CustomFieldAccessPoint accessPoint, @NonNull Class<T> type) {
    // The whole property map is serialised again on every call, so repeated lookups on one model
    // repeat that work.
    OnBodyCustomFieldsContainer parsedCustomFieldsContainer = fromEntityMapGetCustomFields(entityModelMap);
    if (parsedCustomFieldsContainer == null) {
      Timber.v("Did not find custom values for entityMap=[%s]", entityModelMap);
      return null;
    }

    return fromOnBodyCustomFieldParseValue(parsedCustomFieldsContainer, accessPoint, type);
  }

}

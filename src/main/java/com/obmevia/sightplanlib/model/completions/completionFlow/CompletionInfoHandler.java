/*
 * Single-method callback that maps one org.json JSONObject to another and may throw JSONException.
 */
package com.obmevia.sightplanlib.model.completions.completionFlow;

import org.json.JSONException;
import org.json.JSONObject;

public interface CompletionInfoHandler {

    JSONObject onCompletionInfoResult(JSONObject jsonObject) throws JSONException;
}

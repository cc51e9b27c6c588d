package com.obmevia.sightplanlib.network;

import org.json.JSONObject;

/**
 * Result callback that carries the status code on both success and failure.
 */
public interface ObmeViaAPI$ObmeViaAPIJSONResponse {

    void onSuccess(int statusCode, JSONObject responseData);

    void onFailure(int statusCode, String errorMessage);

}

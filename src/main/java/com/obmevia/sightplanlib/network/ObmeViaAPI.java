/*
 * Declares the callback contracts of API requests: one receives do-not-disturb settings or a bare
 * failure, the other a response's status code with its JSON body or an error message.
 */
package com.obmevia.sightplanlib.network;

import com.obmevia.sightplanlib.model.doNotDisturb.DoNotDisturbSettingsModel;
import org.json.JSONObject;

/**
 * Holds the nested types DoNotDisturbListener, ObmeViaAPIJSONResponse.
 */
public class ObmeViaAPI {

    public interface DoNotDisturbListener {
        void onSuccess(DoNotDisturbSettingsModel doNotDisturbSettingsModel);

        void onFailure();
    }

    public interface ObmeViaAPIJSONResponse {

        void onSuccess(int statusCode, JSONObject responseData);

        void onFailure(int statusCode, String errorMessage);

    }
}

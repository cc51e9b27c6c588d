/*
 * Runs debug actions that the server sends to the device, and asks the server for debug actions
 * that the device starts. handleNotification takes the endPoint from a push payload and accepts it
 * only if it lies under the REST client's base URL. It then does a blocking GET and passes the
 * body to handleResponsePayload. That method parses the JSON into a map and reads the debugAction
 * entry, with its optional s3Upload and actionMeta parts, into upload parameters. It hands the
 * command and those parameters to DiagnosticsHandler.forceDebugAction.
 * performMobileInitiatedDebugAction builds a similar map and sends it asynchronously, with a
 * MultiCallbackHandler as callback.
 */
package app.mobileaction;

import dallaRix.MultiCallbackHandler;

import diskcache.CacheEditor;

import app.network.RestApiClient;

import com.obmevia.sightplanlib.model.misc.SPDeployment;
import com.obmevia.sightplanlib.model.user.SPDeviceNotificationPreference;
import com.obmevia.sightplanlib.model.user.SPUser;
import com.obmevia.sightplanlib.util.Device;
import com.obmevia.sightplanmobile.AppAccess;
import com.obmevia.sightplanmobile.ObmeViaMobileApp;
import com.obmevia.sightplanmobile.application.AppComponent;

import actions.DebugCommand;
import actions.DiagnosticsHandler;

import app.di2.AppComponentImpl;
import app.files2.ListenerRegistry;
import app.media2.AppDate;
import app.database2.DatabaseManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;


import s3upload.UploadParams;


import timber.log.Timber;

public enum MobileActionHandler
{
    INSTANCE;

    public static final String MOBILE_ACTION_PAYLOAD_KEY_ENDPOINT = "endPoint";
    public static final String NOTIFICATION_TYPE_MOBILE_ACTION = "mobile-action";

    /**
     * Static bridge that lets callers outside the enum run the private payload handler on a given
     * instance.
     */
    public static void dispatchResponse(MobileActionHandler mobileActionHandler, ResponseBody responseBody)
    {
        mobileActionHandler.handleResponsePayload(responseBody);
    }

    /**
     * Each failure is logged and ends the method early, so no exception escapes. Nothing is
     * forwarded unless the type resolves and performAction is not false.
     */
    private void handleResponsePayload(ResponseBody responseBody)
    {
        // Stays null unless an s3Upload entry is present; an actionMeta entry depends on it.
        UploadParams uploadParams = null;
        Object payload = null;
        HashMap<String, Object> actionMap;
        try {
            // Reads the whole body into memory. If that fails, the IOException branch logs the
            // body object, because no text exists yet.
            String bodyText = responseBody.string();
            // payload first holds the raw text so the JSON error log can show the body that failed.
            payload = bodyText;
            Timber.v("Got response body:\n%s", payload);
            actionMap = ListenerRegistry.toMap(new JSONObject(bodyText));
            payload = actionMap;
        } catch(JSONException e) {
            Object[] objects = {payload};
            Timber.e((Throwable) e, "Failed to create JSON from response body!\n[%s]", objects);
            return;
        } catch(IOException e) {
            Object[] objects = {responseBody};
            Timber.e((Throwable) e, "Failed to create String from response body!\n[%s]", objects);
            return;
        } finally {
            // The body is closed on every path, including success, once its text has been read.
            responseBody.close();
        }
        // payload was last set to toMap's result, so this rejects a null map.
        if(payload == null) {
            Timber.e("Something went terribly wrong, and we have no action map. No action may be taken");
            return;
        }
        Object[] objects2 = {payload};
        Timber.v("Have debugActionMap : %s", objects2);
        Map<String, Object> debugActionMap;
        String completeService;
        DebugCommand commandEnum;
        try {
            // A missing or non-map debugAction, or a non-string field, throws here. The catch
            // below turns this into a logged return.
            debugActionMap = (Map) actionMap.get("debugAction");
            String type = (String) debugActionMap.get("type");
            // The end point is read but not used further
            String endPoint = (String) debugActionMap.get("endPoint");
            completeService = (String) debugActionMap.get("completeService");
            commandEnum = DebugCommand.typeForValue(type);
        } catch(Exception e) {
            Object[] objects3 = {payload};
            Timber.e((Throwable) e, "Could not parse debug action map. [%s]", objects3);
            return;
        }
        // A null command from typeForValue ends handling here.
        if(commandEnum == null) {
            Object[] objects4 = {payload};
            Timber.e("Failed to create a device debug action type! [%s]", objects4);
            return;
        }
        Object performActionValue = debugActionMap.get("performAction");
        // performAction defaults to true, and only a real Boolean false stops execution. A string
        // "false", for example, is ignored and the action still runs.
        boolean isPerformAction = true;
        if(performActionValue != null && performActionValue instanceof Boolean) {
            isPerformAction = ((Boolean) performActionValue).booleanValue();
        }
        if(!isPerformAction) {
            Object[] objects5 = {commandEnum.toString(), Boolean.valueOf(isPerformAction)};
            Timber.v("The [%s] action had a performAction of [%s]. Quitting before execution.", objects5);
            return;
        }
        Object s3Upload = debugActionMap.get("s3Upload");
        if(s3Upload != null) {
            try {
                UploadParams mobileActionUploadParams = UploadParams.fromMap((Map<String, Object>) s3Upload);
                uploadParams = mobileActionUploadParams;
                // The current session's user id is stamped on the upload. A failure anywhere in
                // this chain falls into the general catch below.
                String userId = ((AppComponentImpl) AppAccess.getAppComponent(ObmeViaMobileApp.appContext))
                        .getActiveUserSession().getCurrentUserCredentials().getUserId();
                if(userId == null) {
                    userId = "NO_USER";
                }
                mobileActionUploadParams.userId = userId;
                mobileActionUploadParams.deploymentId = SPDeployment.appDeploymentId;
                mobileActionUploadParams.deviceId = Device.getUUID().toString();
            } catch(IllegalArgumentException argIllegal) {
                Object[] objects6 = {s3Upload};
                Timber.e((Throwable) argIllegal, "Map construction failed from S3 upload! \n [%s]", objects6);
                return;
            } catch(Exception e) {
                Object[] objects7 = {s3Upload};
                Timber.e((Throwable) e, "Failed to parse out the mobileActionUploadParams object! \n [%s]", objects7);
                return;
            }
        }
        Object actionMeta = debugActionMap.get("actionMeta");
        if(actionMeta != null) {
            // The actionMeta values are written into the upload params, so actionMeta without
            // s3Upload is rejected.
            if(uploadParams == null) {
                Timber.e("Failed to handle action meta; no matching upload params!");
                return;
            }
            try {
                Map<String, String> actionMetaMap = (Map) actionMeta;
                String startDate = actionMetaMap.get("actionStartDate");
                if(startDate != null) {
                    uploadParams.startTime = AppDate.parseDate(startDate).getTime();
                }
                // Set even when locationFilter is absent, which leaves localPath null.
                uploadParams.localPath = actionMetaMap.get("locationFilter");
            } catch(Exception e) {
                Object[] objects8 = {actionMeta};
                Timber.e((Throwable) e, "Failed to parse out the actionMeta object! \n [%s]", objects8);
                return;
            }
        }
        // The editor carries completeService and the upload params, which may be null, to the
        // diagnostics handler.
        CacheEditor actionMetadata = new CacheEditor(0);
        actionMetadata.setCompleteService(completeService);
        actionMetadata.written = uploadParams;
        DiagnosticsHandler.forceDebugAction(commandEnum, actionMetadata);
    }

    /**
     * Takes a push notification payload. Everything that goes wrong is logged rather than thrown.
     */
    public void handleNotification(JSONObject notification)
    {
        if(!notification.has("endPoint")) {
            Timber.e("No endPoint payload! Can take no further action.");
        } else {
            try {
                String endPoint = notification.getString("endPoint");
                // The service's HTTP client fetches only URLs that start with its own base URL.
                if(!isServiceEndPoint(endPoint)) {
                    Object[] endPointArgs = {endPoint};
                    Timber.e("End point is not part of the configured service! [%s]", endPointArgs);
                    return;
                }
                OkHttpClient httpClient = RestApiClient.getInstance().service.httpClient;
                Request.Builder requestBuilder = RestApiClient.newJsonRequest(endPoint);
                requestBuilder.method("GET", null);
                Call httpCall = httpClient.newCall(requestBuilder.build());
                try {
                    // execute() blocks the calling thread until the response arrives.
                    Response response = httpCall.execute();
                    if(!response.isSuccessful()) {
                        Timber.e("Request was not successful!");
                        Object[] objArray = {response.code(), response.message(), response.request().url().toString()};
                        Timber.e("[%d] [%s] [%s]", objArray);
                        // Failed responses are closed here. On success, handleResponsePayload
                        // closes the body.
                        response.close();
                    } else {
                        ResponseBody responseBody = response.body();
                        if(responseBody == null) {
                            Timber.e("No response body for request!");
                        } else {
                            handleResponsePayload(responseBody);
                        }
                    }
                } catch(IOException e) {
                    Timber.e((Throwable) e, "Failed to properly execute device action call.");
                }
            } catch(JSONException e) {
                Timber.e((Throwable) e, "Could not parse end point url from payload object");
            }
        }
    }

    /**
     * Compares the prefix without regard to case, after making sure the base URL ends with a
     * slash. With a base ending in "/api", the prefix becomes ".../api/", so an endpoint under
     * ".../apix/" is refused.
     */
    private static boolean isServiceEndPoint(String endPoint)
    {
        if(endPoint == null) {
            return false;
        }
        String baseUrl = String.valueOf(RestApiClient.getInstance().service.baseUrl());
        if(baseUrl.isEmpty()) {
            return false;
        }
        if(!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        // Returns false when endPoint is shorter than the base URL, because the region cannot
        // match.
        return endPoint.regionMatches(true, 0, baseUrl, 0, baseUrl.length());
    }

    /**
     * Builds {"debugAction": {type, deviceNotificationPreferenceId, actionMeta: {actionStartDate,
     * locationFilter}}}. Null arguments are stored as null values. The map is serialised to JSON
     * and sent without blocking.
     */
    public void performMobileInitiatedDebugAction(DebugCommand debugCommand, SPUser sPUser, String locationFilter, String startDate)
    {
        HashMap map = new HashMap();
        HashMap map2 = new HashMap();
        map.put("debugAction", map2);
        map2.put("type", debugCommand.getValue());
        map2.put("deviceNotificationPreferenceId", SPDeviceNotificationPreference.buildId(sPUser));
        HashMap map3 = new HashMap();
        map2.put("actionMeta", map3);
        map3.put("actionStartDate", startDate);
        map3.put("locationFilter", locationFilter);
        AppComponent appComponent = AppAccess.getAppComponent(ObmeViaMobileApp.appContext);
        RestApiClient instance = RestApiClient.getInstance();
        String json = DatabaseManager.toJson(map);
        OkHttpClient oKHttpClient = instance.service.httpClient;
        Request.Builder sPRequest = RestApiClient.newJsonRequest(instance.service.baseUrl() + "api/v1/mobile_action/mobile_initiated");
        RestApiClient.setJsonBody(sPRequest, json);
        // enqueue returns at once, and the outcome is reported later to the MultiCallbackHandler.
        oKHttpClient.newCall(sPRequest.build()).enqueue(new MultiCallbackHandler(this, 23));
    }

}

/*
 * Shows one task's activity feed in a WebView. onCreateView reads the task id from the arguments
 * into modelId and sets up the WebView with JavaScript on and file access off. It then installs
 * ActivityWebViewClient and a WebBridge, and finally stores the user's auth cookie for the portal
 * origin. getOnlineUrl reads modelId, so onCreateView must run first, and getOfflineUrl points at
 * a bundled page. onActivityResult2 shows the message returned from a task edit as a snackbar.
 */
package app.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;

import androidx.annotation.Nullable;

import app.ui.ContextColorResolver;
import app.credentials.migration.UserCredentials;
import app.di2.AppComponentImpl;
import app.query.ActivityWebViewClient;
import app.query.BaseWebViewFragment;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.obmevia.sightplanmobile.AppAccess;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditRequestCodes;
import com.obmevia.sightplanmobile.feature.assignment.details.TaskFragmentOnActivityResult;

public class TaskActivityFeedFragment extends BaseWebViewFragment implements TaskFragmentOnActivityResult {

    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_activity_stream, container, false);

        appComponent = (AppComponentImpl) AppAccess.getAppComponent(getActivity());
        Bundle selectedArgument = getArguments();
        // Missing arguments and a missing PROGRESS_ITEM_ID both throw IllegalArgumentException, so
        // the fragment cannot be created without a task id.
        if (selectedArgument == null) {
            throw new IllegalArgumentException("TaskDetailActivityFragment arguments were not set!");
        }

        String taskIdValue = selectedArgument.getString("PROGRESS_ITEM_ID");
        if (taskIdValue != null) {
            // getOnlineUrl sends this value as the taskId query parameter.
            modelId = taskIdValue;
        } else {
            throw new IllegalArgumentException("TaskDetailActivityFragment Task ID was not set!");
        }

        webView = root.findViewById(R.id.activity_stream_webview);

        // A transparent background lets whatever is behind the WebView show through where the page
        // draws none.
        webView.setBackgroundColor(getResources().getColor(android.R.color.transparent, requireContext().getTheme()));


        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.setWebViewClient(new ActivityWebViewClient(this));
        // Page script reaches the bridge as the global ObmeViaMobileContext. Its onInjectHeaders
        // hands the work to the main thread.
        webView.addJavascriptInterface(new WebBridge(webView), "ObmeViaMobileContext");

        UserCredentials userCredentials = appComponent.getDatabase().loadCredentials();

        // Set the cookie manager for SP API access
        appComponent.inject();
        CookieManager cookieManager = CookieManager.getInstance();
        // Lets this WebView accept and send cookies for origins other than the top page's.
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        // Requests the page makes to the portal origin then carry the stored auth cookie.
        cookieManager.setCookie("https://app.portal.example/", userCredentials.getAuthCookie());

        return root;
    }

    @Override
    public final String getOnlineUrl() {
        appComponent.inject();
        // For example, with modelId 42 the result ends in mobile/activity_feed/index?taskId=42.
        // The path is appended unencoded, while the query value is encoded, so a space in the id
        // becomes %20.
        return Uri.parse("https://app.portal.example/")
                .buildUpon()
                .appendEncodedPath("mobile/activity_feed" + "/index")
                .appendQueryParameter("taskId", modelId)
                .build()
                .toString();
    }

    @Override
    public final String getOfflineUrl() {
        // A page packaged in the app's assets, which needs no network.
        return "file:///android_asset/html/activity_stream_offline.html";
    }

    @Override
    public final void onActivityResult2(int requestCode, int resultCode, @Nullable Intent data) {
        // A snackbar appears only when the request code is an edit code, the result is RESULT_OK
        // and a non-null "message" extra is present. Cancelled or other results change nothing.
        if (TaskEditRequestCodes.codeIsForEdit(requestCode)) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getStringExtra("message") != null) {
                    // Show snackbar
                    Snackbar snackbar = Snackbar.make(
                            requireView(),
                            data.getStringExtra("message"),
                            BaseTransientBottomBar.LENGTH_SHORT
                    );
                    // The colour is resolved through the current context before it is applied to
                    // the snackbar's view.
                    snackbar.getView().setBackgroundColor(ContextColorResolver.resolveColor(requireContext(), R.color.array4));
                    snackbar.show();
                }

            }
        }
    }

}

package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.obmevia.sightplanmobile.authentication.ui.SSOJavaScriptInterfaceKt;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** Signing in, as the start leads to it: the sign-in screen, the first sync, the main screen. */
public class SignInJobTest extends JobTest {
    @Test
    public void signingInOpensTheTaskListOfTheUsersSite() throws Exception {
        signIn("maple-court-1");
        app.command("wait 30 No heat");
        assertEquals("MainActivity", app.current().getClass().getSimpleName());
        assertNotNull(app.find("Maple Court Apartments"));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageOnTheSignInScreen() throws Exception {
        signIn("maple-court-9");
        assertEquals("AuthenticationActivity", app.current().getClass().getSimpleName());
        assertNotNull(app.find("The email or password you entered is incorrect."));
    }

    @Test
    public void theOrganisationLookupReturnsToTheSignInFormForThatOrganisation() throws Exception {
        app.start();
        app.command("swipe view_pager_2 left");
        app.command("tap Skip tips");
        app.command("tap Sign in with Single sign-on");
        app.command("type assignment_form_9 maple property");
        app.command("tap single_sign_on_organization_lookup_layout_include1");
        app.command("wait 10 form_binding_10");
        assertNotNull(app.find("form_binding_10"));
        assertTrue(String.valueOf(((TextView) app.find("form_binding_13")).getText()).contains("Maple Property Group"));
    }

    @Test
    public void aUserWithASecondFactorSignsInWithTheCodeSentToThem() throws Exception {
        signIn("taylor.brooks@example.com", "pine-hollow-2");
        app.command("wait 10 toolbar_form_binding_2");
        // the code's screen (AuthenticationMFAFragment)
        app.command("type toolbar_form_binding_2 246 810");
        app.command("tap form_binding_4");
        app.command("wait 30 Open menu");
        assertEquals("MainActivity", app.current().getClass().getSimpleName());
        assertNotNull(app.find("Pine Hollow Lofts"));
    }

    /**
     * An organisation with single sign-on: the lookup opens its identity provider's page in the
     * app's web view. The host runs no web engine, so this test does the page's part as a web view
     * would: the form sent with the user's password, the session cookie kept, the finished page's
     * load reported to the app's web client and its script's call made on the app's interface.
     */
    @Test
    public void aUserOfAnOrganisationWithSingleSignOnSignsInOnItsPage() throws Exception {
        app.start();
        app.command("tap onboarding_bottom_button");
        app.command("tap Sign in with Single sign-on");
        app.command("type assignment_form_9 juniper");
        app.command("tap single_sign_on_organization_lookup_layout_include1");
        app.command("wait 3");
        WebView web = (WebView) app.find("web_view");
        String login = System.getProperty("server.url") + "saml/juniper-living/login";
        assertEquals(login, shadowOf(web).getLastLoadedUrl());

        HttpURLConnection form = (HttpURLConnection) new URL(login).openConnection();
        form.setInstanceFollowRedirects(false);
        form.setRequestMethod("POST");
        form.setDoOutput(true);
        form.getOutputStream().write("username=jamie.ortiz%40example.com&password=juniper-1".getBytes(StandardCharsets.UTF_8));
        assertEquals(303, form.getResponseCode());
        String complete = form.getHeaderField("Location");
        String cookie = form.getHeaderField("Set-Cookie").split(";")[0];
        CookieManager.getInstance().setCookie(complete, cookie);
        HttpURLConnection landed = (HttpURLConnection) new URL(complete).openConnection();
        landed.setRequestProperty("Cookie", cookie);
        String page;
        try (InputStream in = landed.getInputStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher call = Pattern.compile("onSamlSuccessParamsLoaded\\(JSON.stringify\\((.*)\\)\\);").matcher(page);
        assertTrue(call.find());
        shadowOf(web).getWebViewClient().onPageFinished(web, complete);
        ((SSOJavaScriptInterfaceKt) shadowOf(web).getJavascriptInterface("ObmeViaMobileContext")).onSamlSuccessParamsLoaded(call.group(1));
        app.command("wait 15");

        assertEquals("MainActivity", app.current().getClass().getSimpleName());
        assertNotNull(app.find("Pine Hollow Lofts"));
    }
}

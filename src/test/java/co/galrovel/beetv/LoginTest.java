/*
 * Drives the login, venue selection, registration and Foursquare sign-in screens against a Host
 * server started fresh from the sample seed before each test. login builds LoginActivity and
 * submits an e-mail and password through type, which fills fields in order and clicks a button.
 * next and alert poll for the next started activity or the latest alert dialog's message, and
 * error reads a field's error text. Outcomes are checked through what Utils and the preferences
 * have saved, the result codes and intents, and whether fields, buttons and dialogs are shown.
 */
package co.galrovel.beetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;

import co.galrovel.beetv.Model.Credentials;
import co.galrovel.beetv.Service.FourSquareService;
import co.galrovel.beetv.Utils.Utils;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The venue id that picking the list's second row must save, and the venue given to
     * Host.signIn for the saved-login tests.
     */
    private static final String LION = "506f7182f964a520a6b628e3";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void server() throws Exception {
        Host.server(Host.SAMPLE);
    }

    private LoginActivity login(String email, String password) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.btLogin, new int[]{R.id.etEmail, R.id.etPassword}, email, password);
        return a;
    }

    private static void type(Activity a, int button, int[] fields, String... texts) {
        // texts pairs with fields by index, so texts needs at least as many entries as fields. An
        // empty fields array only clicks the button.
        for (int i = 0; i < fields.length; i++) {
            ((EditText) a.findViewById(fields[i])).setText(texts[i]);
        }
        a.findViewById(button).performClick();
    }

    private Intent next() throws Exception {
        // A one-element array lets the lambda store the intent it sees. The intent is captured on
        // the first non-null read, because the test uses the one the poll returned.
        Intent[] next = new Intent[1];
        Host.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    private String alert() throws Exception {
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static String error(Activity a, int field) {
        CharSequence e = ((EditText) a.findViewById(field)).getError();
        // null when the field shows no error, so assertNull checks that a field passed.
        return e == null ? null : e.toString();
    }

    @Test
    public void oneVenueAccountLogsInAndOpensMainScreen() throws Exception {
        login("lion@beetv.co", "lion12345");
        Intent next = next();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // This account has a single venue, so login goes straight to MainActivity and saves that
        // venue.
        assertEquals(app.getString(R.string.lion_venue_id), Utils.getVenueId(app));
        assertEquals("lion@beetv.co", Utils.getEmail(app));
        assertEquals("lion12345", Utils.getPassword(app));
        assertTrue(Utils.getPhiToken(app).startsWith("Bearer "));
        assertEquals("Lion Pub Beşiktaş", Utils.getVenueName(app));
        // saved from the venue validation
        assertTrue(Utils.getVenuePhoto(app).endsWith("/media/logo.png"));
        // Durations are in milliseconds, saved from the venue validation along with the design and
        // story period.
        assertEquals(12000, Utils.getPostDuration(app));
        assertEquals(15000, Utils.getCheckinDuration(app));
        assertEquals(2, Utils.getDesign(app));
        assertEquals(15, Utils.getStoryPeriod(app));
    }

    @Test
    public void severalVenuesOpenTheVenueListAndThePickedVenueGoesIn() throws Exception {
        LoginActivity a = login("demo@beetv.co", "demo12345");
        Intent select = next();
        assertEquals(SelectVenueActivity.class.getName(), select.getComponent().getClassName());

        SelectVenueActivity s = Robolectric.buildActivity(SelectVenueActivity.class, select).setup().get();
        ListView list = s.findViewById(R.id.lv_select_venue);
        // Position 1 holds the venue with a "- " prefix.
        assertEquals("- Lion Pub Beşiktaş", list.getItemAtPosition(1));
        list.performItemClick(null, 1, 1);
        assertTrue(s.isFinishing());
        // The activities were built on their own, so SelectVenueActivity's result code and intent
        // are handed to the login screen by hand, and it then opens MainActivity.
        shadowOf(a).receiveResult(select, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());

        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(LION, Utils.getVenueId(app));
        assertEquals("Lion Pub Beşiktaş", Utils.getVenueName(app));
        assertEquals(2, Utils.getDesign(app));
    }

    @Test
    public void savedTokenAndVenueValidateAndGoStraightIn() throws Exception {
        // The token and venue are saved before the screen opens, so it takes the saved-login path.
        Host.signIn("lion@beetv.co", "lion12345", LION);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertNotNull(Utils.getVenuePhoto(app)); // only the validation saves it
        // The e-mail field stays hidden while the saved login is validated.
        assertEquals(View.GONE, a.findViewById(R.id.etEmail).getVisibility());
    }

    @Test
    public void staleTokenShowsTheServerErrorAndTheFields() throws Exception {
        Host.signIn("lion@beetv.co", "lion12345", LION);
        Host.server(Host.SAMPLE); // a fresh server knows no token
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertEquals(app.getString(R.string.invalid_token), alert());
        assertEquals(View.VISIBLE, a.findViewById(R.id.etEmail).getVisibility());
        // null: no activity was started after the refusal.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-xhdpi") // the TV screen
    public void loginFormLiesOnTheTvScreen() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Running the main looper lets layout finish, so heights and positions are final.
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[]{R.id.etEmail, R.id.etPassword, R.id.btLogin}) {
            View field = a.findViewById(id);
            int[] at = new int[2];
            field.getLocationInWindow(at);
            // Each field must have a height and its bottom edge must lie within the 1080 px
            // screen.
            assertTrue(field.getHeight() > 0 && at[1] + field.getHeight() <= 1080);
        }
    }

    @Test
    public void badFieldsAreMarkedAndSentNothingWhileBoundsReachTheServer() throws Exception {
        // The e-mail has no top-level domain and the password is 6 characters, yet only the e-mail
        // error shows.
        LoginActivity a = login("lion@beetv", "lion12");
        assertEquals(app.getString(R.string.invalid_email), error(a, R.id.etEmail));
        assertNull(error(a, R.id.etPassword)); // stops at the first bad field
        for (String password : new String[]{"lion123", "lion12345678901234567"}) { // 7 and 21 characters
            type(a, R.id.btLogin, new int[]{R.id.etEmail, R.id.etPassword}, "lion@beetv.co", password);
            assertNull(error(a, R.id.etEmail));
            assertEquals(app.getString(R.string.invalid_password), error(a, R.id.etPassword));
        }
        // Only the password is retyped, and the valid e-mail stays. 20 characters passes the
        // check, so the request reaches the server.
        type(a, R.id.btLogin, new int[]{R.id.etPassword}, "lion1234567890123456"); // 20 characters, wrong
        assertNull(error(a, R.id.etPassword));

        // the server's INVALID_CREDENTIALS, in Utils.getErrorMessage's words, and no alert for the unsent ones
        assertEquals(app.getString(R.string.invalid_input), alert());
        Host.waitFor(() -> true);
        // Exactly one dialog was ever shown: the attempts stopped by field checks showed none.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // A refused login saves no token.
        assertNull(Utils.getPhiToken(app));
    }

    @Test
    public void noConnectionShowsNoConnectionOnAutoLoginAndOnLogin() throws Exception {
        Host.signIn("lion@beetv.co", "lion12345", LION);
        // With no active network info, both login paths report no connection before any request.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(app.getString(R.string.no_connection), alert());
        assertEquals(View.VISIBLE, a.findViewById(R.id.etEmail).getVisibility());

        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // No fields are typed: the button is clicked with the fields as they are.
        type(a, R.id.btLogin, new int[0]);
        // The second attempt shows a new dialog rather than leaving the first one up.
        assertTrue(first != ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(app.getString(R.string.no_connection), alert());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void noPushTokenShowsAnErrorAndTheFields() throws Exception {
        FirebaseMessaging fcm = FirebaseMessaging.getInstance();
        Object token = ReflectionHelpers.getField(fcm, "token");
        // FirebaseMessaging.getInstance() is shared, so the cleared token is put back in finally
        // for the tests after this one.
        ReflectionHelpers.setField(fcm, "token", null);
        try {
            LoginActivity a = login("lion@beetv.co", "lion12345");
            assertEquals(app.getString(R.string.err_unexpected), alert());
            // The button is enabled again and the progress bar gone, so the form can be submitted
            // again.
            assertTrue(a.findViewById(R.id.btLogin).isEnabled());
            assertEquals(View.GONE, a.findViewById(R.id.pbLogin).getVisibility());
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            ReflectionHelpers.setField(fcm, "token", token);
        }
    }

    private RegisterActivity register() {
        Intent intent = new Intent().setClassName(app, RegisterActivity.class.getName());
        // Resolving the explicit intent checks that RegisterActivity is declared in the manifest.
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    /**
     * Order matters to type: e-mail, password, then the repeated password.
     */
    private static final int[] REGISTER = {R.id.etEmailRegister, R.id.etPasswordRegister, R.id.etPasswordRepeatRegister};

    @Test
    public void registerCreatesTheAccountAndReturnsItsToken() throws Exception {
        RegisterActivity r = register();
        type(r, R.id.btRegister, REGISTER, "new@beetv.co", "new456789012345", "new456789012345"); // 15 characters
        // The screen finishes only after the server answers.
        Host.waitFor(r::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
        String token = shadowOf(r).getResultIntent().getStringExtra("token");
        // The saved token is "Bearer " followed by the token returned in the result intent.
        assertEquals("Bearer " + token, Utils.getPhiToken(app));
        // The new account can sign in through oauthWithCode with the "tv" client.
        assertTrue(FourSquareService.rfBeeTV.create(FourSquareService.class)
                .oauthWithCode(new Credentials("new@beetv.co", "new456789012345", "tv")).execute().isSuccessful());
    }

    @Test
    public void registerChecksFieldsInOrderAndStaysOnARefusal() throws Exception {
        RegisterActivity r = register();
        // Both the e-mail and the password are bad, and only the e-mail error shows, so the checks
        // stop at the first bad field.
        type(r, R.id.btRegister, REGISTER, "new@beetv", "new45", "x");
        assertEquals(app.getString(R.string.invalid_email), error(r, R.id.etEmailRegister));
        assertNull(error(r, R.id.etPasswordRegister));
        for (String password : new String[]{"new45", "new4567890123456"}) { // 5 and 16 characters
            type(r, R.id.btRegister, REGISTER, "new@beetv.co", password, password);
            assertNull(error(r, R.id.etEmailRegister));
            assertEquals(app.getString(R.string.invalid_password), error(r, R.id.etPasswordRegister));
        }
        // The lengths pass but the repeat differs, so only the repeat field is marked.
        type(r, R.id.btRegister, REGISTER, "new@beetv.co", "new456", "new457");
        assertNull(error(r, R.id.etPasswordRegister));
        assertEquals(app.getString(R.string.invalid_password_repeat), error(r, R.id.etPasswordRepeatRegister));
        assertTrue(r.findViewById(R.id.btRegister).isEnabled());

        // 6 characters pass; the server refuses the taken e-mail: no token, the screen stays
        type(r, R.id.btRegister, REGISTER, "demo@beetv.co", "new456", "new456");
        assertNull(error(r, R.id.etPasswordRepeatRegister));
        // The button is disabled while the request is in flight and is enabled again when the
        // refusal comes back.
        assertFalse(r.findViewById(R.id.btRegister).isEnabled());
        Host.waitFor(() -> r.findViewById(R.id.btRegister).isEnabled());
        assertFalse(r.isFinishing());
        assertNull(Utils.getPhiToken(app));

        // no server: the button comes back and the error says so
        Host.server(Host.SAMPLE).stop();
        type(r, R.id.btRegister, REGISTER, "new@beetv.co", "new456", "new456");
        Host.waitFor(() -> r.findViewById(R.id.btRegister).isEnabled());
        assertEquals(app.getString(R.string.no_connection), alert());
    }

    @Test
    public void foursquareRedirectWithCodeSavesItAndReturnsOk() throws Exception {
        WebViewActivity w = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        WebView wv = w.findViewById(R.id.wv_webview);
        // The page first loads Foursquare's authenticate address.
        assertTrue(shadowOf(wv).getLastLoadedUrl().startsWith("https://foursquare.com/oauth2/authenticate"));
        WebViewClient client = shadowOf(wv).getWebViewClient();

        // A finished page without a code saves nothing.
        client.onPageFinished(wv, "https://foursquare.com/login");
        assertNull(Utils.getFoursquareCode(app));
        // The redirect carries the code as its query parameter, and the activity saves it,
        // exchanges it and finishes with RESULT_OK.
        client.onPageFinished(wv, "http://localhost/?code=FSQ123");
        Host.waitFor(w::isFinishing);
        assertEquals("FSQ123", Utils.getFoursquareCode(app));
        assertEquals(Activity.RESULT_OK, shadowOf(w).getResultCode());
        String token = foursquareToken();
        assertNotNull(token);

        // an empty code: the exchange is refused, not signed in, and the saved token stays the earlier one
        WebViewActivity refused = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        WebView rwv = refused.findViewById(R.id.wv_webview);
        // The code parameter is present but empty.
        shadowOf(rwv).getWebViewClient().onPageFinished(rwv, "http://localhost/?code=");
        Host.waitFor(refused::isFinishing);
        // The empty code is still saved, as "".
        assertEquals("", Utils.getFoursquareCode(app));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(refused).getResultCode());
        assertEquals(token, foursquareToken());
    }

    private String foursquareToken() {
        // Reads the saved Foursquare token straight from the tv_util_prefs preferences file; null
        // when none is saved.
        return app.getSharedPreferences("tv_util_prefs", Context.MODE_PRIVATE).getString("foursquare_token", null);
    }
}

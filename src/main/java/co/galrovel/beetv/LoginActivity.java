/*
 * Signs a TV device in to a venue and then opens MainActivity, with a theme chosen by the saved
 * venue id. On start it empties the shared lists in Utils. It skips the form when a token and a
 * venue id are already saved and goes straight to venue validation. Otherwise login checks the
 * form, posts credentials and saves the token. It then picks a venue, directly or through
 * SelectVenueActivity, before goInAfterValidate checks it and saves its settings. createDevice
 * then gets a Firebase push token and registers the device. Every failure re-enables the button,
 * hides the progress bar, reveals the form and shows an alert.
 */
package co.galrovel.beetv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.galrovel.beetv.Model.ActivityVO;
import co.galrovel.beetv.Model.AnnouncementVO;
import co.galrovel.beetv.Model.BorsaVO;
import co.galrovel.beetv.Model.CampaignVO;
import co.galrovel.beetv.Model.Credentials;
import co.galrovel.beetv.Model.PushToken;
import co.galrovel.beetv.Model.ShowVO;
import co.galrovel.beetv.Model.Token;
import co.galrovel.beetv.Model.Venue;
import co.galrovel.beetv.Model.Visitor;
import co.galrovel.beetv.Service.FourSquareService;
import co.galrovel.beetv.Utils.Utils;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends Activity implements View.OnClickListener {
    /**
     * Progress bar shown while a request is running.
     */
    private ProgressBar pbLogin;
    /**
     * Created in onCreate and used by login and sendPushToken; goInAfterValidate builds its own
     * instance.
     */
    private FourSquareService service;

    private EditText etEmail, etPassword;
    private Button btnLoginEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme must be set before super.onCreate to apply; a null or unknown venue id gets
        // the Phi theme.
        if(Utils.getVenueId(this) != null) {
            if (Utils.getVenueId(this).equals(getString(R.string.mrgugar_venue_id))) {
                setTheme(R.style.MrgugarTheme);
            } else if (Utils.getVenueId(this).equals(getString(R.string.phi_venue_id))) {
                setTheme(R.style.PhiTheme);
            } else if (Utils.getVenueId(this).equals(getString(R.string.lion_venue_id))) {
                setTheme(R.style.LionThemeCompat);
            } else if (Utils.getVenueId(this).equals(getString(R.string.alircafe_venue_id))) {
                setTheme(R.style.AlirLoginThemeCompat);
            } else if (Utils.getVenueId(this).equals(getString(R.string.katibim_venue_id))) {
                setTheme(R.style.KatibimLoginThemeCompat);
            } else if (Utils.getVenueId(this).equals(getString(R.string.yesilcam_venue_id))  || Utils.getVenueId(this).equals(getString(R.string.yesilcam_sultanbeyli))) {
                // For the two Yesilcam ids this counter is bumped before the theme is read.
                Utils.countUpHaura(this);
                setTheme(Utils.getYesilcamTheme(this));
            } else if (Utils.getVenueId(this).equals(getString(R.string.hurda_venue_id))) {
                setTheme(R.style.HurdaThemeCompat);
            } else {
                setTheme(R.style.PhiTheme);
            }
        } else {
            setTheme(R.style.PhiTheme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // These two venues show no centred logo.
        if (Utils.getVenueId(this) != null && (Utils.getVenueId(this).equals(getString(R.string.alircafe_venue_id)) || Utils.getVenueId(this).equals(getString(R.string.katibim_venue_id)))) {
            findViewById(R.id.ivLogoCenterLogin).setVisibility(View.GONE);
        }

        // Empties the shared lists so each sign-in starts with no data from an earlier session.
        clearAllList();

        service = FourSquareService.rfBeeTV.create(FourSquareService.class);
        btnLoginEmail = findViewById(R.id.btLogin);
        pbLogin = findViewById(R.id.pbLogin);
        etEmail = findViewById(R.id.etEmail);
        etPassword = findViewById(R.id.etPassword);
        // The keyboard's Done action on the password field submits the form, the same as the
        // button.
        etPassword.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        btnLoginEmail.setOnClickListener(this);

        Typeface typefaceLight = Typeface.createFromAsset(getAssets(), "fonts/SF-Compact-Display-Ultralight.otf");
        etEmail.setTypeface(typefaceLight);
        etPassword.setTypeface(typefaceLight);

        String inToken = Utils.getPhiToken(this);
        String venueId = Utils.getVenueId(LoginActivity.this);




        // Prefills saved credentials; a saved password is only filled in when an email is also
        // saved.
        if (Utils.getEmail(this) != null)  {
            etEmail.setText(Utils.getEmail(this));
            if (Utils.getPassword(this) != null) {
                etPassword.setText(Utils.getPassword(this));
            }
        }

        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // One character removed and none added means a single deletion, which clears the
                // password; pasting over or deleting several characters at once does not.
                if (before == 1 && count == 0) {
                    etPassword.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // With both a token and a venue saved, the form stays hidden, since only showFields
        // reveals it, and it appears only if validation fails.
        if (inToken != null && venueId != null) {
            goInAfterValidate();
        } else {
            showFields();
        }

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The venue picked in SelectVenueActivity comes back under the "venue" extra; it is saved
        // the same way as the single-venue case in login and then validated.
        if (requestCode == 1063 && resultCode == RESULT_OK) {
            pbLogin.setVisibility(View.VISIBLE);
            Venue v = (Venue) data.getSerializableExtra("venue");
            Utils.saveVenueId(v.getIdentifier(), LoginActivity.this);
            Utils.saveVenueLat(v.getLat().floatValue(), LoginActivity.this);
            Utils.saveVenueLng(v.getLng().floatValue(), LoginActivity.this);
            Utils.saveVenueName(v.getName(), LoginActivity.this);
            goInAfterValidate();
        } else if (requestCode == 1061 && resultCode == RESULT_OK) {
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            finishAffinity();
        } else if (requestCode == 1062 && resultCode == RESULT_OK) {
            if (data != null) {
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finishAffinity();
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btLogin) {
            login();
        }
    }

    /**
     * Returns false so the event is not consumed and the keyboard still handles it; actions other
     * than Done do nothing.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                login();
                break;
        }
        return false;
    }

    /**
     * Each list is checked for null first, because clear would throw on a list that was never
     * created.
     */
    private void clearAllList() {
        if (Utils.actList != null)
            Utils.actList.clear();

        if (Utils.streamActList != null)
            Utils.streamActList.clear();

        if (Utils.campaignList != null)
            Utils.campaignList.clear();

        if (Utils.showList != null)
            Utils.showList.clear();

        if (Utils.blockedVisitorList != null)
            Utils.blockedVisitorList.clear();

        if (Utils.announcementList != null)
            Utils.announcementList.clear();

        if (Utils.borsaList != null)
            Utils.borsaList.clear();
    }

    /**
     * Exits early without a network; otherwise the push token is fetched asynchronously and handed
     * to sendPushToken when the task completes.
     */
    private void createDevice() {
        if (!isNetworkConnected()) {
            btnLoginEmail.setEnabled(true);
            pbLogin.setVisibility(View.GONE);
            showFields();
            getUserFailure(getString(R.string.no_connection));
        } else {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(this::sendPushToken);
        }
    }

    private void sendPushToken(Task<String> task) {
        // A failed task or a null token counts as an unexpected error, and no request is sent.
        if (task.isSuccessful() && task.getResult() != null) {
            // Registers the saved venue id with this device's push token, sending the saved token
            // with the request.
            service.createDevice(Utils.getPhiToken(this), new PushToken(Utils.getVenueId(this), task.getResult()))
                    .enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            if (response.isSuccessful()) {
                                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                // finishAffinity closes this activity and those below it in the
                                // task, so Back from MainActivity does not return here.
                                finishAffinity();
                            } else if (response.errorBody() != null) {
                                btnLoginEmail.setEnabled(true);
                                pbLogin.setVisibility(View.GONE);
                                showFields();
                                try {
                                    // A server error body is read as JSON and its "error_code" is
                                    // shown; an unreadable body or a missing key falls back to the
                                    // generic message.
                                    String responseJson = response.errorBody().string();

                                    JSONObject jsonObject = new JSONObject(responseJson);
                                    getUserFailure(jsonObject.getString("error_code"));
                                } catch (Exception e) {
                                    getUserFailure(getString(R.string.err_unexpected));
                                }
                            } else {
                                btnLoginEmail.setEnabled(true);
                                pbLogin.setVisibility(View.GONE);
                                showFields();
                                getUserFailure(getString(R.string.err_unexpected));
                            }
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            btnLoginEmail.setEnabled(true);
                            pbLogin.setVisibility(View.GONE);
                            showFields();
                            if (t instanceof SocketTimeoutException || t instanceof UnknownHostException) {
                                getUserFailure(getString(R.string.no_connection));
                            } else {
                                getUserFailure(getString(R.string.err_unexpected));
                            }
                        }
                    });
        } else {
            btnLoginEmail.setEnabled(true);
            pbLogin.setVisibility(View.GONE);
            showFields();
            getUserFailure(getString(R.string.err_unexpected));
        }
    }

    /**
     * Gets either a server error code or an already localised string, and passes both through
     * Utils.getErrorMessage before showing the alert.
     */
    private void getUserFailure(String errorCode) {
        Utils.showAlertDialog(getString(R.string.error), Utils.getErrorMessage(errorCode, this), getString(R.string.ok), LoginActivity.this, null);
    }

    private void goInAfterValidate() {
        if (!isNetworkConnected()) {
            btnLoginEmail.setEnabled(true);
            pbLogin.setVisibility(View.GONE);
            showFields();
            getUserFailure(getString(R.string.no_connection));
        } else {

            // Reads the token and venue id saved by login, by onActivityResult or by an earlier
            // session.
            String t = Utils.getPhiToken(this);
            String venueId = Utils.getVenueId(this);

            FourSquareService service = FourSquareService.rfBeeTV.create(FourSquareService.class);
            service.validateVenue(t, new Venue(venueId, "tv")).enqueue(new Callback<Venue>() {
                @Override
                public void onResponse(Call<Venue> call, Response<Venue> response) {
                    if (response.isSuccessful()) {
                        Venue v = response.body();
                        // The venue photo reference is saved as prefix and suffix joined together.
                        Utils.saveVenuePhoto(v.getPhotoPrefix() + v.getPhotoSuffix(), LoginActivity.this);

                        // Both durations are multiplied by 1000 before saving, so a value of 15 is
                        // stored as 15000.
                        Utils.savePostDuration(v.getPostDuration() * 1000, LoginActivity.this);
                        Utils.saveCheckinDuration(v.getCheckinDuration() * 1000, LoginActivity.this);
                        Utils.saveDesign(v.getDesign(), LoginActivity.this);
                        Utils.saveStoryPeriod(v.getStoryPeriod(), LoginActivity.this);

                        // Device registration starts only after every venue setting has been
                        // saved.
                        createDevice();
                    } else if (response.errorBody() != null) {
                        btnLoginEmail.setEnabled(true);
                        pbLogin.setVisibility(View.GONE);
                        showFields();
                        try {
                            String responseJson = response.errorBody().string();
                            JSONObject jsonObject = new JSONObject(responseJson);
                            getUserFailure(jsonObject.getString("error_code"));
                        } catch (Exception e) {
                            // The form was already revealed above, so only the button and progress
                            // bar are reset here.
                            btnLoginEmail.setEnabled(true);
                            pbLogin.setVisibility(View.GONE);
                            getUserFailure(getString(R.string.err_unexpected));
                        }
                    } else {
                        btnLoginEmail.setEnabled(true);
                        pbLogin.setVisibility(View.GONE);
                        showFields();
                        getUserFailure(getString(R.string.err_unexpected));
                    }
                }

                @Override
                public void onFailure(Call<Venue> call, Throwable t) {
                    btnLoginEmail.setEnabled(true);
                    pbLogin.setVisibility(View.GONE);
                    showFields();
                    if (t instanceof SocketTimeoutException || t instanceof UnknownHostException) {
                        getUserFailure(getString(R.string.no_connection));
                    } else {
                        getUserFailure(getString(R.string.err_unexpected));
                    }
                }
            });
        }
    }

    /**
     * True only when some active network exists; it does not check that the server can be reached.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null;
    }


    /**
     * The button is disabled at once so a second tap cannot send duplicate requests, and every
     * exit path enables it again.
     */
    private void login() {
        btnLoginEmail.setEnabled(false);
        pbLogin.setVisibility(View.VISIBLE);
        if (!isNetworkConnected()) {
            btnLoginEmail.setEnabled(true);
            pbLogin.setVisibility(View.GONE);
            getUserFailure(getString(R.string.no_connection));
        } else {
            // validate checks the untrimmed text while the request sends trimmed values. A
            // password of " abcdefg" is 8 characters and passes, but "abcdefg" is sent.
            if (!validate()) {
                btnLoginEmail.setEnabled(true);
                pbLogin.setVisibility(View.GONE);
            } else {
                service.oauthWithCode(new Credentials(etEmail.getText().toString().trim(), etPassword.getText().toString().trim(), "tv")).enqueue(new Callback<Token>() {
                    @Override
                    public void onResponse(Call<Token> call, Response<Token> response) {
                        if (response.isSuccessful()) {
                            // Email, password and token are saved before venue handling, because
                            // goInAfterValidate reads the token from storage.
                            Utils.saveEmail(etEmail.getText().toString().trim(),LoginActivity.this);
                            Utils.savePassword(etPassword.getText().toString().trim(),LoginActivity.this);
                            Utils.savePhiToken(response.body().getToken(), LoginActivity.this);
                            // Several venues open the selection screen with request code 1063.
                            // Exactly one is saved and validated directly. An empty list does
                            // nothing beyond resetting the form below.
                            if (response.body().getVenues().size() > 1) {
                                List<Venue> vl = response.body().getVenues();
                                ArrayList<Venue> venues = new ArrayList<>(vl);
                                // the chosen venue comes back in onActivityResult
                                startActivityForResult(new Intent(LoginActivity.this, SelectVenueActivity.class)
                                        .putExtra("venues", venues), 1063);
                            } else if (response.body().getVenues().size() > 0) {
                                Venue v = response.body().getVenues().get(0);
                                Utils.saveVenueId(v.getIdentifier(), LoginActivity.this);
                                Utils.saveVenueLat(v.getLat().floatValue(), LoginActivity.this);
                                Utils.saveVenueLng(v.getLng().floatValue(), LoginActivity.this);
                                Utils.saveVenueName(v.getName(), LoginActivity.this);
                                goInAfterValidate();
                            }
                            // Runs right after the selection screen or validation starts, both
                            // asynchronously, so the form and button return while those are still
                            // pending.
                            btnLoginEmail.setEnabled(true);
                            pbLogin.setVisibility(View.GONE);
                            showFields();
                        } else if (response.errorBody() != null) {
                            btnLoginEmail.setEnabled(true);
                            pbLogin.setVisibility(View.GONE);
                            showFields();
                            try {
                                String responseJson = response.errorBody().string();

                                JSONObject jsonObject = new JSONObject(responseJson);
                                getUserFailure(jsonObject.getString("error_code"));
                            } catch (Exception e) {
                                btnLoginEmail.setEnabled(true);
                                pbLogin.setVisibility(View.GONE);
                                getUserFailure(getString(R.string.err_unexpected));
                            }
                        } else {
                            btnLoginEmail.setEnabled(true);
                            pbLogin.setVisibility(View.GONE);
                            showFields();
                            getUserFailure(getString(R.string.err_unexpected));
                        }
                    }

                    @Override
                    public void onFailure(Call<Token> call, Throwable t) {
                        btnLoginEmail.setEnabled(true);
                        pbLogin.setVisibility(View.GONE);
                        showFields();
                        if (t instanceof SocketTimeoutException || t instanceof UnknownHostException) {
                            getUserFailure(getString(R.string.no_connection));
                        } else {
                            getUserFailure(getString(R.string.err_unexpected));
                        }
                    }
                });
            }
        }
    }




    /**
     * The email must be non-empty and match the whole email pattern before the password is checked
     * at all. The password length must be 8 to 20 inclusive, so 7 fails, 20 passes and 21 fails.
     * Each passing field has its error cleared.
     */
    public boolean validate() {

        String email = etEmail.getText().toString();
        String password = etPassword.getText().toString();
        if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            etEmail.setError(getString(R.string.invalid_email));
            return false;
        } else {
            etEmail.setError(null);

            if (password.isEmpty() || password.length() < 8  || password.length() > 20) {
                etPassword.setError(getString(R.string.invalid_password));
                return false;
            } else {
                etPassword.setError(null);
                return true;
            }
        }


    }


    /**
     * Swaps the centred logo for the top logo and reveals the inputs; calling it again changes
     * nothing.
     */
    private void showFields() {
        findViewById(R.id.ivLogoCenterLogin).setVisibility(View.GONE);
        findViewById(R.id.ivLogoLogin).setVisibility(View.VISIBLE);
        etEmail.setVisibility(View.VISIBLE);
        etPassword.setVisibility(View.VISIBLE);
        btnLoginEmail.setVisibility(View.VISIBLE);
    }

}

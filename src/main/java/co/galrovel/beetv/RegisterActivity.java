/*
 * Sign-up form that validates email, password and repeated password. It then sends Credentials
 * with client type "tv" through Retrofit's createUser call. On success it saves the returned
 * token, passes it back to the caller as the "token" extra with RESULT_OK, and closes. Any failure
 * shows an alert built from an error code. The register button is disabled while a request is
 * pending and re-enabled on every outcome.
 */
package co.galrovel.beetv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import co.galrovel.beetv.Model.Credentials;
import co.galrovel.beetv.Model.Token;
import co.galrovel.beetv.Service.FourSquareService;
import co.galrovel.beetv.Utils.Utils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends Activity {

    private EditText etEmail;
    private EditText etPassword;
    private EditText etPasswordRepeat;
    private Button btRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        etEmail = findViewById(R.id.etEmailRegister);
        etPassword = findViewById(R.id.etPasswordRegister);
        etPasswordRepeat = findViewById(R.id.etPasswordRepeatRegister);
        btRegister = findViewById(R.id.btRegister);

        btRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling before register blocks duplicate submissions, and every exit path of
                // register turns the button back on.
                btRegister.setEnabled(false);
                register();
            }
        });
    }

    /**
     * Checks fields in order and stops at the first one that fails. Each field that passes has its
     * error cleared, so stale error markers disappear.
     */
    public boolean validate() {
        String email = etEmail.getText().toString();
        // Only this field is trimmed, so a repeat entry with extra surrounding spaces fails the
        // equals check below.
        String password = etPassword.getText().toString().trim();
        String passwordRepeat = etPasswordRepeat.getText().toString();

        // Stops at the first invalid field
        if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            etEmail.setError(getString(R.string.invalid_email));
            return false;
        }
        etEmail.setError(null);

        // The trimmed length must be between 6 and 15 inclusive. For example, "abc12" (5
        // characters) is rejected and "abc123" is accepted.
        if (password.isEmpty() || password.length() < 6 || password.length() > 15) {
            etPassword.setError(getString(R.string.invalid_password));
            return false;
        }
        etPassword.setError(null);

        if (passwordRepeat.isEmpty() || !passwordRepeat.equals(password)) {
            etPasswordRepeat.setError(getString(R.string.invalid_password_repeat));
            return false;
        }
        etPasswordRepeat.setError(null);

        return true;
    }

    private void register() {
        if (!validate()) {
            btRegister.setEnabled(true);
            return;
        }

        Credentials credentials = new Credentials(etEmail.getText().toString().trim(), etPassword.getText().toString().trim(), "tv");
        // Retrofit on Android delivers these callbacks on the main thread, so they can touch views
        // directly.
        Call<Token> createCall = FourSquareService.rfBeeTV.create(FourSquareService.class).createUser(credentials);
        createCall.enqueue(new Callback<Token>() {
            @Override
            public void onResponse(Call<Token> call, Response<Token> createUserTokenResponse) {
                if (createUserTokenResponse.isSuccessful()) {
                    // A successful response is expected to carry a body containing the token.
                    Utils.savePhiToken(createUserTokenResponse.body().getToken(), RegisterActivity.this);

                    // Reusing the launching intent hands the caller back its own extras plus
                    // "token".
                    Intent intent = getIntent();
                    intent.putExtra("token", createUserTokenResponse.body().getToken());
                    setResult(Activity.RESULT_OK, intent);

                    // Going back finishes the activity, which delivers the result set just above.
                    onBackPressed();

                    btRegister.setEnabled(true);
                } else if (createUserTokenResponse.errorBody() != null) {
                    btRegister.setEnabled(true);

                    try {
                        // The error body is expected to be JSON with an "error_code" key. If it
                        // cannot be read or parsed, the exception message is passed on as the code
                        // instead.
                        JSONObject jErrorBody = new JSONObject(createUserTokenResponse.errorBody().string());
                        getUserFailure(jErrorBody.getString("error_code"));
                    } catch (Exception e) {
                        getUserFailure(e.getLocalizedMessage());
                    }
                } else {
                    btRegister.setEnabled(true);
                    getUserFailure(getString(R.string.err_unexpected));
                }
            }

            @Override
            public void onFailure(Call<Token> call, Throwable t) {
                btRegister.setEnabled(true);
                // Reached on network or I/O failure, when no HTTP response arrived at all.
                getUserFailure(getString(R.string.no_connection));
            }
        });
    }

    private void getUserFailure(String errorCode) {
        // The argument is a code, not display text, and Utils.getErrorMessage turns it into the
        // dialog message.
        Utils.showAlertDialog(getString(R.string.error), Utils.getErrorMessage(errorCode, this), getString(R.string.ok), RegisterActivity.this, null);
    }
}

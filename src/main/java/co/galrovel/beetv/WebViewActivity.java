/*
 * Signs in with an OAuth authorization code inside a WebView. It loads the provider's authenticate
 * page. When a finished page URL contains "?code=", it saves the code and exchanges it on a
 * background thread for an access token over HttpURLConnection. It then saves the token and sets
 * RESULT_OK. A main-thread Handler closes the activity once the exchange ends, whether or not it
 * succeeded. After a failed exchange this code sets no result.
 */
package co.galrovel.beetv;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import co.galrovel.beetv.Utils.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        WebView wv = findViewById(R.id.wv_webview);
        // JavaScript is turned on so the provider's sign-in page can run.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // onPageFinished can run for every page load, and only a URL carrying the code
                // starts the exchange.
                if (url.contains("?code=")) {
                    // Takes everything after "?code=", which is 6 characters long. For example,
                    // "…/?code=abc" gives "abc", and any later query parameters would stay
                    // attached.
                    String code = url.substring(url.indexOf("?code=") + 6);
                    Utils.saveFoursquareCode(code, WebViewActivity.this);
                    // Created on the main thread inside the WebView callback, so the close it
                    // triggers also runs on the main thread.
                    Handler h = new Handler() {

                        @Override
                        public void handleMessage(@NonNull Message msg) {
                            super.handleMessage(msg);
                            WebViewActivity.this.onBackPressed();
                        }
                    };
                    // Android forbids network calls on the main thread, so the token exchange runs
                    // on a new thread.
                    new Thread() {

                        @Override
                        public void run() {
                            super.run();

                            HttpURLConnection c = null;

                            try {
                                // The base URL can be overridden with the "beetv.foursquare.url"
                                // system property. The code is read back from storage, where it
                                // was saved just above.
                                String request = System.getProperty("beetv.foursquare.url", "https://foursquare.com/") + "oauth2/access_token?client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&grant_type=authorization_code&redirect_uri=http://localhost/&code=" + Utils.getFoursquareCode(WebViewActivity.this);
                                URL url = new URL(request);
                                c = (HttpURLConnection) url.openConnection();
                                BufferedReader bread = new BufferedReader(new InputStreamReader(c.getInputStream()));
                                StringBuilder result = new StringBuilder();
                                String line;
                                while ((line = bread.readLine()) != null) {
                                    result.append(line);
                                }
                                // The whole response is parsed as one JSON object. A missing
                                // "access_token" throws and skips setting the result.
                                JSONObject jObj = new JSONObject(result.toString());
                                Utils.saveFoursquareToken(jObj.getString("access_token"), WebViewActivity.this);
                                setResult(Activity.RESULT_OK);

                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                c.disconnect();
                                // Sent from finally, so the activity closes after both success and
                                // failure.
                                h.sendEmptyMessage(0);
                            }
                        }
                    }.start();
                }
            }
        });
        wv.loadUrl("https://foursquare.com/oauth2/authenticate?client_id=YOUR_CLIENT_ID&response_type=code&redirect_uri=http://localhost/");
    }
}

/*
 * Drives the app's screens in Robolectric on the real wall clock. It starts a StandInServer from a
 * seed file and points the beetv.<service>.url properties at it. It may prepare saved state for
 * the chosen job, then launches the first activity and fills and submits its form. The loop then
 * advances the main looper by real elapsed time, opens activities the app starts, closes finished
 * ones, picks a venue once the list has rows, and logs each screen's texts when they change. The
 * stack and startIntents lists stay in step index for index, acting as the back stack.
 */
package co.galrovel.beetv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import co.galrovel.beetv.Model.Credentials;
import co.galrovel.beetv.Model.Venue;
import co.galrovel.beetv.Service.FourSquareService;
import co.galrovel.beetv.Utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.StandInServer;

/**
 * The app's start: runs BeeTV in its host, Robolectric, against the stand-in server, the way a venue
 * uses it. Not part of the default test run; the README gives the command and its options
 * (-Dbeetv.seed, .email, .password, .venue, .minutes, .media, .job).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi") // a 1920x1080 TV screen
public class Start {
    /**
     * Controllers of opened, unfinished activities, oldest first; the last one is the screen
     * shown.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * The Intent each controller in stack was built from, at the same index, so a finished
     * activity's result can be handed back against the request that started it.
     */
    private final List<Intent> startIntents = new ArrayList<>();
    /**
     * Emptied whenever the top activity changes, so the next printScreen logs even if the text is
     * the same.
     */
    private String lastScreen = "";

    @Test
    public void run() throws Exception {
        File seed = new File(System.getProperty("beetv.seed", "stubs/standin/sample-seed.json"));
        String email = System.getProperty("beetv.email", "demo@beetv.co");
        String password = System.getProperty("beetv.password", "demo12345");
        String venue = System.getProperty("beetv.venue", "");
        // May be fractional: "0.5" gives a 30000 ms run.
        double minutes = Double.parseDouble(System.getProperty("beetv.minutes", "2"));
        // Seconds to milliseconds: "10" gives 10000, "2.5" gives 2500; the cast drops any fraction
        // of a millisecond.
        int mediaMs = (int) (Double.parseDouble(System.getProperty("beetv.media", "10")) * 1000);
        // Any value other than register, foursquare, autologin or login opens the launch activity
        // and leaves it untouched.
        String job = System.getProperty("beetv.job", "login");
        ShadowChoreographer.setPaused(true); // animation frames wait for the looper's clock, which follows the real clock
        System.setProperty("robolectric.areWindowsMarkedVisible", "true"); // shown windows, as on a device: TextClock ticks

        StandInServer server = StandInServer.start(seed, 0);
        for (String s : new String[]{"api", "phirs", "instagram", "weather", "foursquare"}) {
            // For example, weather requests go to server.url() + "weather/", and OWService appends
            // "weather" to that.
            System.setProperty("beetv." + s + ".url", server.url() + s + "/");
        }
        // Every media source reports a duration of mediaMs, and prepare takes 500 ms of looper
        // time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(mediaMs, 500));
        log("stand-in server at " + server.url() + ", seed " + seed);

        // Robolectric's SystemClock would otherwise start at its own fixed time, not the wall time
        // the loop below follows.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the host's clock starts at the real time
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (job.equals("register") || job.equals("foursquare")) { // activities Android starts by name from the manifest
            launch = new Intent().setClassName(app, getClass().getPackage().getName()
                    + (job.equals("register") ? ".RegisterActivity" : ".WebViewActivity"));
            // resolveActivity gives null when the manifest lacks the activity, so this line fails
            // at once in that case.
            log("resolved from the manifest: " + app.getPackageManager().resolveActivity(launch, 0).activityInfo.name);
        } else if (job.equals("autologin")) { // the token and venue an earlier login saved
            // Asks the API directly for the account's venues and saves the token for the first
            // venue whose name contains the beetv.venue text; if no name matches, nothing is
            // saved.
            for (Venue v : FourSquareService.rfBeeTV.create(FourSquareService.class)
                    .oauthWithCode(new Credentials(email, password, "tv")).execute().body().getVenues()) {
                if (v.getName().contains(venue)) {
                    Host.signIn(email, password, v.getIdentifier());
                    log("saved token and venue of " + v.getName());
                    break;
                }
            }
        }
        open(launch);
        Activity first = top();
        printScreen();
        if (job.equals("register")) {
            ((EditText) first.findViewById(R.id.etEmailRegister)).setText(email);
            ((EditText) first.findViewById(R.id.etPasswordRegister)).setText(password);
            ((EditText) first.findViewById(R.id.etPasswordRepeatRegister)).setText(password);
            log("register as " + email);
            // The click handler runs at once; any activity it starts is opened by the loop below.
            first.findViewById(R.id.btRegister).performClick();
        } else if (job.equals("foursquare")) { // the outside sign-in page: it ends on the redirect address with a code
            WebView wv = first.findViewById(R.id.wv_webview);
            log("sign-in page " + shadowOf(wv).getLastLoadedUrl() + " redirects to http://localhost/?code=standin-code");
            // Calls the activity's WebViewClient directly with the redirect address, as if that
            // page had loaded, so its code handling runs with no real page load.
            shadowOf(wv).getWebViewClient().onPageFinished(wv, "http://localhost/?code=standin-code");
        } else if (job.equals("login")) {
            ((EditText) first.findViewById(R.id.etEmail)).setText(email);
            ((EditText) first.findViewById(R.id.etPassword)).setText(password);
            log("login as " + email);
            first.findViewById(R.id.btLogin).performClick();
        }

        // The run ends at this wall time, or earlier if every activity finishes.
        long end = System.currentTimeMillis() + (long) (minutes * 60000);
        long last = System.currentTimeMillis();
        // Whole minutes since the epoch; from 12:00:59.9 to 12:01:00.0 it grows by one, so one
        // ACTION_TIME_TICK goes out, as the system sends each minute.
        long minute = last / 60000;
        while (System.currentTimeMillis() < end && !stack.isEmpty()) {
            Thread.sleep(50);
            long now = System.currentTimeMillis();
            // The choreographer is paused and the looper does not run by itself, so each pass
            // moves it forward by the real time passed; posted delays and frames then fire on real
            // time, to within the 50 ms sleep.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            if (now / 60000 != minute) {
                minute = now / 60000;
                app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            }
            Intent next;
            // Drains every activity started during that step; each one is pushed on top of the
            // last.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                open(next);
            }
            closeFinished();
            if (stack.isEmpty()) break; // the app's last screen finished
            // The ListView only has child rows after layout, so a nonzero child count means rows
            // are on screen; if no row matches, nothing is clicked and this check runs again on
            // the next pass.
            if (top() instanceof SelectVenueActivity && ((ListView) top().findViewById(R.id.lv_select_venue)).getChildCount() > 0) {
                printScreen(); // the venue list with its rows, before the pick
                pickVenue((ListView) top().findViewById(R.id.lv_select_venue), venue);
            }
            printScreen();
        }
        // An empty stack means the first activity finished; its result and the saved tokens and
        // code show what the job left behind.
        if (stack.isEmpty()) {
            Intent result = shadowOf(first).getResultIntent();
            log(first.getClass().getSimpleName() + " finished with result " + shadowOf(first).getResultCode()
                    + (result == null ? "" : ", token " + result.getStringExtra("token")) + ", saved token " + Utils.getPhiToken(app)
                    + ", Foursquare code " + Utils.getFoursquareCode(app) + ", Foursquare token "
                    + app.getSharedPreferences("tv_util_prefs", Context.MODE_PRIVATE).getString("foursquare_token", null));
        }
        log("done");
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws ClassNotFoundException {
        if (!stack.isEmpty()) {
            // The covered activity is paused and stopped, as Android does when another opens over
            // it.
            stack.get(stack.size() - 1).pause().stop();
        }
        // Needs an explicit component; the class is loaded by name from the test's class path.
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible.
        stack.add(Robolectric.buildActivity(c, intent).setup());
        startIntents.add(intent);
        lastScreen = "";
    }

    private void closeFinished() {
        // Walks from the top down, so each removal leaves the indices still to be visited
        // unchanged.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (!a.isFinishing()) continue;
            boolean wasTop = i == stack.size() - 1;
            ActivityController<? extends Activity> c = stack.remove(i);
            Intent started = startIntents.remove(i);
            // Only the top activity was resumed; the lower ones were already paused and stopped in
            // open.
            if (wasTop) c.pause().stop();
            c.destroy();
            if (wasTop && !stack.isEmpty()) {
                try {
                    // Delivers the result code and Intent to the new top's onActivityResult,
                    // matched against the Intent that started the finished activity.
                    shadowOf(top()).receiveResult(started, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // started with startActivity: no result to hand back
                }
                // The activity now on top comes back through restart and resume, as on returning
                // to it.
                stack.get(stack.size() - 1).restart().resume();
                lastScreen = "";
            }
        }
    }

    private void pickVenue(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            // Clicks the first row whose item text contains name; if none does, nothing happens.
            if (String.valueOf(list.getItemAtPosition(i)).contains(name)) {
                log("venue picked: " + list.getItemAtPosition(i));
                // With a null view, performItemClick still calls the list's OnItemClickListener
                // with position and id i.
                list.performItemClick(null, i, i);
                return;
            }
        }
    }

    private void printScreen() {
        Activity a = top();
        List<String> texts = new ArrayList<>();
        collect(a.getWindow().getDecorView(), texts);
        String screen = a.getClass().getSimpleName() + ": " + String.join(" | ", texts);
        // Logs only a change of screen, so the 50 ms loop does not repeat unchanged screens.
        if (!screen.equals(lastScreen)) {
            lastScreen = screen;
            log("screen " + screen);
        }
    }

    private static void collect(View v, List<String> texts) {
        // isShown is false if the view or any ancestor is hidden, so a hidden group's whole
        // subtree is skipped.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Newlines are flattened so each screen stays on one log line; texts come in
            // depth-first child order.
            texts.add(((TextView) v).getText().toString().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }

    private Activity top() {
        // Throws if the stack is empty; the callers only use it after an open or an emptiness
        // check.
        return stack.get(stack.size() - 1).get();
    }

    private static void log(String line) {
        // Stamped with the host's wall clock, not Robolectric's SystemClock.
        System.out.println(new SimpleDateFormat("HH:mm:ss").format(new Date()) + " " + line);
    }
}

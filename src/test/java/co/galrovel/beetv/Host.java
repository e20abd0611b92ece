package co.galrovel.beetv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import co.galrovel.beetv.Model.Credentials;
import co.galrovel.beetv.Model.Token;
import co.galrovel.beetv.Model.Venue;
import co.galrovel.beetv.Service.FourSquareService;
import co.galrovel.beetv.Utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/** Test helper: the stand-in server the app's addresses point at, and waiting for the app's network answers. */
public final class Host {
    public static final String SAMPLE = "stubs/standin/sample-seed.json";
    private static StandInServer server;
    private static int port;

    private Host() {
    }

    /** Starts the stand-in server afresh with the seed's data, on the port the app's services were built with. */
    public static StandInServer server(String seed) throws Exception {
        // The old server is stopped so its port and data are released first.
        if (server != null) {
            server.stop();
        }
        // The first call passes 0. Later calls pass the first run's port, because the Retrofit
        // instances kept the URLs they read when the interface was first used.
        server = StandInServer.start(new File(seed), port);
        port = Integer.parseInt(server.url().replaceAll(".*:(\\d+)/$", "$1"));
        // One property per service, e.g. beetv.api.url = server URL + "api/".
        for (String s : new String[]{"api", "phirs", "instagram", "weather", "foursquare"}) {
            System.setProperty("beetv." + s + ".url", server.url() + s + "/");
        }
        // Every video reports 5000 ms, so playback ends on schedule.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 100));
        return server;
    }

    /** Logs in through the app's service and saves what LoginActivity saves for the chosen venue. */
    public static void signIn(String email, String password, String venueId) throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        Token token = FourSquareService.rfBeeTV.create(FourSquareService.class)
                .oauthWithCode(new Credentials(email, password, "tv")).execute().body();
        Utils.savePhiToken(token.getToken(), c);
        // With no matching venue, only the token is saved. A repeated identifier saves the later
        // venue over the earlier one.
        for (Venue v : token.getVenues()) {
            if (v.getIdentifier().equals(venueId)) {
                Utils.saveVenueId(v.getIdentifier(), c);
                Utils.saveVenueName(v.getName(), c);
                Utils.saveVenueLat(v.getLat().floatValue(), c);
                Utils.saveVenueLng(v.getLng().floatValue(), c);
                // Seconds to milliseconds, e.g. 20 becomes 20000.
                Utils.savePostDuration(v.getPostDuration() * 1000, c);
                Utils.saveCheckinDuration(v.getCheckinDuration() * 1000, c);
                Utils.saveDesign(v.getDesign(), c);
                Utils.saveStoryPeriod(v.getStoryPeriod(), c);
            }
        }
    }

    /** The messages of that kind waiting on the main looper, in the order they are due. */
    public static List<Message> waiting(Predicate<Message> which) {
        List<Message> found = new ArrayList<>();
        // Walks the MessageQueue's private linked list through reflection; its order is the order
        // messages fall due.
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
            if (which.test(m)) found.add(m);
        }
        return found;
    }

    /** How many messages of that kind wait on the main looper. */
    public static int queued(Predicate<Message> which) {
        return waiting(which).size();
    }

    /** The countdown timers waiting on the main looper (each campaign page and stock entry runs one for its remaining time). */
    public static int countdowns() {
        // Matches by class-name prefix, so the handler classes nested inside CountDownTimer match
        // as well.
        return queued(m -> m.getTarget() != null && m.getTarget().getClass().getName().startsWith("android.os.CountDownTimer"));
    }

    /** Runs the main looper until the condition holds (the app's answers come from other threads); fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Wall-clock time, because answers arrive on real threads. The 20 ms sleep gives them room
        // between looper runs.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}

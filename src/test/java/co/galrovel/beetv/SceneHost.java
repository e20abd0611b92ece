package co.galrovel.beetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import co.galrovel.beetv.CheckinGeneral.Checkin;
import co.galrovel.beetv.Service.FourSquareService;
import co.galrovel.beetv.Utils.Utils;

import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** What the scene tests share: the main screen on the scenes seed, the clock, and opening and closing scenes. */
@RunWith(RobolectricTestRunner.class)
public abstract class SceneHost {
    /**
     * The seed sits three folders below the project root; main(...) rewrites its relative paths
     * when it writes a variant anywhere else.
     */
    static final String SEED = "src/test/resources/scenes-seed.json";
    final Application app = RuntimeEnvironment.getApplication();
    final TimeZone zone = TimeZone.getDefault();
    ActivityController<MainActivity> main; // left alive: answers still on their way reach it, not a destroyed one
    Intent started;
    long openedAt;
    /**
     * open adds each scene and close removes it; end() tears down whatever a test left here.
     */
    final List<ActivityController<? extends Activity>> scenes = new ArrayList<>();

    /** A scene's minute must not pass between the tick and the app's answers. */
    static void awayFromMinuteEnd() throws InterruptedException {
        // Wall-clock time, not the looper's. Past 45 s it sleeps to 1 s into the next minute: at
        // 50000 ms in, it sleeps 11000 ms.
        long millisIntoMinute = System.currentTimeMillis() % 60000;
        if (millisIntoMinute > 45000) Thread.sleep(61000 - millisIntoMinute);
    }

    @Before
    public void freshProcess() {
        Utils.showedList.clear(); // static lists that live with the app's process
        // Cleared so that a lucky table queued by an earlier test does not carry over.
        Utils.waitingLuckyTableVO = null;
    }

    @After
    public void end() {
        // tickAt replaces the process-wide default zone, so each test must start from the one it
        // found.
        TimeZone.setDefault(zone);
        for (ActivityController<? extends Activity> s : scenes) s.pause().stop().destroy(); // scenes a test left open
        if (main != null) { // the next test's ticks are not for this main screen (the host keeps its receiver registered)
            // The receiver is found by its field name, so renaming timeReceiver breaks every
            // test's teardown.
            main.get().unregisterReceiver(ReflectionHelpers.getField(main.get(), "timeReceiver"));
        }
    }

    /** The phi venue's main screen, on the seed (with the replacements, pairs of from and to). */
    MainActivity main(String... replace) throws Exception {
        String seed = SEED;
        if (replace.length > 0) {
            String json = new String(Files.readAllBytes(new File(SEED).toPath()), "UTF-8");
            // Pairs of from and to, and every occurrence is replaced; an odd count fails on
            // replace[i + 1].
            for (int i = 0; i < replace.length; i += 2) json = json.replace(replace[i], replace[i + 1]);
            File f = new File("target/scenes-seed-variant.json");
            // The variant sits one folder below the root instead of three, so "../../../" becomes
            // "../" and still reaches the same files. There is one fixed file: each call
            // overwrites it, and variantActivitiesNow reads it.
            Files.write(f.toPath(), json.replace("../../../", "../").getBytes("UTF-8"));
            seed = f.getPath();
        }
        Host.server(seed);
        Host.signIn("demo@beetv.co", "demo12345", app.getString(R.string.phi_venue_id));
        // setup() runs create, start and resume, only after the server and the sign-in are ready.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return main.get();
    }

    /** The stand-in afresh, so that the seed's activities starting "now" start in this minute, then the even-minute tick. */
    void activitiesNow() throws Exception {
        awayFromMinuteEnd();
        Host.server(SEED);
        Host.signIn("demo@beetv.co", "demo12345", app.getString(R.string.phi_venue_id));
        tickAt(20, 2); // an even minute: getActs, getMenus, the schedule, the downloads
    }

    /** Sends TIME_TICK as if the local time were hour:minute (the clock's zone set so). */
    void tickAt(int hour, int minute) throws InterruptedException {
        awayFromMinuteEnd();
        // Minutes since midnight UTC.
        int utc = (int) (System.currentTimeMillis() / 60000 % 1440);
        // The offset stays in [-720, 720) minutes. For 21:30 at 19:00 UTC: 1290 - 1140 + 720 =
        // 870, less 720 gives +150. For 00:10 at 23:50 UTC: floorMod(-700, 1440) = 740, giving
        // +20.
        int offset = Math.floorMod(hour * 60 + minute - utc + 720, 1440) - 720;
        // This zone has no daylight saving, so the offset holds whatever the date.
        TimeZone.setDefault(new SimpleTimeZone(offset * 60000, "venue"));
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
    }

    /** The activity the app started next, brought up as the host does while the main screen pauses. */
    <T extends Activity> ActivityController<T> open(Class<T> cls) throws Exception {
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so each start is seen once. The
        // loop covers starts the app makes from answers that come later.
        Host.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        started = next[0];
        // This follows Android's order: the caller pauses, the new activity is created, started
        // and resumed, and then the caller stops.
        main.pause();
        // Taken before the scene's own setup, so durations measured from here cover all of the
        // scene's time.
        openedAt = SystemClock.uptimeMillis();
        ActivityController<T> scene = Robolectric.buildActivity(cls, started).setup();
        main.stop();
        scenes.add(scene);
        return scene;
    }

    /** The scene has finished: its result goes back and the main screen comes back before the scene is destroyed. */
    void close(ActivityController<? extends Activity> scene) {
        Activity a = scene.get();
        assertTrue(a.getClass().getSimpleName() + " finished", a.isFinishing());
        scene.pause();
        scenes.remove(scene);
        // The result reaches the main screen before it restarts and resumes, as on a device.
        shadowOf(main.get()).receiveResult(started, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        main.restart().resume();
        // The scene is destroyed only after the main screen is back.
        scene.stop().destroy();
        assertFalse(main.get().isFinishing());
    }

    static void idle(double seconds) {
        // This moves only the main looper's clock. The cast truncates, so 0.25 s is 250 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /** Idles in steps until the condition holds (the host runs animations through at once, so steps may be longer); the host time then. */
    static long idleUntil(BooleanSupplier condition) {
        // At most 1200 steps of 250 ms, which is 300 s of looper time, before the assertion fails.
        for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++) idle(0.25);
        assertTrue(condition.getAsBoolean());
        return SystemClock.uptimeMillis();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    FourSquareService api() {
        return FourSquareService.rfBeeTV.create(FourSquareService.class);
    }

    Checkin checkin(String id, String userId, String name, String message) {
        // Gson's lenient reading takes single quotes. A null message becomes the JSON null, and a
        // value holding a quote breaks the text.
        return new Gson().fromJson("{id: '" + id + "', specialWelcomeMessage: " + (message == null ? null : "'" + message + "'")
                + ", user: {id: '" + userId + "', firstName: '" + name + "', lastName: 'A.', photo: {prefix: 'media:', suffix: '/logo.png'}}}", Checkin.class);
    }

}

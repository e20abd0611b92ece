package co.galrovel.beetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import co.galrovel.beetv.CustomViews.MarqueeView2;
import co.galrovel.beetv.Utils.Utils;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/** Main screen, standard design, against the stand-in server with src/test/resources/main-seed.json. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi") // the TV screen: the posts have the room left of the side pager
public class MainScreenTest {
    private static final String PHI = "528193a4f964a520a8b828e3", MODA = "5f0000000000000000000001"; // design 0, design 1
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private long started;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void server() throws Exception {
        // Wall-clock start, which the Borsa entries end against.
        started = System.currentTimeMillis();
        server = Host.server("src/test/resources/main-seed.json");
    }

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy(); // its answers and retries stop with it
        }
    }

    private MainActivity open(String venueId) throws Exception {
        Host.signIn("t@beetv.co", "t12345", venueId);
        Utils.saveVenuePhoto(server.url() + "media/logo.png", app); // LoginActivity saves it on venue validation
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return main = controller.get();
    }

    private static void idle(long ms) {
        // Advances only the looper's clock and runs the tasks that fall due; real time does not
        // pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The switcher's latest text: the host's ViewAnimator shadow keeps its own displayed index, so the switcher writes each text into its second child. */
    private static String shown(TextSwitcher ts) {
        return ts.getChildCount() < 2 ? "" : ((TextView) ts.getChildAt(1)).getText().toString();
    }

    /**
     * Runs the main looper in 250 ms steps until the condition holds; fails after maxMs. Smooth scrolls run on the host's
     * frames, which after an earlier test in the same host can come many seconds late (the host keeps the Choreographer).
     */
    private static void idleUntil(java.util.function.BooleanSupplier condition, long maxMs) {
        // The condition is checked before each step, so one that already holds costs no time;
        // 30000 ms allows 120 steps.
        for (long t = 0; !condition.getAsBoolean(); t += 250) {
            assertTrue("not within " + maxMs + " ms", t < maxMs);
            idle(250);
        }
    }

    private View post(RecyclerView rv, int position) {
        // Throws if the position is not laid out yet.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private String row(RecyclerView rv, int position) {
        return shown(post(rv, position).findViewById(R.id.ts_text_post));
    }

    /** The ticker's fetch again after a failed one: then the only message on its handler. */
    private Message tickerRetry() {
        Handler bottom = ReflectionHelpers.getField(main, "bottomHandler");
        // null when no message is queued for the ticker's handler.
        return Host.waiting(m -> m.getTarget() == bottom).stream().findFirst().orElse(null);
    }

    private long requests(String pathEnd) {
        // Counts every matching request since this test's server started.
        return server.requests.stream().filter(r -> r.endsWith(pathEnd)).count();
    }

    private boolean logged(String createdBy, String message) {
        for (JsonObject log : server.logs) {
            // The message only has to start with the given text.
            if (log.get("createdBy").getAsString().equals(createdBy) && log.get("message").getAsString().startsWith(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void postsShowInTurnWithTextRowsVideoAndRefetchAtTheEnd() throws Exception {
        open(PHI);
        RecyclerView rv = main.findViewById(R.id.rv_post);
        Host.waitFor(() -> rv.getAdapter() != null && rv.getChildCount() > 0);
        RecyclerView.Adapter<?> first = rv.getAdapter();
        assertEquals(3, first.getItemCount());
        idle(1000);
        assertEquals("Phi Cafe", ((TextView) post(rv, 0).findViewById(R.id.tv_profile_name)).getText().toString());
        assertEquals(View.VISIBLE, post(rv, 0).findViewById(R.id.iv_post).getVisibility());
        // By 5 s the row has moved on to the rest of the caption.
        assertEquals("Yeni sezon menümüz hazır, sıcak bir latte ile güne başlayın ", row(rv, 0));
        idle(4000);
        assertEquals("ve keyfinize bakın #phikahve ", row(rv, 0));

        idle(5000);
        assertEquals(0, main.getCurrentPosition());
        idleUntil(() -> main.getCurrentPosition() == 1, 30000); // post duration (10 s) over: the video post, played by the player
        assertEquals(1, main.getCurrentPosition());
        assertEquals("Canlı müzik ", row(rv, 1));
        SimpleExoPlayerView video = post(rv, 1).findViewById(R.id.exo_alir_post);
        assertTrue(((SimpleExoPlayer) video.getPlayer()).getPlayWhenReady());
        idle(4000);
        assertEquals(1, main.getCurrentPosition());
        idleUntil(() -> main.getCurrentPosition() == 2, 30000); // the 5 s clip ends: next post at once
        assertEquals("Kahve güzel. ", row(rv, 2));

        // 9 s into the last post, it is still shown and the list has been fetched only once; 2 s
        // more takes it past its 10 s.
        idle(9000);
        assertEquals(2, main.getCurrentPosition());
        assertEquals(1, requests("/posts"));
        idle(2000); // last post over: the list is fetched again, into a new adapter
        // A refetched list arrives in a new adapter, so adapter identity marks the refetch.
        Host.waitFor(() -> rv.getAdapter() != first);
        assertEquals(2, requests("/posts"));
        assertEquals(3, rv.getAdapter().getItemCount());
    }

    @Test
    public void sidePagerTurnsEvery30sThroughHashtagCampaignAstroHistoryAndStartsOver() throws Exception {
        open(PHI);
        ViewPager pager = main.findViewById(R.id.vpCampaign);
        Host.waitFor(() -> pager.getAdapter() != null);
        Object first = pager.getAdapter();
        // hashtag, campaign, astro, and the "Olay" entries among the first 12 history entries (2 of 3)
        assertEquals(5, pager.getAdapter().getCount());
        idle(100);
        assertEquals("#phikahve", ((TextView) pager.findViewById(R.id.lvTags).findViewById(R.id.tvHashtag)).getText().toString());
        // Each further 30 s moves the pager one page on.
        for (int page = 1; page < 5; page++) {
            idle(30000);
            assertEquals(page, pager.getCurrentItem());
        }
        long hashtags = requests("/hashtags");
        // The turn after the last page refetches the hashtags and starts over at page 0.
        idle(30000);
        Host.waitFor(() -> pager.getAdapter() != null && pager.getAdapter() != first);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(hashtags + 1, requests("/hashtags"));
        assertEquals(0, pager.getCurrentItem());
        assertEquals(1, Host.countdowns()); // the new campaign page's; the old one's stopped with its view
    }

    @Test
    public void whenEveryPostHasFailedThePostsAreFetchedAgain() throws Exception {
        open(PHI);
        RecyclerView rv = main.findViewById(R.id.rv_post);
        Host.waitFor(() -> rv.getAdapter() != null && rv.getChildCount() > 0);
        // Once every position is marked failed, resuming has to fetch the list again instead of
        // cycling through failed posts.
        for (int i = 0; i < 3; i++) main.addPositionToErrorSet(i); // e.g. each video failed while a scene was open
        controller.pause().resume();
        Host.waitFor(() -> requests("/posts") == 2);
    }

    @Test
    public void tickerFetchesTheGroupsAgainAMinuteAfterAFailedFetch() throws Exception {
        open(PHI);
        TextSwitcher ticker = main.findViewById(R.id.ts_bottom);
        Host.waitFor(() -> shown(ticker).length() > 0);
        server.stop(); // the fetch after the last of the three rows fails
        // Three rows at 6 s each take 18 s, and then the fetch is tried against the stopped
        // server.
        idle(19000);
        Host.waitFor(() -> tickerRetry() != null); // the failure handled before the server is back
        server = Host.server("src/test/resources/main-seed.json");
        Host.signIn("t@beetv.co", "t12345", PHI); // the server's tokens went with it
        // up to the retry itself: the host's animation frames can carry the clock past the end of an idle
        idle(tickerRetry().getWhen() - SystemClock.uptimeMillis());
        Host.waitFor(() -> requests("/bottom-groups") == 1);
        // The first row of the refetched groups.
        Host.waitFor(() -> shown(ticker).startsWith("\uD83D\uDCF0 Hava"));
    }

    @Test
    public void tickerMarqueeClockWeatherAndLogo() throws Exception {
        open(PHI);
        TextSwitcher ticker = main.findViewById(R.id.ts_bottom);
        TextView weather = main.findViewById(R.id.tvWeather);
        MarqueeView2 marquee = main.findViewById(R.id.mMarqueeView2);
        ImageView logo = main.findViewById(R.id.ivLogoMain);
        Host.waitFor(() -> weather.length() > 0 && shown(ticker).length() > 0 && marquee.isShown() && logo.getDrawable() != null);

        assertEquals("18°C", weather.getText().toString());
        ImageView icon = main.findViewById(R.id.ivWeather);
        assertEquals(R.drawable.w_bee_02d, shadowOf(icon.getDrawable()).getCreatedFromResId());
        TextClock clock = main.findViewById(R.id.tvTime);
        assertEquals("HH:mm", clock.getFormat24Hour().toString());
        assertTrue(clock.isShown());

        String[] drawn = new String[1];
        // Records the last text the marquee draws.
        marquee.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn[0] = text;
            }
        });
        // The two marquee items are drawn as one string joined by 44 spaces.
        assertEquals("Canlı müzik 21:00" + " ".repeat(44) + "Wi-Fi: kahve", drawn[0]);
        // a ticker set rolling before it is on the screen rolls once there
        MarqueeView2 early = new MarqueeView2(main);
        early.continueRoll();
        ((android.view.ViewGroup) marquee.getParent()).addView(early);
        Object roll = ReflectionHelpers.getField(early, "rollRunnable");
        // Exactly one roll is queued; being attached must not add a second.
        assertEquals(1, Host.queued(m -> m.getCallback() == roll));

        // news rows every 6 s; of "Güncel Kur" only the first item; then the groups are fetched again
        java.util.List<String> rows = new java.util.ArrayList<>();
        // Samples once a second for up to 20 s, keeping each text that differs from the previous
        // one.
        for (int i = 0; i < 20 && rows.size() < 3; i++) {
            if (!shown(ticker).equals(rows.isEmpty() ? null : rows.get(rows.size() - 1))) rows.add(shown(ticker));
            idle(1000);
        }
        assertEquals(java.util.List.of("\uD83D\uDCF0 Hava güneşli. ", "\uD83D\uDCF0 Festival başlıyor. ", "USD 32,45"), rows);
        idleUntil(() -> {
            java.util.concurrent.locks.LockSupport.parkNanos(10_000_000); // the refetched groups come from another thread
            return requests("/bottom-groups") >= 2 && shown(ticker).startsWith("\uD83D\uDCF0 Hava");
        }, 20000);
    }

    @Test
    public void runningBorsaOpensPanelWhichClosesWhenAllAreOverAndMainGoesOn() throws Exception {
        open(PHI);
        Intent[] next = new Intent[1];
        Host.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(BorsaActivity.class.getName(), next[0].getComponent().getClassName());
        controller.pause().stop();
        ActivityController<BorsaActivity> borsa = Robolectric.buildActivity(BorsaActivity.class, next[0]).setup();
        idle(100);
        GridView grid = borsa.get().findViewById(R.id.gridBorsa);
        assertEquals(2, grid.getNumColumns()); // grid by count
        View cell = grid.getChildAt(0); // fewest seconds left first
        assertEquals("Çay", ((TextView) cell.findViewById(R.id.tvTitleBorsaRow)).getText().toString());
        assertEquals("00", ((TextView) cell.findViewById(R.id.tvBottomBorsaRow)).getText().toString());
        // The seconds are shown as two digits.
        assertTrue(((TextView) cell.findViewById(R.id.tvBottomBorsaSecondRow)).getText().toString().matches("0[0-9]"));
        int timers = Host.countdowns();
        grid.requestLayout(); // the cells bound again: each entry keeps one countdown
        idle(100);
        assertEquals(timers, Host.countdowns());

        // The entries end about 10.5 s after the test started by the wall clock, which idling does
        // not move.
        Thread.sleep(Math.max(0, started + 10500 - System.currentTimeMillis())); // the entries end by the real clock
        idle(11000);
        assertTrue(borsa.get().isFinishing());
        borsa.pause().stop().destroy();
        shadowOf(main).receiveResult(next[0], Activity.RESULT_CANCELED, null);
        int position = main.getCurrentPosition();
        // After the panel, the current post gets its full time again instead of being skipped.
        controller.restart().resume();
        idle(10000);
        assertEquals(position, main.getCurrentPosition());
        idleUntil(() -> main.getCurrentPosition() == position + 1, 30000);
    }

    @Test
    public void backKeyOffersExitWhichKeepsTheLoginAndCloseSessionWhichClearsIt() throws Exception {
        // NEUTRAL exits and POSITIVE closes the session. The login is checked only after the last
        // one, so POSITIVE must come last.
        for (int button : new int[]{AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_POSITIVE}) {
            open(PHI);
            // Both down and up are sent, as a real key press does.
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(app.getString(R.string.exit_desc), shadowOf(dialog).getMessage().toString());
            dialog.getButton(button).performClick();
            idle(100);
            assertTrue(main.isFinishing());
        }
        assertNull(Utils.getVenueId(app));
        assertNull(Utils.getPhiToken(app));
    }

    @Test
    public void emptyListsRetryThePostsAndLeaveTheHashtagPageAlone() throws Exception {
        open(MODA); // design 1, a venue not named in the code
        RecyclerView rv = main.findViewById(R.id.rv_post);
        // The first fetch plus at least two retries on an empty list.
        Host.waitFor(() -> requests("/posts") >= 3);
        assertEquals(0, rv.getAdapter().getItemCount());
        Host.waitFor(() -> logged("MainActivity / showMainView", "PostList null or empty"));
        ViewPager pager = main.findViewById(R.id.vpCampaign);
        Host.waitFor(() -> pager.getAdapter() != null);
        // Only the hashtag page, and the bottom bar stays hidden.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.rlMainBottom).getVisibility());
    }

    @Test
    public void serverErrorsAreLoggedWithTheIssuedTokenAndRetried() throws Exception {
        Host.signIn("t@beetv.co", "t12345", PHI);
        Utils.savePhiToken("revoked", app); // a token the server does not know: every list answers 401
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // the stand-in keeps only logs that carry the PhiRS token it issued
        Host.waitFor(() -> logged("MainActivity / getPosts / onResponse", "INVALID_TOKEN"));
        // The logging token is issued even though the main token is rejected.
        assertNotNull(Utils.getPhiRSToken(app));
        RecyclerView rv = main.findViewById(R.id.rv_post);
        assertEquals(0, rv.getAdapter().getItemCount());
        ViewPager pager = main.findViewById(R.id.vpCampaign);
        Host.waitFor(() -> pager.getAdapter() != null);
        assertEquals(0, pager.getAdapter().getCount());
        long hashtags = requests("/hashtags");
        // The pager's next 30 s turn asks for the hashtags again.
        idle(30000);
        Host.waitFor(() -> requests("/hashtags") > hashtags);
    }
}

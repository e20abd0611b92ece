/*
 * Every test builds the main screen with main(...), optionally rewriting the seed, then brings on
 * a scene in one of three ways: a clock tick through tickAt, a ShowVO added to Utils.showList
 * followed by showListChanged, or a direct call such as openLuckyTable. open() then catches the
 * started activity and builds it while the main screen pauses, idle advances the main looper's
 * clock through the scene's timers, and close() hands the result back. The static lists in Utils
 * are read afterwards to see what the app queued, showed or consumed. Network answers come on real
 * threads, so Host.waitFor and Thread.sleep wait in real time where a reply is needed.
 */
package co.galrovel.beetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.galrovel.beetv.Model.ActivityVO;
import co.galrovel.beetv.Model.CampaignVO;
import co.galrovel.beetv.Model.LuckyTableVO;
import co.galrovel.beetv.Model.MatchResultDto;
import co.galrovel.beetv.Model.PostVO;
import co.galrovel.beetv.Model.ShowVO;
import co.galrovel.beetv.Model.Visitor;
import co.galrovel.beetv.Model.VHPost;
import co.galrovel.beetv.Utils.Utils;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.gson.Gson;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/** The timed and queued full-screen scenes, each started from the main screen by the app's own path. */

public class ScenesTest extends SceneHost {
    @Test
    public void scheduledActivitiesAreFetchedDownloadedAndShownCelebrationFirst() throws Exception {
        main();
        // The directory is made and an unrelated file planted before the tick, so the wait below
        // can show that the download pass deletes files that no current activity names.
        File dir = new File(Utils.getActivitiesPath(app));
        dir.mkdirs();
        File old = new File(dir, "20200101000000old.png");
        assertTrue(old.createNewFile());
        activitiesNow(); // an even minute: getActs, getMenus, the schedule, the downloads

        ActivityController<ActStandartActivity2> act = open(ActStandartActivity2.class);
        assertEquals(8, Utils.streamActList.size()); // every 11 min and every 31 min in the rest of the hour
        assertEquals("İyi ki doğdun Ece!", text(act.get(), R.id.tvDescActivityStandart)); // the celebration first: its video
        assertTrue(shown(act.get(), R.id.rlVideoCentertAct));
        // Waits in real time for the downloads: the planted file is gone and exactly two files
        // remain, and each activity in Utils.actList then has a non-empty file under its computed
        // name.
        Host.waitFor(() -> !old.exists() && dir.list().length == 2);
        for (ActivityVO vo : Utils.actList) assertTrue(new File(dir, Utils.getFileName(vo)).length() > 0);

        idle(6); // the video's end: the next queued one, its image for the show duration
        assertEquals("Tüm kokteyllerde %30 indirim!", text(act.get(), R.id.tvDescActivityStandart));
        assertTrue(shown(act.get(), R.id.ivMainAct));
        // After 19 s the image is still up and 1.5 s more ends the scene, so the show duration
        // falls between those two points.
        idle(19);
        assertFalse(act.get().isFinishing());
        idle(1.5);
        close(act);
        // showedList was cleared in @Before, so both of its entries were shown in this test, and
        // nothing further was started once the queue ran dry.
        assertTrue(Utils.showList.isEmpty());
        assertEquals(2, Utils.showedList.size());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
    @Test
    public void cinemaClosesAnActivitySceneButACelebrationStaysQueued() throws Exception {
        main();
        activitiesNow();
        ActivityController<ActStandartActivity2> act = open(ActStandartActivity2.class);
        // The cinema tick comes while the activity scene is open; the scene is never closed here,
        // so end() destroys it from the scenes list.
        tickAt(21, 30);
        Host.waitFor(() -> act.get().isFinishing());
        assertEquals(CinemaActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("celebration", Utils.showList.get(0).getActivityVO().getMethod());
    }
    @Test
    public void noNewsOrCinemaWhileTheLuckyTableIsOn() throws Exception {
        main().openLuckyTable(new LuckyTableVO(Arrays.asList("5")));
        open(LuckyTableActivity.class);
        tickAt(12, 0);
        tickAt(21, 30);
        // Real time for the cinema list's reply to arrive; the short idle then runs whatever it
        // posted to the main looper before the check.
        Thread.sleep(1500); // the cinema list's answer
        idle(0.1);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
    @Test
    public void checkinWelcomeShowsEachVisitorAndNextBlocksOnTheServer() throws Exception {
        main();
        Utils.showList.add(new ShowVO(checkin("c1", "u1", "Ece", "Hoş geldin Ece!")));
        Utils.showList.add(new ShowVO(checkin("c2", "v501", "Zeynep", null)));
        MainActivity.mainActivity.showListChanged();

        ActivityController<WelcomeActivity> w = open(WelcomeActivity.class);
        assertEquals("Ece A.", text(w.get(), R.id.tvNameWelcome));
        assertEquals("Hoş geldin Ece!", text(w.get(), R.id.tvMessageWelcome));
        idle(15.5); // the check-in duration: the next queued check-in
        assertEquals("Zeynep A.", text(w.get(), R.id.tvNameWelcome));
        // The second check-in has a null message, so its message view is hidden instead of showing
        // empty text.
        assertFalse(shown(w.get(), R.id.tvMessageWelcome));

        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("co.galrovel.beetv.ACTION_NEXT"));
        idle(0.1);
        // close() asserts the scene is finishing, so ACTION_NEXT on the last queued check-in ends
        // the scene.
        close(w);
        // Read once on the test thread. The lambda rethrows as unchecked because a BooleanSupplier
        // cannot throw the IOException that execute() declares.
        String token = Utils.getPhiToken(app), venue = Utils.getVenueId(app);
        Host.waitFor(() -> {
            try {
                return api().getCampaigns(token, venue).execute().body().get(0).getLeader() == null; // v501 blocked there
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }
    @Test
    public void finishActionMovesPastTheShownVisitorOnlyWhenBlocked() throws Exception {
        main();
        Utils.showList.add(new ShowVO(checkin("c1", "u1", "Ece", null)));
        Utils.showList.add(new ShowVO(checkin("c2", "u2", "Can", null)));
        MainActivity.mainActivity.showListChanged();
        ActivityController<WelcomeActivity> w = open(WelcomeActivity.class);

        // Ece is not yet in blockedVisitorList, so this first ACTION_FINISH leaves her on screen.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("co.galrovel.beetv.ACTION_FINISH"));
        idle(0.1);
        assertEquals("Ece A.", text(w.get(), R.id.tvNameWelcome));
        Utils.blockedVisitorList.add(new Visitor("u1", Utils.getVenueId(app)));
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("co.galrovel.beetv.ACTION_FINISH"));
        idle(0.1);
        assertEquals("Can A.", text(w.get(), R.id.tvNameWelcome));
        // Can appears about 0.2 s after open. At 14.9 s he has been shown for 14.9 s, under the
        // 15.5 s used in the other check-in tests; 0.6 s more takes him past it, so his timer
        // started over when he replaced Ece.
        idle(14.9); // Ece's time is over, not Can's
        assertFalse(w.get().isFinishing());
        idle(0.6);
        close(w);
    }
    @Test
    public void campaignWinnerIsShownForTheCheckinDuration() throws Exception {
        main();
        // Fetched synchronously with execute() on the test thread, so the seed's first campaign is
        // in hand before it is queued.
        CampaignVO campaign = api().getCampaigns(Utils.getPhiToken(app), Utils.getVenueId(app)).execute().body().get(0);
        Utils.showList.add(new ShowVO(campaign));
        MainActivity.mainActivity.showListChanged();

        ActivityController<WinnerActivity> w = open(WinnerActivity.class);
        assertEquals("Tebrikler Zeynep A.", text(w.get(), R.id.tvWinnerName));
        assertEquals("5 check-in yapana filtre kahve kampanyasının kazananı", text(w.get(), R.id.tvWinnerCampaign));
        assertEquals("Ödül: Filtre kahve", text(w.get(), R.id.tvWinnerPrize));
        idle(15.5);
        close(w);
        assertTrue(Utils.showList.isEmpty());
    }
    @Test
    public void luckyTableRollsAndTheFirstNumberWins() throws Exception {
        main().openLuckyTable(new LuckyTableVO(Arrays.asList("7", "12", "3")));
        ActivityController<LuckyTableActivity> lucky = open(LuckyTableActivity.class);
        idle(30);
        // At 30 s the number is still rolling among the given ones and no winner picture is up; by
        // 51 s it has settled on "7", the first in the list.
        assertTrue(Arrays.asList("7", "12", "3").contains(text(lucky.get(), R.id.tvLuckyNumber)));
        assertFalse(shown(lucky.get(), R.id.ivWinnerPerson));
        idle(21);
        assertEquals("7", text(lucky.get(), R.id.tvLuckyNumber));
        assertTrue(shown(lucky.get(), R.id.ivWinnerPerson));
        idle(2 + 22.6); // 1.5 check-in durations after the draw
        close(lucky);
    }
    @Test
    public void luckyTableWaitingForTheStockPanelOpensWhenItCloses() throws Exception {
        main("\"menus\": []", "\"menus\": [], \"borsa\": [{\"idBourse\": 1, \"productName\": \"Limonata\", \"productUrl\": \"media:photo.png\","
                + " \"originalPrice\": 80, \"boursePrice\": 55, \"bourseDate\": \"now-596s\", \"bourseDuration\": 10}]");
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so open() cannot be used here. The
        // steps below repeat open()'s pause, build and stop by hand, without recording openedAt or
        // adding to scenes.
        Host.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(BorsaActivity.class.getName(), next[0].getComponent().getClassName());
        LuckyTableVO vo = new LuckyTableVO(Arrays.asList("4", "9"));
        // Set only once BorsaActivity's start is seen, so the lucky table has to wait behind the
        // running stock panel rather than being opened straight away.
        Utils.waitingLuckyTableVO = vo;
        Thread.sleep(4500); // the stock entry is over when the panel comes up
        started = next[0];
        main.pause();
        ActivityController<BorsaActivity> borsa = Robolectric.buildActivity(BorsaActivity.class, started).setup();
        main.stop();
        close(borsa);

        ActivityController<LuckyTableActivity> lucky = open(LuckyTableActivity.class);
        // The intent open() caught carries the waiting value under "lucky", and the waiting slot
        // has been emptied.
        assertEquals(vo.getSelectLuckyTable(), ((LuckyTableVO) started.getSerializableExtra("lucky")).getSelectLuckyTable());
        assertNull(Utils.waitingLuckyTableVO);
    }
    @Test
    @Config(qualifiers = "w960dp-h540dp-land-xhdpi") // the TV screen: every news row is one screen wide
    public void breakingNewsAtMinuteZeroMovesThroughTheListsThenWeatherAndCurrency() throws Exception {
        main();
        tickAt(12, 0);
        ActivityController<BreakingNewsActivity> news = open(BreakingNewsActivity.class);
        RecyclerView h = news.get().findViewById(R.id.rv_news_h);
        long weather = idleUntil(() -> shown(news.get(), R.id.iv_weather_news));
        assertTrue(weather - openedAt >= 30000); // two news lists, 15 s each
        // When the weather appears, the horizontal news list has moved on to its second item.
        assertEquals(1, ((LinearLayoutManager) h.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
        assertFalse(shown(news.get(), R.id.iv_doviz_news));
        long doviz = idleUntil(() -> shown(news.get(), R.id.iv_doviz_news));
        // Integer division, so a gap of anywhere from 30 000 to 30 999 ms passes. Weather and
        // currency each hold for about 30 s.
        assertEquals(30, (doviz - weather) / 1000);
        assertEquals(30, (idleUntil(() -> news.get().isFinishing()) - doviz) / 1000);
        close(news);
    }
    @Test
    public void breakingNewsOfOnlyWeatherAndCurrencyShowsThemAndCloses() throws Exception {
        // Pairs of from and to: both news categories become the weather one, so no news lists
        // remain and only weather and currency come up.
        main("\"guncel\"", "\"havadurumu\"", "\"ekonomi\"", "\"havadurumu\"");
        tickAt(12, 0);
        ActivityController<BreakingNewsActivity> news = open(BreakingNewsActivity.class);
        idleUntil(() -> shown(news.get(), R.id.iv_doviz_news));
        idleUntil(() -> news.get().isFinishing());
        close(news);
    }
    @Test
    public void emptyNewsAndEmptyCinemaGoToTheStoryCheck() throws Exception {
        // With the news and cinema keys renamed, each tick gets nothing to show, and StoryActivity
        // is started instead.
        main("\"breakingNews\"", "\"noNews\"", "\"cinema\"", "\"noCinema\"");
        tickAt(12, 0);
        Host.waitFor(() -> (started = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(StoryActivity.class.getName(), started.getComponent().getClassName());
        tickAt(21, 30);
        Host.waitFor(() -> (started = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(StoryActivity.class.getName(), started.getComponent().getClassName());
    }
    @Test
    public void liveMatchScoreReplacesTheWeatherFor30Seconds() throws Exception {
        MainActivity m = main();
        MatchResultDto match = new Gson().fromJson("{homeScore: 2, awayScore: 1, state: '67', imgPathHome: 'x', imgPathAway: 'y'}", MatchResultDto.class);
        m.showMatchDto(match);
        idle(0.1);
        assertTrue(shown(m, R.id.rl_live_score));
        // The score row takes the weather row's place; the state "67" is shown after the minute
        // prefix "Dk  ".
        assertFalse(shown(m, R.id.llWeather));
        assertEquals("2", text(m, R.id.tv_home_score));
        assertEquals("Dk  67", text(m, R.id.tv_state_score));
        idle(30);
        assertTrue(shown(m, R.id.llWeather));
        assertFalse(shown(m, R.id.rl_live_score));
    }
    @Test
    public void postUpdatesAreInsertedAfterTheCurrentPost() throws Exception {
        MainActivity m = main();
        RecyclerView rv = m.findViewById(R.id.rv_post);
        // Waits until the seed's two posts are in the adapter, so the update lands on a filled
        // list.
        Host.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        List<PostVO> update = Arrays.asList(
                new Gson().fromJson("{identifier: 'tw-1', accountName: 'Deniz Ak', postText: 'Havuçlu kek efsane', postType: 'Twitter', publish: true}", PostVO.class),
                new Gson().fromJson("{identifier: 'tw-2', accountName: 'Gizli', postText: 'yayında değil', postType: 'Twitter', publish: false}", PostVO.class));
        m.updatePostlist(update);
        idle(0.1);
        // Only the published post of the two is added (2 + 1 = 3), and the current position stays
        // at 0.
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals(0, m.getCurrentPosition());
        // A fresh holder of view type 0 bound at position 1 shows the post right after the current
        // one without scrolling.
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(holder, 1); // the post after the current one
        assertEquals("Deniz Ak", ((VHPost) holder).getTvProfileName().getText().toString());
    }
    /** The stand-in afresh with the seed variant main(...) wrote, then the even-minute tick, as activitiesNow() does. */
    StandInServer variantActivitiesNow() throws Exception {
        awayFromMinuteEnd();
        // The path is the variant file that main(...) writes, so main with replacements must run
        // first. The server is returned so its request log can be read.
        StandInServer server = Host.server("target/scenes-seed-variant.json");
        Host.signIn("demo@beetv.co", "demo12345", app.getString(R.string.phi_venue_id));
        tickAt(20, 2);
        return server;
    }
    @Test
    public void activityVideoWithoutItsFileStreamsWaitsOfflineOnTheNoInternetScreenAndItsDownloadIsTriedAgain() throws Exception {
        main("\"clip.mp4\", \"mediaUrl", "\"gone.mp4\", \"mediaUrl"); // the server has no such file: the download fails
        StandInServer server = variantActivitiesNow();
        // Gives any media source the shadow player is asked about a fixed duration and preparation
        // delay, so the streamed video can be prepared and does not run out during the test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 100));
        ActivityController<ActStandartActivity2> act = open(ActStandartActivity2.class);
        // Reads the scene's private player by reflection; playWhenReady shows it is streaming,
        // since the file never downloaded.
        SimpleExoPlayer streaming = ReflectionHelpers.getField(act.get(), "exoPlayer");
        assertTrue(streaming.getPlayWhenReady());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network makes the connection checks see the device as offline; the saved
        // value is restored below.
        shadowOf(cm).setActiveNetworkInfo(null);
        idle(10.5); // the main screen's and the scene's connection checks
        assertEquals(app.getString(R.string.no_internet_desc), text(act.get(), R.id.tvDescActivityStandart));
        assertEquals(Player.STATE_IDLE, streaming.getPlaybackState()); // released, and no player without an address
        assertNull(ReflectionHelpers.getField(act.get(), "exoPlayer"));
        // Still offline 30 s later, so the no-internet message stays and no player is made in the
        // meantime.
        idle(30);
        assertEquals(app.getString(R.string.no_internet_desc), text(act.get(), R.id.tvDescActivityStandart));
        shadowOf(cm).setActiveNetworkInfo(network);
        idle(10.5);
        assertEquals("İyi ki doğdun Ece!", text(act.get(), R.id.tvDescActivityStandart));
        assertTrue(((SimpleExoPlayer) ReflectionHelpers.getField(act.get(), "exoPlayer")).getPlayWhenReady());

        // One request so far for the missing file. The 20:04 tick is the next even minute, which
        // runs the download pass again and so sends a further request.
        long tries = server.requests.stream().filter(r -> r.endsWith("/media/gone.mp4")).count();
        assertEquals(1, tries);
        tickAt(20, 4);
        Host.waitFor(() -> server.requests.stream().filter(r -> r.endsWith("/media/gone.mp4")).count() > tries);
    }
    @Test
    public void aMediaDownloadBrokenOffLeavesNoFileBehind() throws Exception {
        java.util.concurrent.atomic.AtomicBoolean served = new java.util.concurrent.atomic.AtomicBoolean();
        // Port 0 takes any free port. The socket is closed when the try block ends, after the
        // whole check has run.
        try (java.net.ServerSocket media = new java.net.ServerSocket(0)) {
            new Thread(() -> {
                try (java.net.Socket s = media.accept()) { // the headers promise more than comes before the connection breaks
                    // Reads the request once, up to 4096 bytes, before answering.
                    s.getInputStream().read(new byte[4096]);
                    // Sends 10 body bytes against a declared length of 100000. The inner try then
                    // closes the socket, so the download breaks off partway.
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\n0123456789".getBytes("UTF-8"));
                    served.set(true);
                } catch (java.io.IOException ignored) {
                }
            }).start();
            // Points only clip.mp4's media address at the local socket; the other activities still
            // download from the seeded server.
            main("\"clip.mp4\", \"mediaUrl\": \"media:\"", "\"clip.mp4\", \"mediaUrl\": \"http://127.0.0.1:" + media.getLocalPort() + "/\"");
            variantActivitiesNow();
            // The app's static download queue. Waiting for it to empty after the socket has
            // answered means the broken download has been handled.
            List<?> downloads = ReflectionHelpers.getStaticField(MainActivity.class, "downloadActList");
            Host.waitFor(() -> served.get() && downloads.isEmpty());
            File dir = new File(Utils.getActivitiesPath(app));
            for (ActivityVO vo : Utils.actList) {
                // The media name is the assertion message. Every activity's file exists except
                // clip.mp4's, so the partly written file was not left in place.
                assertEquals(vo.getMediaName(), !vo.getMediaName().equals("clip.mp4"), new File(dir, Utils.getFileName(vo)).exists());
            }
        }
    }
}

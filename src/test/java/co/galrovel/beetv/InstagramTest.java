/*
 * Exercises the Instagram post collectors (InsAnonymousRequestUtil, InsRequestUtil and
 * InsRequestUtil_New) and the main screen's own collection against a local server that Host starts
 * from a sample seed. Before each test, signIn points Host at that seed, signs in to the venue
 * named by the phi_venue_id string and builds a FourSquareService client. The helpers then read
 * the venue's posts and its Instagram request data through that client. Each collector gets an
 * empty found list and an empty second list, and tests check the identifiers in order, the
 * downloaded media or the create dates against the seed's relative times. Tests that change the
 * default time zone restore it in a finally block.
 */
package co.galrovel.beetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import co.galrovel.beetv.InstaGeneral.InsAnonymousRequestUtil;
import co.galrovel.beetv.InstaGeneral.InsRequestUtil;
import co.galrovel.beetv.InstaGeneral.InsRequestUtil_New;
import co.galrovel.beetv.Model.HashtagVO;
import co.galrovel.beetv.Model.InstagramRequestVO;
import co.galrovel.beetv.Model.PostVO;
import co.galrovel.beetv.Service.FourSquareService;
import co.galrovel.beetv.Utils.Utils;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InstagramTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private FourSquareService api;
    private String phi;

    @Before
    public void signIn() throws Exception {
        // The server is chosen before signing in, so the sign-in and every later request through
        // the client go to the server started from this seed.
        Host.server(Host.SAMPLE);
        phi = app.getString(R.string.phi_venue_id);
        Host.signIn("demo@beetv.co", "demo12345", phi);
        // Retrofit's create builds the client from the shared rfBeeTV instance, so the helpers
        // below reach the same server that signIn used.
        api = FourSquareService.rfBeeTV.create(FourSquareService.class);
    }

    /** The venue's posts on the server, by identifier. */
    private Map<String, PostVO> posts() {
        // Posts are keyed by identifier, so a later post with the same identifier replaces an
        // earlier one in the map.
        Map<String, PostVO> byId = new HashMap<>();
        try {
            // A failed call's null body makes the loop throw, and any exception is rethrown
            // unchecked, so posts() can be polled inside Host.waitFor lambdas.
            for (PostVO p : api.getPosts(Utils.getPhiToken(app), phi).execute().body()) byId.put(p.getIdentifier(), p);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return byId;
    }

    private InstagramRequestVO request() throws Exception {
        // The body is returned as is; on a failed response it is null and the calling test fails
        // where it first uses it.
        return api.getInstagramRequestData(Utils.getPhiToken(app), phi).execute().body();
    }

    /** The request with the headers InsRequestUtil sends for each kind of page. */
    private InstagramRequestVO requestForPages() throws Exception {
        InstagramRequestVO vo = request();
        Map<String, String> headers = Map.of("x-ig-app-id", "936619743392459");
        Map<String, Map<String, String>> tags = new HashMap<>();
        // Every hashtag gets the same one-entry header map, so with the hashtag "phikahve" tags
        // becomes {"phikahve" → {"x-ig-app-id": …}}.
        for (HashtagVO tag : vo.getHashtags()) tags.put(tag.getHashtag(), headers);
        vo.setHeadersHashtag(tags);
        vo.setHeadersOwnpage(headers);
        vo.setHeadersLocation(headers);
        vo.setHeadersStory(headers);
        return vo;
    }

    private static List<String> ids(List<PostVO> posts) {
        List<String> ids = new ArrayList<>();
        // The list keeps the collectors' order, so the assertions compare order as well as
        // membership.
        for (PostVO p : posts) ids.add(p.getIdentifier());
        return ids;
    }

    @Test
    public void mainScreenCollectsTheVenuesNewInstagramPostsAndTheyComeBack() throws Exception {
        // setup() runs create, start and resume. Collection then goes on off the test thread, so
        // the test polls until the carousel child reaches the server.
        Robolectric.buildActivity(MainActivity.class).setup();
        Host.waitFor(() -> posts().containsKey("31006_0"));

        Map<String, PostVO> posts = posts();
        // Four posts already on the server plus the three collected (31005, 31006 and its child
        // 31006_0).
        assertEquals(4 + 3, posts.size());
        PostVO own = posts.get("31005"); // from the venue's own page
        assertEquals("Phi Cafe", own.getAccountName());
        assertEquals("photo", own.getMediaType());
        assertEquals("Sonbahar tatlılarımız vitrinde 🍂 #phikahve", own.getPostText());
        // a carousel from the hashtag feed: each child a post of its own, the account's username when it has no full name
        assertEquals("photo", posts.get("31006").getMediaType());
        // A carousel child's identifier is its parent's with "_0" added for the first child, and
        // its media type can differ from the parent's.
        assertEquals("video", posts.get("31006_0").getMediaType());
        assertTrue(posts.get("31006_0").getPostMediaUrl().endsWith("/media/clip.mp4"));
        assertEquals("mert.yilmaz", posts.get("31006_0").getAccountName());
        assertFalse(posts.containsKey("31007"));
    }

    @Test
    public void existingPostsAndBlockedAccountsAreSkippedAndMediaDownloaded() throws Exception {
        List<PostVO> found = new ArrayList<>();
        // The results are asserted right after the call, so searchInTags has finished its work
        // when it returns.
        InsAnonymousRequestUtil.searchInTags(found, new ArrayList<>(), request());

        // own page: 31005 (31001 exists); #phikahve: 31007 blocked (7099), 31006 carousel, 31005 again, 31001/31002 exist
        assertEquals(List.of("31005", "31006", "31006_0"), ids(found));
        // The identifier is the assertion message, so a failure names the post without media.
        for (PostVO p : found) assertTrue(p.getIdentifier(), p.getMediaContent() != null && p.getMediaContent().length > 0);
        assertFalse(InsAnonymousRequestUtil.isRunning());
    }

    @Test
    public void aFailedDetailRequestSkipsThePost() throws Exception {
        InstagramRequestVO vo = request();
        vo.setQueryHashShortCut("0000"); // Instagram answers the post detail with 400
        List<PostVO> found = new ArrayList<>();
        InsAnonymousRequestUtil.searchInTags(found, new ArrayList<>(), vo);

        // List.of() equals any empty list, so this checks that nothing was collected.
        assertEquals(List.of(), ids(found));
        assertFalse(InsAnonymousRequestUtil.isRunning());
    }

    /** Milliseconds between the post time written as the pattern reads it and the seed's "now-(minutes)m". */
    private static long offBy(String date, String pattern, int minutes) throws Exception {
        // SimpleDateFormat parses in the default time zone unless the pattern reads an offset (Z).
        // For example, minutes = 40 gives an expected time of now − 2,400,000 ms, and the callers
        // allow less than 300,000 ms either way.
        return Math.abs(new SimpleDateFormat(pattern).parse(date).getTime() - (System.currentTimeMillis() - minutes * 60000L));
    }

    /** The stand-in afresh on the sample seed with one replacement, and signed in again. */
    private void sampleWith(String from, String to) throws Exception {
        // The media directory becomes an absolute path, so the variant written under target still
        // finds the media files. String.replace changes every occurrence of from.
        String seed = new String(Files.readAllBytes(new File(Host.SAMPLE).toPath()), "UTF-8")
                .replace("\"mediaDir\": \"media\"", "\"mediaDir\": \"" + new File("stubs/standin/media").getAbsolutePath() + "\"")
                .replace(from, to);
        File f = new File("target/instagram-seed-variant.json");
        Files.write(f.toPath(), seed.getBytes("UTF-8"));
        // The new server has no sign-in of its own, so the venue is signed in again against it.
        Host.server(f.getPath());
        Host.signIn("demo@beetv.co", "demo12345", phi);
    }

    @Test
    public void aSessionCookieFromInstagramKeepsTheOwnPagesPosts() throws Exception {
        // Adds a cookies list right after the appId entry of the seed.
        sampleWith("\"appId\": \"936619743392459\",", "\"appId\": \"936619743392459\", \"cookies\": [\"sessionid=7001%3Aab12\"],");
        Field cookie = InsAnonymousRequestUtil.class.getDeclaredField("cookie");
        cookie.setAccessible(true);
        // The field is static, so set(null, …) clears it for the whole class and the next search
        // has to read the cookies from the request data.
        cookie.set(null, null); // as on the app's first collection, which reads the ruling's cookies
        InstagramRequestVO vo = request();
        vo.setHashtags(new ArrayList<>()); // the venue's own page alone
        List<PostVO> found = new ArrayList<>();
        InsAnonymousRequestUtil.searchInTags(found, new ArrayList<>(), vo);

        assertEquals(List.of("31005"), ids(found));
    }

    @Test
    public void aPostGoneBeforeItsDetailIsSkippedAndTheRestAreCollected() throws Exception {
        // Every occurrence of that id text in the seed is marked removed.
        sampleWith("\"id\": \"31006\",", "\"id\": \"31006\", \"removed\": true,");
        InstagramRequestVO vo = request();
        vo.getVenue().setInstaAccountId(null); // the hashtag feed alone: 31006 before 31005
        List<PostVO> found = new ArrayList<>();
        InsAnonymousRequestUtil.searchInTags(found, new ArrayList<>(), vo);

        // 31006 comes first in the feed and is skipped, and 31005 after it is still collected.
        assertEquals(List.of("31005"), ids(found));
    }

    @Test
    public void postTimesAreRightOnADeviceOutsideUtc() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Tokyo is UTC+9 all year, so a time written in local time and read as UTC would be nine
        // hours off, far beyond the 300,000 ms bound.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            List<PostVO> found = new ArrayList<>();
            InsAnonymousRequestUtil.searchInTags(found, new ArrayList<>(), request());
            Map<String, PostVO> byId = new HashMap<>();
            for (PostVO p : found) byId.put(p.getIdentifier(), p);
            // The seed places the carousel 20 minutes and the own-page post 40 minutes before now.
            // The Z pattern reads the written offset, so the device zone must not shift the
            // instant.
            assertTrue(offBy(byId.get("31006_0").getCreateDate(), "yyyy-MM-dd'T'HH:mm:ssZ", 20) < 300000); // carousel
            assertTrue(offBy(byId.get("31005").getCreateDate(), "yyyy-MM-dd'T'HH:mm:ssZ", 40) < 300000);
            found.clear();
            byId.clear();
            // InsRequestUtil is given the headers from requestForPages, and its first argument is
            // false.
            InsRequestUtil.searchInTags(false, found, new ArrayList<>(), requestForPages()); // the other collector
            for (PostVO p : found) byId.put(p.getIdentifier(), p);
            assertTrue(offBy(byId.get("31005").getCreateDate(), "yyyy-MM-dd'T'HH:mm:ssZ", 40) < 300000);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void postsFromInstagramPagesKeepTheirLocalTime() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Istanbul")); // +2 in 1970, +3 now
        try {
            Map<String, PostVO> byId = new HashMap<>();
            for (PostVO p : InsRequestUtil_New.searchInTags(request())) byId.put(p.getIdentifier(), p);
            // Without Z the text is read in the Istanbul zone, so it passes only if the collector
            // wrote local time with today's offset. Here the carousel parent is checked rather
            // than its child.
            assertTrue(offBy(byId.get("31006").getCreateDate(), "yyyy-MM-dd'T'HH:mm:ss", 20) < 300000); // carousel
            assertTrue(offBy(byId.get("31005").getCreateDate(), "yyyy-MM-dd'T'HH:mm:ss", 40) < 300000); // single post
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /**
     * The timeout turns a search that never ends into a failure after 20 s instead of a hung run.
     */
    @Test(timeout = 20000)
    public void aTagPageOrPlaceInstagramDoesNotKnowEndsItsSearch() throws Exception {
        InstagramRequestVO vo = requestForPages();
        vo.getVenue().setInstaAccountId("7999"); // no such account: "ok" with no user
        vo.getVenue().setInstaAccountLocationId("999"); // no such place: "ok" with no location
        vo.setHashtags(List.of(new HashtagVO("yokboyle"))); // Instagram answers "ok" with no hashtag
        // The unknown hashtag reuses the own page's headers, so its request has headers like the
        // others.
        vo.setHeadersHashtag(Map.of("yokboyle", vo.getHeadersOwnpage()));
        List<PostVO> found = new ArrayList<>();
        InsRequestUtil.searchInTags(false, found, new ArrayList<>(), vo);

        assertEquals(List.of(), ids(found));
    }

    @Test
    public void aPostUpdateWithoutPublishLeavesTheMainScreenRunning() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Pausing first means the update added below is picked up on resume.
        main.pause();
        PostVO post = posts().get("31001");
        // The cast picks the Boolean overload of setPublish.
        post.setPublish((Boolean) null); // a post sent without "publish"
        // Utils.postList is a static list shared with the main screen, and it is read back empty
        // once the update is applied.
        Utils.postList.add(post);
        main.resume();
        Host.waitFor(Utils.postList::isEmpty); // the update is applied on the main looper
        // The activity did not start finishing when handling a post without publish.
        assertFalse(main.get().isFinishing());
        // Tearing the activity down stops its handlers before the next test.
        main.pause().stop().destroy();
    }
}

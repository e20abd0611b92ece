package co.galrovel.beetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import co.galrovel.beetv.InstaGeneral.InsAnonymousRequestUtil;
import co.galrovel.beetv.Model.InstagramRequestVO;
import co.galrovel.beetv.Model.PostVO;
import co.galrovel.beetv.Service.FourSquareService;
import co.galrovel.beetv.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstagramTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private FourSquareService api;
    private String phi;

    @Before
    public void signIn() throws Exception {
        Host.server(Host.SAMPLE);
        phi = app.getString(R.string.phi_venue_id);
        Host.signIn("demo@beetv.co", "demo12345", phi);
        api = FourSquareService.rfBeeTV.create(FourSquareService.class);
    }

    /** The venue's posts on the server, by identifier. */
    private Map<String, PostVO> posts() {
        Map<String, PostVO> byId = new HashMap<>();
        try {
            for (PostVO p : api.getPosts(Utils.getPhiToken(app), phi).execute().body()) byId.put(p.getIdentifier(), p);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return byId;
    }

    private InstagramRequestVO request() throws Exception {
        return api.getInstagramRequestData(Utils.getPhiToken(app), phi).execute().body();
    }

    private static List<String> ids(List<PostVO> posts) {
        List<String> ids = new ArrayList<>();
        for (PostVO p : posts) ids.add(p.getIdentifier());
        return ids;
    }

    @Test
    public void mainScreenCollectsTheVenuesNewInstagramPostsAndTheyComeBack() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Host.waitFor(() -> posts().containsKey("31006_0"));

        Map<String, PostVO> posts = posts();
        assertEquals(4 + 3, posts.size());
        PostVO own = posts.get("31005"); // from the venue's own page
        assertEquals("Phi Cafe", own.getAccountName());
        assertEquals("photo", own.getMediaType());
        assertEquals("Sonbahar tatlılarımız vitrinde 🍂 #phikahve", own.getPostText());
        // a carousel from the hashtag feed: each child a post of its own, the account's username when it has no full name
        assertEquals("photo", posts.get("31006").getMediaType());
        assertEquals("video", posts.get("31006_0").getMediaType());
        assertTrue(posts.get("31006_0").getPostMediaUrl().endsWith("/media/clip.mp4"));
        assertEquals("mert.yilmaz", posts.get("31006_0").getAccountName());
        assertFalse(posts.containsKey("31007"));
    }

    @Test
    public void existingPostsAndBlockedAccountsAreSkippedAndMediaDownloaded() throws Exception {
        List<PostVO> found = new ArrayList<>();
        InsAnonymousRequestUtil.searchInTags(found, new ArrayList<>(), request());

        // own page: 31005 (31001 exists); #phikahve: 31007 blocked (7099), 31006 carousel, 31005 again, 31001/31002 exist
        assertEquals(List.of("31005", "31006", "31006_0"), ids(found));
        for (PostVO p : found) assertTrue(p.getIdentifier(), p.getMediaContent() != null && p.getMediaContent().length > 0);
        assertFalse(InsAnonymousRequestUtil.isRunning());
    }

    @Test
    public void aFailedDetailRequestSkipsThePost() throws Exception {
        InstagramRequestVO vo = request();
        vo.setQueryHashShortCut("0000"); // Instagram answers the post detail with 400
        List<PostVO> found = new ArrayList<>();
        InsAnonymousRequestUtil.searchInTags(found, new ArrayList<>(), vo);

        assertEquals(List.of(), ids(found));
        assertFalse(InsAnonymousRequestUtil.isRunning());
    }
}

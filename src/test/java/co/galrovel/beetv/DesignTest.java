/*
 * Robolectric tests that sign in to the local server Host starts from a seed JSON file, then drive
 * the app's screens and read their views. Before each test the server restarts from the seed and
 * the record of inflated layouts is cleared. signIn stores the token and venue settings the
 * screens read. Tests then build activities, step the main looper's clock with idle and inspect
 * what is shown. The Inflations shadow records every layout id inflated, so open can check which
 * layout a screen chose against the theme and layout names in DESIGNS. Screens built through open
 * are kept and torn down by closeAll.
 */
package co.galrovel.beetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import co.galrovel.beetv.CheckinGeneral.Checkin;
import co.galrovel.beetv.Service.FourSquareService;
import co.galrovel.beetv.Utils.Utils;
import co.galrovel.beetv.video_easy.EasyVideoPlayer;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DesignTest.Inflations.class)
public class DesignTest {
    /**
     * A relative path, resolved against the working directory of the test run.
     */
    private static final String SEED = "src/test/resources/venues-seed.json";
    private final Application app = RuntimeEnvironment.getApplication();

    /** Records the layouts the app inflates, by resource id, then inflates them as usual. */
    @Implements(LayoutInflater.class)
    public static class Inflations {
        /**
         * A static list shared by every inflater and every test; it is cleared in server() and
         * again at the start of each open().
         */
        static final List<Integer> layouts = new ArrayList<>();
        @RealObject
        LayoutInflater real;

        @Implementation
        protected View inflate(int resource, ViewGroup root, boolean attachToRoot) {
            layouts.add(resource);
            // The @Direct reflector calls the framework's own inflate, bypassing this shadow, so a
            // screen's layouts are still built; calling inflate normally would come back into this
            // method.
            return reflector(Real.class, real).inflate(resource, root, attachToRoot);
        }

        @ForType(LayoutInflater.class)
        interface Real {
            @Direct
            View inflate(int resource, ViewGroup root, boolean attachToRoot);
        }
    }

    @Before
    public void server() throws Exception {
        // Each test starts from the seed's data, whatever earlier tests changed on the server.
        Host.server(SEED);
        Inflations.layouts.clear();
    }

    private void signIn(String venueIdName) throws Exception {
        // venueIdName is the name of a string resource holding the venue id, such as
        // "lion_venue_id". If no such resource exists, getIdentifier returns 0 and getString
        // throws. The credentials must match an account in the seed.
        Host.signIn("all@beetv.co", "all12345", app.getString(app.getResources().getIdentifier(venueIdName, "string", app.getPackageName())));
    }

    private String shown(Activity a) {
        List<String> texts = new ArrayList<>();
        collect(a.getWindow().getDecorView(), texts);
        // Joined into one string so a failed assertion prints everything that was shown.
        return String.join(" | ", texts);
    }

    private static void collect(View v, List<String> texts) {
        // A view that is INVISIBLE or GONE is skipped with all its children, so only text a viewer
        // could see is gathered.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
    }

    private void idle(int seconds) {
        // Moves the paused main looper's clock forward and runs every task due in that span, so 21
        // s of screen time passes without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-xhdpi") // the TV screen
    public void platinumMainScreenShowsPostsTagsAndSlidesAndGoesOffline() throws Exception {
        signIn("lion_venue_id");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView name = a.findViewById(R.id.tvProfileName);
        ViewGroup centre = a.findViewById(R.id.rlCenterCampaign);
        ListView tags = a.findViewById(R.id.lvTags);
        ViewPager slides = a.findViewById(R.id.vpCampaign);
        // The data arrives on other threads, so the test pumps the looper until the profile name,
        // the tags and the slides are all filled in.
        Host.waitFor(() -> tags.getAdapter() != null && slides.getAdapter() != null && name.getText().length() > 0);

        // the photo post in the centre, the profile and text beside it
        assertEquals("Lion Pub", name.getText().toString());
        assertTrue(centre.getChildAt(0) instanceof ImageView);
        assertEquals("Fici bira saatleri #lionpub", ((TextView) a.findViewById(R.id.tvLeftTextCampaign)).getText().toString());
        // the hashtags in the venue's row layout
        assertEquals(3, tags.getAdapter().getCount());
        // Index 1 is the second hashtag row, built through the adapter as the list would build it.
        View row = tags.getAdapter().getView(1, null, tags);
        assertEquals("#besiktas", ((TextView) row.findViewById(R.id.tvHashtag)).getText().toString());
        assertTrue(Inflations.layouts.contains(R.layout.row_hashtag_list));
        // A child with non-zero height shows that layout gave the rows space, not just that the
        // adapter has data.
        assertTrue(tags.getChildCount() > 0 && tags.getChildAt(0).getHeight() > 0); // the rows have room on the screen
        // the campaign slides: leader, remaining check-ins and time
        assertEquals(2, slides.getAdapter().getCount());
        assertEquals(0, slides.getCurrentItem());
        String screen = shown(a);
        // The screen string is the assertion message, so a failure shows every visible text.
        assertTrue(screen, screen.contains("Ayin mudavimi") && screen.contains("Can B.") && screen.contains("12") && screen.contains("gün"));

        // after the post duration the video post plays in the centre, muted, and at its end the next post follows
        idle(21);
        // At this point 21 s of looper time have passed since the first post appeared.
        assertEquals("Mert", name.getText().toString());
        EasyVideoPlayer video = a.findViewById(R.id.vpCenter);
        assertTrue(video.isPlaying());
        // Host's media info makes every video 5000 ms long, so 10 more seconds is past the video's
        // end.
        idle(10);
        assertEquals("Elif", name.getText().toString());
        assertEquals("Burgerleri harika", ((TextView) a.findViewById(R.id.tvCenterOnlyText)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rlCenterOnlyText).getVisibility());
        // every 30 s the next campaign slide
        assertEquals(1, slides.getCurrentItem());

        // connection lost: the no-internet scene; back: the posts go on
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        idle(5);
        // Five seconds of looper time are allowed for the app to notice the connection is gone.
        assertEquals(app.getString(R.string.no_internet_desc), ((TextView) a.findViewById(R.id.tvLeftTextCampaign)).getText().toString());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.llProfileMain).getVisibility());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        idle(5);
        assertEquals(View.VISIBLE, a.findViewById(R.id.llProfileMain).getVisibility());
        assertEquals("Lion Pub", name.getText().toString());
        // after the last slide the first again
        idle(30);
        // Thirty more seconds move the pager from the last slide (1) back to 0.
        assertEquals(0, slides.getCurrentItem());
        // the campaigns fetched again (a welcome closing): the old slides' countdowns stop with them
        assertEquals(2, Host.countdowns());
        // countdowns() counts CountDownTimer messages on the main looper. It is 2 both before and
        // after the refetch, so the old slides' timers were stopped rather than left running
        // beside the new ones.
        Object old = slides.getAdapter();
        a.getCampaigns();
        Host.waitFor(() -> slides.getAdapter() != old);
        // One more second lets any ticks still queued for the replaced slides run off before
        // counting.
        idle(1);
        assertEquals(2, Host.countdowns());
    }

    @Test
    public void platinumVideoThatFailsGoesOnToTheNextPost() throws Exception {
        // Each video lasts 5000 ms with a 100 ms preparation delay, and an error is scheduled 1000
        // ms into playback.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(5000, 100);
            info.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return info;
        });
        signIn("lion_venue_id");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView name = a.findViewById(R.id.tvProfileName);
        Host.waitFor(() -> name.getText().length() > 0);
        idle(21);
        assertEquals("Mert", name.getText().toString());
        // After 29 s the failed video's post must still be shown, and by 33 s the next one; the
        // assertions allow only this window for the switch.
        idle(8);
        assertEquals("Mert", name.getText().toString());
        idle(4);
        assertEquals("Elif", name.getText().toString());
    }

    // the theme and layout each screen picks, by venue id string: login theme, main theme and layout,
    // welcome theme and layout, activity theme (the cinema and news screens pick the same) and layout; Y: the yesilcam theme
    private static final Map<String, String> DESIGNS = Map.ofEntries(
            Map.entry("phi", "PhiTheme PhiThemeCompat activity_main_5 PhiThemeCompat acivity_welcome_2 PhiThemeCompat activity_act_standart"),
            Map.entry("lion", "LionThemeCompat LionThemeCompat activity_main_lion LionTheme acivity_welcome_lion LionThemeCompat activity_act_standart"),
            Map.entry("alircafe", "AlirLoginThemeCompat AlirWelcomeThemeCompat activity_main_alir_new_2 AlirThemeCompat acivity_welcome_alir AlirActThemeCompat activity_act_alir"),
            Map.entry("katibim", "KatibimLoginThemeCompat KatibimThemeCompat activity_main_katibim_3 KatibimWelcomeThemeCompat acivity_welcome_katibim PhiThemeCompat activity_act_standart"),
            Map.entry("yesilcam", "Y Y activity_main_yesilcam YesilcamThemeCompat acivity_welcome_yesilcam Y activity_act_standart"),
            Map.entry("yesilcam_sultanbeyli", "Y Y activity_main_yesilcam YesilcamThemeCompat acivity_welcome_yesilcam Y activity_act_standart"),
            Map.entry("bes_mola", "PhiTheme PhiThemeCompat activity_main_3 PhiThemeCompat acivity_welcome_2 PhiThemeCompat activity_act_standart"),
            Map.entry("hurda", "HurdaThemeCompat HurdaThemeCompat activity_main_hurda HurdaLoginCompat acivity_welcome_hurda PhiThemeCompat activity_act_standart"),
            Map.entry("rio_garden", "PhiTheme RioThemeCompat activity_main_rio_garden RioThemeCompat acivity_welcome_rio PhiThemeCompat activity_act_standart"),
            Map.entry("askadar", "PhiTheme AskadarThemeCompat activity_main_askadar AskadarWelcomeCompat acivity_welcome_askadar PhiThemeCompat activity_act_standart"),
            Map.entry("mrgugar", "MrgugarTheme MrgugarThemeCompat activity_main_6 MrgugarThemeCompat acivity_welcome_2 MrgugarThemeCompat activity_act_standart"));

    /**
     * Controllers for the screens opened in the current round, kept so closeAll can tear them
     * down.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Opens the screen as the app does and checks the theme and the layout it came up with. */
    private <T extends Activity> T open(String venue, Class<T> type, Intent intent, String theme, String layout) {
        // Cleared so the check below only sees layouts inflated by this screen.
        Inflations.layouts.clear();
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        T a = c.get();
        // "Y" is resolved at run time through Utils.getYesilcamTheme; any other name is looked up
        // as a style. Both sides are compared by entry name, so a failure shows style names rather
        // than ids.
        int want = theme.equals("Y") ? Utils.getYesilcamTheme(app) : app.getResources().getIdentifier(theme, "style", app.getPackageName());
        assertEquals(venue + " " + type.getSimpleName() + " theme", app.getResources().getResourceEntryName(want),
                app.getResources().getResourceEntryName(a.getThemeResId()));
        List<String> layouts = new ArrayList<>();
        for (int id : Inflations.layouts) {
            // Only layouts from the app's own package count; ids from other packages, such as the
            // framework's, are left out.
            if (app.getResources().getResourcePackageName(id).equals(app.getPackageName())) layouts.add(app.getResources().getResourceEntryName(id));
        }
        assertTrue(venue + " " + type.getSimpleName() + " layouts " + layouts, layouts.contains(layout));
        // Runs work the screen posted while starting, so it does not spill into the next screen's
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private void closeAll() {
        // Screens close in reverse of the order they were opened, each going through pause, stop
        // and destroy.
        for (int i = opened.size() - 1; i >= 0; i--) opened.get(i).pause().stop().destroy();
        opened.clear();
    }

    @Test
    public void everyVenueOpensEachScreenWithItsThemeAndLayout() throws Exception {
        FourSquareService api = FourSquareService.rfBeeTV.create(FourSquareService.class);
        // Gson accepts the unquoted keys and single quotes here. The photo points at a local
        // address.
        Checkin checkin = new Gson().fromJson("{id: 'c1', user: {id: 'u1', firstName: 'Ada', lastName: 'Kaya',"
                + " photo: {prefix: 'http://127.0.0.1/', suffix: '/p.png'}}}", Checkin.class);
        int venues = 0;
        for (Field f : R.string.class.getFields()) {
            String id = app.getString(f.getInt(null));
            // Only string resources whose value is exactly 24 lowercase hex characters count as
            // venue ids; all other strings are skipped.
            if (!id.matches("[0-9a-f]{24}")) continue;
            venues++;
            // Turns the resource name into a DESIGNS key, e.g. "yesilcam_sultanbeyli_venue_id"
            // becomes "yesilcam_sultanbeyli". A venue with no entry gives null, and split then
            // throws.
            String venue = f.getName().replace("_venue_id", "");
            // Indexes into d: 0 login theme, 1 main theme, 2 main layout, 3 welcome theme, 4
            // welcome layout, 5 activity theme, 6 activity layout.
            String[] d = DESIGNS.get(venue).split(" ");
            signIn(f.getName());
            String token = Utils.getPhiToken(app);
            open(venue, LoginActivity.class, null, d[0], "activity_login");

            MainActivity main = open(venue, MainActivity.class, null, d[1], d[2]);
            RecyclerView posts = main.findViewById(R.id.rv_post);
            TextView name = main.findViewById(R.id.tvProfileName);
            // Platinum venues show a profile name; the others must show exactly the two posts from
            // the seed.
            Host.waitFor(() -> Utils.isPlatinum(app) ? name.getText().length() > 0 : posts.getAdapter() != null && posts.getAdapter().getItemCount() == 2);

            open(venue, WelcomeActivity.class, new Intent(app, WelcomeActivity.class).putExtra("checkin", checkin), d[3], d[4]);
            open(venue, ActStandartActivity2.class, new Intent(app, ActStandartActivity2.class)
                    .putExtra("activityVO", api.getMenus(token, id).execute().body().get(0)), d[5], d[6]);
            // These screens read static lists in Utils, so each list is emptied before the current
            // venue's data is added, or earlier venues' items would remain.
            Utils.cinemaList.clear();
            Utils.cinemaList.addAll(api.getCinemaList(token, id).execute().body());
            open(venue, CinemaActivity.class, null, d[5], "activity_cinema");
            Utils.bvoList.clear();
            Utils.bvoList.addAll(api.getBreakingNews(token, id).execute().body());
            open(venue, BreakingNewsActivity.class, null, d[5], "activity_breaking_news");
            Utils.storyList.clear();
            Utils.storyList.addAll(api.getStories(token, id).execute().body());
            // The story screen is expected to use PhiThemeCompat for every venue.
            open(venue, StoryActivity.class, null, "PhiThemeCompat", "activity_story");
            closeAll();
        }
        // Each DESIGNS entry must match exactly one venue id string, and every venue id string
        // must have an entry.
        assertEquals(DESIGNS.size(), venues);
        Utils.saveVenueId(null, app); // no venue saved: the cinema takes the default theme
        open("none", CinemaActivity.class, null, "PhiThemeCompat", "activity_cinema");
        closeAll();
    }

    @Test
    public void yesilcamThemeAndBackgroundRotateWithEachLaunch() throws Exception {
        signIn("yesilcam_venue_id");
        // Within a round the login and main screens expect the same theme. Across rounds the theme
        // steps through 2, 3 and 4, then wraps to 1.
        String[] themes = {"YesilcamThemeCompat2", "YesilcamThemeCompat3", "YesilcamThemeCompat4", "YesilcamThemeCompat1"};
        int[] backgrounds = {R.drawable.bg_yesilcam_main_2, R.drawable.bg_yesilcam_main_3, R.drawable.bg_yesilcam_main_4, R.drawable.bg_yesilcam_main_1};
        for (int i = 0; i < 4; i++) {
            open("yesilcam", LoginActivity.class, null, themes[i], "activity_login");
            MainActivity main = open("yesilcam", MainActivity.class, null, themes[i], "activity_main_yesilcam");
            ImageView bg = main.findViewById(R.id.iv_bg_main);
            // Checks which drawable resource the background was created from, not just that one is
            // set.
            assertEquals(backgrounds[i], shadowOf(bg.getDrawable()).getCreatedFromResId());
            closeAll();
        }
    }
}

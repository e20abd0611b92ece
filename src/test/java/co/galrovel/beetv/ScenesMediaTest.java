package co.galrovel.beetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import co.galrovel.beetv.Adapter.RVCinemaAdapter;
import co.galrovel.beetv.Adapter.RVStoryAdapter;
import co.galrovel.beetv.Utils.Utils;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

// Cinema and stories, whose lists move by smooth scrolls: in a JVM of their own (surefire reuseForks=false), as the host
// keeps frame state from earlier tests that can stall those scrolls.
public class ScenesMediaTest extends SceneHost {
    @Test
    @Config(qualifiers = "w960dp-h540dp") // a TV's screen, as the cinema list's items are laid out for
    public void cinemaAtHalfPastEveryThirdHourPlaysTrailersOneAfterAnother() throws Exception {
        main();
        tickAt(21, 30);
        ActivityController<CinemaActivity> cinema = open(CinemaActivity.class);
        // The first trailer is at position 0 from the start.
        assertEquals(0, cinema.get().getCurrentPosition());
        // Lets the list lay out its rows, so that row 0's holder exists.
        idle(0.1);
        RecyclerView list = cinema.get().findViewById(R.id.rv_cinema);
        RVCinemaAdapter.VHCinema row = (RVCinemaAdapter.VHCinema) list.findViewHolderForAdapterPosition(0);
        SimpleExoPlayer bound = (SimpleExoPlayer) row.getExoCinema().getPlayer();
        list.getAdapter().bindViewHolder(row, 0); // the row bound again, as when it is recycled: its old player goes
        // Rebinding released the row's former player.
        assertEquals(Player.STATE_IDLE, bound.getPlaybackState());
        // Steps are 250 ms, so the gaps asserted below are lower bounds only.
        long second = idleUntil(() -> cinema.get().getCurrentPosition() == 1);
        assertTrue(second - openedAt >= 5000); // after the first trailer's end
        // The second trailer also runs at least 5 s before the scene finishes.
        assertTrue(idleUntil(() -> cinema.get().isFinishing()) - second >= 5000);
        close(cinema);
    }
    @Test
    @Config(qualifiers = "w960dp-h540dp") // a TV's screen: the story list has 200 dp of padding each side
    public void storiesAtTheStoryPeriodShowPhotosForThePostDurationAndVideosToTheirEnd() throws Exception {
        main();
        tickAt(20, 30); // not a cinema hour: the story check (period 10)
        ActivityController<StoryActivity> story = open(StoryActivity.class);
        assertEquals(4, Utils.storyList.size()); // the stories between the two blank ends
        // Position 0 is a blank end; position 1 is the first story, a photo.
        long photo = idleUntil(() -> story.get().getCurrentPosition() == 1);
        RecyclerView list = story.get().findViewById(R.id.rv_story);
        // Position 2 holds the video.
        RVStoryAdapter.VHStory row = (RVStoryAdapter.VHStory) list.findViewHolderForAdapterPosition(2);
        SimpleExoPlayer bound = (SimpleExoPlayer) row.getExoStory().getPlayer();
        list.getAdapter().bindViewHolder(row, 2); // the video row bound again: its old player goes
        assertEquals(Player.STATE_IDLE, bound.getPlaybackState());
        long video = idleUntil(() -> story.get().getCurrentPosition() == 2);
        assertTrue(video - photo >= 10000); // the photo for the post duration
        assertTrue(idleUntil(() -> story.get().isFinishing()) - video >= 5000); // the video to its end
        // The list changes first and the adapter is told afterwards, the order RecyclerView needs.
        Utils.storyList.remove(story.get().getCurrentPosition()); // the shown story's row leaves with an animation
        list.getAdapter().notifyItemRemoved(story.get().getCurrentPosition());
        // Lets the removal animation run before the scene is torn down.
        idle(0.5);
        close(story);
    }
}

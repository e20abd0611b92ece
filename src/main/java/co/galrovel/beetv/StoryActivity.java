/*
 * Auto-advancing horizontal carousel over Utils.storyList, where a snap helper centres one item at
 * a time. When a scroll settles on a new item, that item decides the wait. Videos restart from the
 * beginning and the progress bar runs for the player's duration. Photos wait
 * Utils.getPostDuration. Anything else, or a video position listed in errorSet, moves on after 100
 * ms. goToNextPost keeps a single pending advance in postHandler, and advancePost either scrolls
 * one item forward, which triggers the next settle, or finishes. Exceptions in the scroll handling
 * are sent to a remote log and then skipped.
 */
package co.galrovel.beetv;

import android.animation.ObjectAnimator;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.ArraySet;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import co.galrovel.beetv.Adapter.RVStoryAdapter;
import co.galrovel.beetv.Model.PhiLogDto;
import co.galrovel.beetv.Model.StoryVO;
import co.galrovel.beetv.Service.FourSquareService;
import co.galrovel.beetv.Utils.CenterZoomLinearLayoutManager;
import co.galrovel.beetv.Utils.Utils;

import com.google.android.exoplayer2.SimpleExoPlayer;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StoryActivity extends AppCompatActivity {

    /**
     * Holds the only pending advance, because goToNextPost and the scroll listener both clear it
     * before scheduling.
     */
    private Handler postHandler;
    /**
     * Index of the last snapped item, starting at 0. A settle only acts when the snapped index
     * differs from this value.
     */
    private int postPosition;
    /**
     * Positions whose video was reported as failing through addPositionToErrorSet. Those positions
     * are skipped instead of played.
     */
    private Set<Integer> errorSet = new ArraySet<>();

    private RecyclerView rvStory;
    private ProgressBar pbStory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_story);

        rvStory = findViewById(R.id.rv_story);
        pbStory = findViewById(R.id.pb_story);
        pbStory.getProgressDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        SnapHelper helper = new LinearSnapHelper();
        helper.attachToRecyclerView(rvStory);
        CenterZoomLinearLayoutManager llm = new CenterZoomLinearLayoutManager(this, RecyclerView.HORIZONTAL, false, rvStory);
        rvStory.setLayoutManager(llm);
        RVStoryAdapter adapter = new RVStoryAdapter(this, Utils.storyList);
        rvStory.setAdapter(adapter);
        rvStory.setClipToPadding(false);
        // Equal side padding, with clipping to padding turned off, lets the first and last items
        // scroll to the centre.
        rvStory.setPadding((int) getResources().getDimension(R.dimen.rv_story_padding), 0, (int) getResources().getDimension(R.dimen.rv_story_padding), 0);
        rvStory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the settled state is handled, so drag and fling states do not restart
                // timers.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    try {
                        View vSnap = helper.findSnapView(llm);
                        // Settling again on the same item does nothing, so its running timer is
                        // left alone.
                        if (postPosition != llm.getPosition(vSnap)) {
                            postPosition = llm.getPosition(vSnap);
                            if (postHandler != null) {
                                postHandler.removeCallbacksAndMessages(null);
                            }

                            // The holder can be null if that position is not laid out. The
                            // resulting exception is caught below and the item is skipped.
                            RVStoryAdapter.VHStory viewHolder = (RVStoryAdapter.VHStory) rvStory.findViewHolderForAdapterPosition(postPosition);
                            StoryVO vo = Utils.storyList.get(postPosition);

                            if (vo.getMediaType().equals("video") && vo.getStoryMediaUrl() != null) {
                                if (!errorSet.contains(postPosition)) {
                                    SimpleExoPlayer exoPlayer = (SimpleExoPlayer) viewHolder.getExoStory().getPlayer();
                                    if (exoPlayer != null) {
                                        long duration = exoPlayer.getDuration();
                                        startAnimator(duration);
                                        // Rewinds to the start and resumes playback, so returning
                                        // to a video always replays it in full.
                                        exoPlayer.seekTo(0);
                                        exoPlayer.setPlayWhenReady(true);
                                        exoPlayer.retry();
                                    }
                                } else {
                                    goToNextPost(100);
                                }
                            } else if (vo.getMediaType().equals("photo") && vo.getStoryMediaUrl() != null) {
                                // For photos, the advance delay and the progress animation use the
                                // same duration, so the bar fills as the item leaves.
                                goToNextPost(Utils.getPostDuration(StoryActivity.this));
                                startAnimator(Utils.getPostDuration(StoryActivity.this));
                            } else {
                                goToNextPost(100);
                            }
                        }
                    } catch (Exception e) {
                        // Prints locally and posts the trace as a WARN log, then moves on after
                        // 100 ms so the carousel keeps going.
                        e.printStackTrace();
                        StringWriter stringWriter = new StringWriter();
                        PrintWriter printWriter = new PrintWriter(stringWriter);
                        e.printStackTrace(printWriter);
                        StoryActivity.this.phiLogWarn(stringWriter.toString(), "onScrollStateChanged 2");
                        goToNextPost(100);
                    }
                }
            }
        });

        // The first item gets no settle event, so its advance is scheduled here with a fixed 4000
        // ms.
        goToNextPost(4000);
    }

    private void startAnimator(long duration) {
        // Animates the bar's progress property from its current value up to 1000 over the item's
        // duration.
        ObjectAnimator anim = ObjectAnimator.ofInt(pbStory, "progress", 1000);
        anim.setDuration(duration);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        // runAnimator resets the bar to 0 and shows it before starting, so each item's bar fills
        // from empty.
        new Handler().postDelayed(() -> runAnimator(anim), 300);
    }

    private void runAnimator(ObjectAnimator anim) {
        pbStory.setProgress(0);
        pbStory.setVisibility(View.VISIBLE);
        anim.start();
    }

    private void advancePost() {
        pbStory.setVisibility(View.INVISIBLE);
        // Finishes once the current item is the second-to-last. With 5 items, reaching position 3
        // ends the activity instead of scrolling to position 4.
        if (postPosition == rvStory.getAdapter().getItemCount() - 2) {
            finish();
        } else {
            // The smooth scroll ends in a settle, and the scroll listener then handles the new
            // item.
            rvStory.smoothScrollToPosition(postPosition + 1);
        }
    }

    public void addPositionToErrorSet(int position) {
        errorSet.add(position);
    }

    /**
     * The duration is in milliseconds. Any pending advance is cancelled first, so only the newest
     * schedule fires.
     */
    public void goToNextPost(int duration) {
        if (postHandler != null) {
            postHandler.removeCallbacksAndMessages(null);
        }

        postHandler = new Handler();
        postHandler.postDelayed(() -> advancePost(), duration);
    }

    public int getCurrentPosition() {
        return postPosition;
    }

    public void phiLogWarn(String message, String methodInfo) {
        // The log's location is "ClassName / methodInfo" and its venue field is "name : id".
        PhiLogDto dto = new PhiLogDto("WARN", message, this.getClass().getSimpleName() + " / " + methodInfo, Utils.getVenueName(this) + " : " + Utils.getVenueId(this));

        Call<Void> saveLogCall = FourSquareService.rfPhiRS.create(FourSquareService.class).savePhiLog(Utils.getPhiRSToken(this), dto);

        // Fire-and-forget: the response is ignored and a failure is only printed.
        saveLogCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {}

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                t.printStackTrace();
            }
        });

    }

    @Override
    protected void onPause() {
        // The story flag is true only while this screen is in the foreground.
        PhiApp.setStoryCreated(false);
        super.onPause();
    }

    @Override
    protected void onResume() {
        PhiApp.setStoryCreated(true);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (postHandler != null) {
            // Cancels the pending advance so advancePost cannot run after the activity is gone.
            postHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}

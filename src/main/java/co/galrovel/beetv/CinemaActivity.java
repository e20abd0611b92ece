/*
 * Shows the items in Utils.cinemaList as a horizontal list that snaps one item to the centre, with
 * a theme chosen by the saved venue id. Each time scrolling settles, the centred item's player
 * restarts from the start. Positions reported through addPositionToErrorSet are skipped instead,
 * 100 ms later. goToNextPost and scrollToNextPost move to the next item and finish the activity
 * after the last one. onResume and onPause raise and clear a flag in PhiApp.
 */
package co.galrovel.beetv;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.collection.ArraySet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import co.galrovel.beetv.Adapter.RVCinemaAdapter;
import co.galrovel.beetv.Utils.Utils;

import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.Set;

public class CinemaActivity extends Activity {
    private RecyclerView rvCinema;
    /**
     * Adapter position of the item the snap helper centred at the last idle scroll;
     * scrollToNextPost counts from it and getCurrentPosition returns it.
     */
    private int postPosition;
    /**
     * Holds the one pending auto-advance; each goToNextPost cancels the previous handler's
     * messages before replacing it, so at most one advance is queued.
     */
    private Handler postHandler;
    /**
     * Positions marked as failing; the set ignores duplicates, and nothing here ever empties it,
     * so a marked position is skipped for the life of the activity.
     */
    private Set<Integer> errorSet = new ArraySet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme must be set before super.onCreate and setContentView to apply; a null venue id
        // or one matching no resource falls through to the Phi theme.
        if(Utils.getVenueId(this) != null && Utils.getVenueId(this).equals(getString(R.string.mrgugar_venue_id))) {
            setTheme(R.style.MrgugarThemeCompat);
        } else if (Utils.getVenueId(this) != null && Utils.getVenueId(this).equals(getString(R.string.lion_venue_id))) {
            setTheme(R.style.LionThemeCompat);
        } else if (Utils.getVenueId(this) != null && Utils.getVenueId(this).equals(getString(R.string.alircafe_venue_id))) {
            setTheme(R.style.AlirActThemeCompat);
        } else if (Utils.getVenueId(this) != null && (Utils.getVenueId(this).equals(getString(R.string.yesilcam_venue_id)) || Utils.getVenueId(this).equals(getString(R.string.yesilcam_sultanbeyli)))) {
            setTheme(Utils.getYesilcamTheme(this));
        } else {
           setTheme(R.style.PhiThemeCompat);
        }
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_cinema);

        rvCinema = findViewById(R.id.rv_cinema);
        RVCinemaAdapter rvCinemaAdapter = new RVCinemaAdapter(this, Utils.cinemaList);
        // The snap helper centres the item a fling stops on; findSnapView later returns that
        // centred view.
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(rvCinema);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rvCinema.setLayoutManager(layoutManager);
        rvCinema.setAdapter(rvCinemaAdapter);
        rvCinema.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acts only once scrolling and snapping have fully stopped, not on each drag or
                // settle step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    try {
                        View centerView = snapHelper.findSnapView(layoutManager);
                        postPosition = layoutManager.getPosition(centerView);
                        if(postHandler != null)
                            postHandler.removeCallbacksAndMessages(null);
                        // If the holder is null or of another type, the cast or getExoCinema
                        // throws; the catch below prints it and the list stays where it is.
                        RVCinemaAdapter.VHCinema viewHolderForAdapterPosition = (RVCinemaAdapter.VHCinema) rvCinema.findViewHolderForAdapterPosition(postPosition);
                        if (!errorSet.contains(postPosition)) {
                            SimpleExoPlayer player = (SimpleExoPlayer) viewHolderForAdapterPosition.getExoCinema().getPlayer();
                            if (player != null) {
                                // Seeking to 0 and setting play-when-ready restarts the clip from
                                // the start; retry prepares the player again if it had stopped.
                                player.seekTo(0);
                                player.setPlayWhenReady(true);
                                player.retry();
                            }
                        } else {
                            // The scroll this starts ends in another idle event, so consecutive
                            // failed positions are skipped one by one until a good item or the
                            // end.
                            goToNextPost(100);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Marks a position so later landings on it skip ahead rather than start its player.
     */
    public void addPositionToErrorSet(int postPosition) {
        errorSet.add(postPosition);
    }


    public int getCurrentPosition() {
        return postPosition;
    }

    /**
     * timeout is in milliseconds; new Handler() binds to the calling thread's looper, so this is
     * meant to run on the main thread.
     */
    public void goToNextPost(final int timeout) {
        if(postHandler != null) {
            postHandler.removeCallbacksAndMessages(null);
        }
        postHandler = new Handler();
        postHandler.postDelayed(this::scrollToNextPost,
                timeout);
    }


    private void scrollToNextPost() {
        // With 5 items, position 4 finishes the activity, while position 2 scrolls smoothly to 3.
        if (postPosition == rvCinema.getAdapter().getItemCount()-1) {
            finish();
        } else {
            rvCinema.smoothScrollToPosition(postPosition + 1);
        }
    }

    @Override
    protected void onPause() {
        // The flag is false while the activity is not in the foreground.
        PhiApp.setCinemaCreated(false);
        super.onPause();
    }

    @Override
    protected void onResume() {
        PhiApp.setCinemaCreated(true);
        super.onResume();
    }
}

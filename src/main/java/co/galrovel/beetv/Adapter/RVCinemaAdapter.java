/*
 * Binds cinema entries to rows that show a poster, a title line, a description and a muted trailer
 * played by an ExoPlayer. A new player is created on each bind, and only the row at position 0
 * starts playing on its own. When a trailer ends or fails, its player is released. If that row is
 * the activity's current position and none of the PhiApp-tracked screens is up, the activity's
 * goToNextPost(100) is called. A failure on any other row is instead recorded in the activity's
 * error set.
 */
package co.galrovel.beetv.Adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.galrovel.beetv.CinemaActivity;
import co.galrovel.beetv.Model.CinemaDTO;
import co.galrovel.beetv.PhiApp;
import co.galrovel.beetv.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

public class RVCinemaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<CinemaDTO> cineList;
    private final CinemaActivity context;

    public RVCinemaAdapter(CinemaActivity context, List<CinemaDTO> cineList) {
        this.context = context;
        this.cineList = cineList;
    }

    @Override
    public int getItemCount() {
        return cineList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VHCinema(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cinema, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VHCinema item = (VHCinema) holder;
        CinemaDTO cineDTO = cineList.get(position);

        item.tvDesc.setText(cineDTO.getDescription());
        String vizyonText;

        // The title line is the clapper string, a space and the title. When a release date exists,
        // it is followed by three spaces, the calendar string, a space and the date.
        String title = context.getString(R.string.clapper) + " " + cineDTO.getTitle();

        if (cineDTO.getVizyonDate() != null) {
            vizyonText = title + "   " + context.getString(R.string.calendar) + " " + cineDTO.getVizyonDate();
        } else {
            vizyonText = title;
        }

        item.tvName.setText(vizyonText);

        Glide.with(context)
                .load(cineDTO.getImagePath())
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(20)))
                .into(item.ivCinema);

        // Every bind builds a fresh player for this holder's view, and initializePlayer first
        // releases the one left by an earlier bind.
        initializePlayer(cineDTO.getFragmanPath(), item.getExoCinema(), position);

    }

    public class VHCinema extends RecyclerView.ViewHolder {

        private ImageView ivCinema;
        private TextView tvDesc;
        private SimpleExoPlayerView exoCinema;
        private TextView tvName;

        VHCinema(View itemView) {
            super(itemView);
            ivCinema = itemView.findViewById(R.id.iv_cinema);
            tvDesc = itemView.findViewById(R.id.tv_desc_cinema);
            exoCinema = itemView.findViewById(R.id.exo_cinema);
            tvName = itemView.findViewById(R.id.tv_name_cinema);
        }

        public SimpleExoPlayerView getExoCinema() {
            return exoCinema;
        }
    }

    /**
     * Holders are recycled, so the view's current player is released first. Without this, each
     * rebind would leave the previous player unreleased.
     */
    private void initializePlayer(String videoPath, final SimpleExoPlayerView exoCinema, final int pos) {
        releasePlayer((SimpleExoPlayer) exoCinema.getPlayer());

        SimpleExoPlayer cinePlayer = ExoPlayerFactory.newSimpleInstance(context, new DefaultRenderersFactory(context), new DefaultTrackSelector(), new DefaultLoadControl());
        exoCinema.setPlayer(cinePlayer);
        // Trailers are always muted. playWhenReady is true only for position 0, so other rows
        // prepare their video but wait.
        cinePlayer.setVolume(0f);
        cinePlayer.setPlayWhenReady(pos == 0);

        // Video is fetched over HTTP with a user agent built from the context and the
        // cinemaMediaPlayer label.
        DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory(Util.getUserAgent(context, "cinemaMediaPlayer"));

        ExtractorMediaSource videoSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(videoPath));
        cinePlayer.prepare(videoSource);

        cinePlayer.addListener(new Player.DefaultEventListener() {

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // An ended player is always released. Moving to the next post also requires this
                // row to be the activity's current one and all five PhiApp flags to be false.
                if(playbackState == Player.STATE_ENDED) {
                    releasePlayer(cinePlayer);
                }
                if(playbackState == Player.STATE_ENDED && pos == context.getCurrentPosition() && !PhiApp.isActActivityCreated() && !PhiApp.isBorsaCreated() && !PhiApp.isLuckyTableCreated() && !PhiApp.isWelcomeActivityCreated() && !PhiApp.isWinnerActivityCreated()){
                    context.goToNextPost(100);
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                super.onPlayerError(error);
                StringWriter errors = new StringWriter();
                error.printStackTrace(new PrintWriter(errors));

                // The player is released first. Then the activity either advances, under the same
                // conditions as at the end of playback, or adds the position to its error set.
                releasePlayer(cinePlayer);

                if(pos == context.getCurrentPosition() && !PhiApp.isActActivityCreated() && !PhiApp.isBorsaCreated() && !PhiApp.isLuckyTableCreated() && !PhiApp.isWelcomeActivityCreated() && !PhiApp.isWinnerActivityCreated()){
                    context.goToNextPost(100);
                }else{
                    context.addPositionToErrorSet(pos);
                }
            }
        });
    }

    /**
     * Accepts null, which the player view returns when no player has been set on it yet.
     */
    private void releasePlayer(SimpleExoPlayer cinePlayer) {
        if (cinePlayer != null)
            cinePlayer.release();
    }
}

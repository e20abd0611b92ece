/*
 * Shows StoryVO items as rounded story cards in a RecyclerView. Photos load through Glide, and
 * videos get a poster image plus their own muted ExoPlayer. An entry without media at position 0
 * shows a fixed placeholder image. Each video row's player is kept on its SimpleExoPlayerView
 * rather than in the adapter, so binding a recycled row first releases the player that view held.
 * When a clip ends or fails while its position is StoryActivity's current position, the activity
 * is asked to move on; failures elsewhere go into the activity's error set.
 */
package co.galrovel.beetv.Adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import co.galrovel.beetv.Model.StoryVO;
import co.galrovel.beetv.PhiApp;
import co.galrovel.beetv.R;
import co.galrovel.beetv.StoryActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

public class RVStoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final StoryActivity context;
    private final List<StoryVO> storyList;

    /**
     * Both references are kept as given; the adapter reads the list on every count and bind, so it
     * reflects the caller's current contents.
     */
    public RVStoryAdapter(final StoryActivity ActivityContext, final List<StoryVO> storyList) {
        this.context = ActivityContext;
        this.storyList = storyList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Every story uses the same row layout, whatever the view type.
        return new VHStory(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_story, viewGroup, false));
    }

    /**
     * Builds a fresh player for one story row. cpos is the bound adapter position, which the
     * listener later compares with StoryActivity's current position.
     */
    private void initializePlayer(String storyUrl, final SimpleExoPlayerView exoStory, int cpos, String posterImage) {
        // Releasing the view's previous player matters when a recycled row is rebound to another
        // video; otherwise the old player would keep its decoder and connection alive. A fresh
        // view returns null here, which releasePlayer ignores.
        releasePlayer((SimpleExoPlayer) exoStory.getPlayer());
        final SimpleExoPlayer exoPlayer = ExoPlayerFactory.newSimpleInstance(context,
                new DefaultRenderersFactory(context),
                new DefaultTrackSelector(), new DefaultLoadControl());

        exoStory.setPlayer(exoPlayer);
        exoPlayer.setVolume(0f);
        // Only the first story starts on its own. A video at position 2, for example, is prepared
        // but stays paused.
        exoPlayer.setPlayWhenReady(cpos == 0);
        DefaultHttpDataSourceFactory defaultHttpDataSourceFactory = new DefaultHttpDataSourceFactory(Util.
                getUserAgent(context, "cinemaMediaPlayer"));
        MediaSource mediaSource = new ExtractorMediaSource.Factory(defaultHttpDataSourceFactory).createMediaSource(Uri.parse(storyUrl));
        exoPlayer.prepare(mediaSource);

        exoPlayer.addListener(new Player.DefaultEventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playbackState == Player.STATE_ENDED) {
                    // Advance only if this row is still the current one and none of the
                    // PhiApp-tracked activities is marked created. A finished video whose position
                    // is no longer current therefore leaves the feed alone.
                    if (cpos == context.getCurrentPosition() &&
                            !PhiApp.isActActivityCreated() &&
                            !PhiApp.isBorsaCreated() &&
                            !PhiApp.isLuckyTableCreated() &&
                            !PhiApp.isWelcomeActivityCreated() &&
                            !PhiApp.isWinnerActivityCreated()) {

                        releasePlayer(exoPlayer);
                        context.goToNextPost(100);
                    }
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException e) {
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                // The log line carries both the activity's current position and this row's
                // position, so the log shows whether the failing video was the one on screen.
                context.phiLogWarn("Current Pos: " + context.getCurrentPosition() + " Pos: " + cpos + " " + errors.toString(), "Story / onPlayerError");
                releasePlayer(exoPlayer);
                // The player is already released at this point. A failure on a non-current row is
                // recorded through addPositionToErrorSet instead of advancing.
                if (cpos == context.getCurrentPosition() &&
                        !PhiApp.isActActivityCreated() &&
                        !PhiApp.isBorsaCreated() &&
                        !PhiApp.isLuckyTableCreated() &&
                        !PhiApp.isWelcomeActivityCreated() &&
                        !PhiApp.isWinnerActivityCreated())
                    context.goToNextPost(100);
                else
                    context.addPositionToErrorSet(cpos);
            }
        });
    }

    /**
     * Only release is called, which frees the player's resources. Null is tolerated for views that
     * never had a player.
     */
    private void releasePlayer(final SimpleExoPlayer exoPlayer) {
        if (exoPlayer != null) {
            exoPlayer.release();
        }
    }

    @Override
    public int getItemCount() {
        return storyList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates VHStory rows.
        final VHStory vhs = (VHStory) viewHolder;
        final StoryVO vo = storyList.get(position);
        // A story without a media URL is treated as a placeholder slot rather than content.
        if (vo.getStoryMediaUrl() != null) {
            vhs.ivBack.setVisibility(View.VISIBLE);
            // The background drawable sits behind the story with the same 20 px rounded corners as
            // the media, framing it.
            Glide.with(context).load(R.drawable.bg_insta_v).
                    apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(20))).into(vhs.ivBack);

            if (vo.getMediaType().equals("photo") && vo.getStoryMediaUrl() != null) {
                vhs.ivStory.setVisibility(View.VISIBLE);
                vhs.exoStory.setVisibility(View.GONE);
                RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(vo.getStoryMediaUrl()).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(20)));
                // Both callbacks return false, so Glide still delivers the image or the failure to
                // the target itself. The listener only adds a log line carrying the URL and the
                // error message.
                requestBuilder.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        context.phiLogWarn(vo.getStoryMediaUrl() + " " + (e != null ? e.getMessage() : null), "Story / onLoadFailed");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                });
                requestBuilder.into(vhs.ivStory);
            } else if (vo.getMediaType().equals("video") && vo.getStoryMediaUrl() != null) {
                vhs.ivStory.setVisibility(View.GONE);
                vhs.exoStory.setVisibility(View.VISIBLE);

                // The poster becomes the player view's background, so the card shows a still image
                // until video frames arrive.
                RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
                requestBuilder.load(vo.getPosterImageUrl());
                requestBuilder.into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        vhs.exoStory.setBackground(new BitmapDrawable(context.getResources(), resource));
                    }
                });
                initializePlayer(vo.getStoryMediaUrl(), vhs.getExoStory(), position, vo.getPosterImageUrl());
            }
        } else {
            // Position 0 without media shows the fixed stories image. Any other empty slot hides
            // all three views, so nothing is drawn for it.
            if (position == 0) {
                vhs.ivStory.setVisibility(View.VISIBLE);
                vhs.exoStory.setVisibility(View.GONE);

                Glide.with(context).load(R.drawable.our_stories)
                        .apply(new RequestOptions().transforms(new CenterCrop(),
                                new RoundedCorners(20))).into(vhs.ivStory);

            } else {
                vhs.ivBack.setVisibility(View.GONE);
                vhs.ivStory.setVisibility(View.GONE);
                vhs.exoStory.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inner class holding the three views of row_story. The adapter reads its private fields
     * directly, which Java allows from the enclosing class.
     */
    public class VHStory extends RecyclerView.ViewHolder {
        private ImageView ivStory, ivBack;
        private SimpleExoPlayerView exoStory;

        VHStory(@NonNull final View itemView) {
            super(itemView);
            this.ivStory = itemView.findViewById(R.id.iv_story);
            this.ivBack = itemView.findViewById(R.id.iv_back_story);
            this.exoStory = itemView.findViewById(R.id.exo_story);
        }

        public SimpleExoPlayerView getExoStory() {
            return exoStory;
        }
    }
}

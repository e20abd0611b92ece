/*
 * Shows scheduled items from Utils.showList full screen, one at a time: an image for its
 * showDuration seconds, a muted ExoPlayer video until it ends, or only the description when the
 * item has no media type. Media comes from the local activities folder when the file exists.
 * Otherwise it is streamed from mediaUrl plus mediaName, or replaced by a no-internet placeholder
 * while MainActivity reports being offline. When an item ends, finishThisAct moves it from
 * showList to showedList and either draws the new head of showList in this same Activity or
 * finishes. Handlers drive the timing: a 5-second connection poll, per-item duration timers, a
 * 20-second video stall watchdog and a 10-second check after player errors, all cleared in
 * onDestroy.
 */
package co.galrovel.beetv;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.galrovel.beetv.Model.ActivityVO;
import co.galrovel.beetv.Model.PhiLogDto;
import co.galrovel.beetv.Model.ShowVO;
import co.galrovel.beetv.Service.FourSquareService;
import co.galrovel.beetv.Utils.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActStandartActivity2 extends Activity {
    private ImageView ivCenter, ivLogoActivity;
    private RelativeLayout rlVideoCenter;
    private ActivityVO activity;
    private TextView tvDesc;
    private SimpleExoPlayerView exoPlayerView;
    private SimpleExoPlayer exoPlayer;
    private FourSquareService retrofitPhiRS;
    /**
     * handler runs the image and empty-item duration timers, evpStartHandler the stall watchdog,
     * evpErrorHandler the post-error check, and networkHandler the connectivity poll.
     */
    private Handler handler, evpStartHandler, evpErrorHandler, networkHandler;
    /**
     * Absolute path of the last local image Glide loaded successfully; a connectivity redraw skips
     * reloading when the file path still matches.
     */
    private String lastImageMedia;
    /**
     * Milliseconds to seek to when the next player starts; saved when playback is cut off by going
     * offline and reset to 0 once used.
     */
    private long evpCurrentPosition;
    /**
     * Number of consecutive watchdog checks in which the video position did not move.
     */
    private int notPlayingCounter;
    /**
     * Set only by the back key, so onDestroy does not call showListChanged after a back-press
     * exit.
     */
    private boolean onBackClicked;
    /**
     * Connectivity seen at the last poll; it starts true, so a first poll that finds the device
     * online causes no redraw.
     */
    private boolean isConnected = true;

    /**
     * Finishes the screen on the local finish broadcast unless it is already finishing or
     * destroyed; the current item is moved to showedList first, except items whose method is
     * "celebration", which stay in showList.
     */
    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isDestroyed() && !isFinishing()) {
                if (activity != null && !(activity.getMethod() != null && activity.getMethod().equals("celebration"))) {
                    ShowVO show = new ShowVO(activity);
                    Utils.showList.remove(show);
                    Utils.showedList.add(show);
                }
                releasePlayer();
                finish();
            }
        }
    };

    /**
     * Runs 20 s after isVideoPlay captured a player and its position. Each check where the same
     * player is still at that position counts as a stall and re-arms the watchdog; the fourth
     * stall in a row (counter > 3) skips the item. A video frozen from the start is therefore
     * dropped after about 80 s (checks at 20, 40, 60 and 80 s). Progress, or a replaced player,
     * resets the counter and keeps watching while a player exists.
     */
    private void checkVideoProgress(SimpleExoPlayer finalExoPlayer, long currentPosition) {
        if (finalExoPlayer.equals(exoPlayer) && currentPosition == exoPlayer.getCurrentPosition()) {
            notPlayingCounter = notPlayingCounter + 1;
            if (notPlayingCounter > 3) {
                phiLogError("Video Skipped in ActView counter: " + notPlayingCounter, "isVideoPlay");
                evpCurrentPosition = 0;
                notPlayingCounter = 0;
                releasePlayer();
                finishThisAct();
            } else {
                isVideoPlay();
            }
        } else {
            notPlayingCounter = 0;
            if (exoPlayer != null) {
                isVideoPlay();
            }
        }
    }

    /**
     * Duration timer callback for image items; it advances the same way as an item without media.
     */
    private void onImageShowDone() {
        finishThisAct();
    }

    private void onEmptyShowDone() {
        finishThisAct();
    }

    /**
     * Marks the current item as shown, then takes the next head of showList. The new item is drawn
     * with checkLastImage false, so even an image identical to the last one is loaded again; with
     * no next item the Activity finishes.
     */
    private void finishThisAct() {
        ShowVO show = new ShowVO(activity);
        Utils.showList.remove(show);
        Utils.showedList.add(show);

        if (!(Utils.showList.isEmpty()) && Utils.showList.get(0).getActivityVO() != null) {
            activity = Utils.showList.get(0).getActivityVO();
            showView(false);
        } else {
            finish();
        }
    }

    /**
     * A missing MainActivity counts as connected. A redraw happens only on a change of state, and
     * it uses showView(true) so a loaded local image or a playing local video is left alone. The
     * method always reschedules itself, so polling continues every 5 s until networkHandler is
     * cleared.
     */
    private void checkConnection() {
        if (!(MainActivity.mainActivity != null && !MainActivity.mainActivity.isConnected())) {
            if (!isConnected) {
                isConnected = true;
                showView(true);
            }
        } else {
            if (isConnected) {
                isConnected = false;
                showView(true);
            }
        }
        startConnectionHandler();
    }

    /**
     * Returns null when the cached file is absent, which makes showView fall back to the remote
     * URL or the offline placeholder.
     */
    private File getMediaFile(ActivityVO activity) {
        File f = new File(Utils.getActivitiesPath(this) + "/" + Utils.getFileName(activity));
        if (f.exists())
            return f;
        else
            return null;
    }

    /**
     * Builds a new player with adaptive track selection and attaches it to the exoPlayerView that
     * showView has just inflated; that view must exist before the call. Playback starts
     * automatically once prepared.
     */
    private void initializePlayer(Uri mediaUri) {
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "mediaPlayerSample"), null);

        exoPlayerView.requestFocus();

        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);

        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

        exoPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector);

        exoPlayerView.setPlayer(exoPlayer);

        exoPlayer.setPlayWhenReady(true);

        // The saved position applies only to this player and is cleared, so the next item starts
        // from 0.
        if (evpCurrentPosition > 0)
            exoPlayer.seekTo(evpCurrentPosition);
        evpCurrentPosition = 0;

        // Volume 0 keeps every video silent.
        exoPlayer.setVolume(0);

        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        MediaSource videoSource = new ExtractorMediaSource(mediaUri, dataSourceFactory, extractorsFactory, null, null);

        exoPlayer.prepare(videoSource);

        exoPlayer.addListener(new Player.DefaultEventListener() {
            // Runs 10 s after an error. The item is abandoned only if the player is not in the
            // playing-and-ready state and its position has not moved since the error was reported.
            private void checkPlaybackStuck(final long currentPosition) {
                if (exoPlayer != null && !(exoPlayer.getPlayWhenReady() && exoPlayer.getPlaybackState() == Player.STATE_READY) && currentPosition == exoPlayer.getCurrentPosition()) {
                    evpCurrentPosition = 0;
                    releasePlayer();
                    finishThisAct();
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                StringWriter sw = new StringWriter();
                error.printStackTrace(new PrintWriter(sw));
                phiLogWarn(sw.toString(), "onError");

                long currentPosition = exoPlayer != null ? exoPlayer.getCurrentPosition() : 0;

                // Cancels any earlier pending error check, so only the check for the latest error
                // runs.
                if (evpErrorHandler != null) evpErrorHandler.removeCallbacksAndMessages(null);
                evpErrorHandler = new Handler();
                evpErrorHandler.postDelayed(() -> checkPlaybackStuck(currentPosition), 10000);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // A finished video releases its player and advances to the next item at once
                // instead of waiting for a duration timer.
                if (playbackState == Player.STATE_ENDED) {
                    releasePlayer();
                    finishThisAct();
                }
            }
        });
    }

    /**
     * Setting the field to null is what the other exoPlayer != null checks rely on; calling this
     * again does nothing.
     */
    private void releasePlayer() {
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
    }

    /**
     * Drops every pending timer so no callback runs after destroy; the player is only paused here,
     * and onDestroy releases it afterwards.
     */
    private void removeHandlers() {
        if (handler != null) handler.removeCallbacksAndMessages(null);
        if (evpErrorHandler != null) evpErrorHandler.removeCallbacksAndMessages(null);
        if (evpStartHandler != null) evpStartHandler.removeCallbacksAndMessages(null);
        if (networkHandler != null) networkHandler.removeCallbacksAndMessages(null);
        if (exoPlayer != null) exoPlayer.setPlayWhenReady(false);
    }

    /**
     * The text, its gradient and profile backdrops and the venue logo are shown or hidden as one
     * group; only null hides them, so an empty string still shows the group.
     */
    private void setDescription(String description) {
        if (description != null) {
            tvDesc.setText(Utils.emojiConvertedText(description));
            tvDesc.setVisibility(View.VISIBLE);
            findViewById(R.id.ivBackGradient).setVisibility(View.VISIBLE);
            findViewById(R.id.ivProfileBackActivity).setVisibility(View.VISIBLE);
            findViewById(R.id.ivProfileBackBozActvityStandart).setVisibility(View.VISIBLE);
            ivLogoActivity.setVisibility(View.VISIBLE);
        } else {
            tvDesc.setVisibility(View.INVISIBLE);
            findViewById(R.id.ivBackGradient).setVisibility(View.INVISIBLE);
            findViewById(R.id.ivProfileBackActivity).setVisibility(View.INVISIBLE);
            findViewById(R.id.ivProfileBackBozActvityStandart).setVisibility(View.INVISIBLE);
            ivLogoActivity.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Draws the current item. checkLastImage is true only for connectivity redraws; then an image
     * whose local file equals lastImageMedia, or a local video that is already playing and ready,
     * is left untouched through the early returns. Each redraw that goes through restarts the
     * item's duration timer or video.
     */
    private void showView(boolean checkLastImage) {
        rlVideoCenter.removeAllViews();
        if (activity.getMediaType() != null) {
            if (activity.getMediaType().equals("image")) {
                File f = getMediaFile(activity);
                // A null file always forces a redraw, because a remote or placeholder image has to
                // follow connectivity changes.
                if (f == null || !(checkLastImage && lastImageMedia != null && lastImageMedia.equals(f.getAbsolutePath()))) {
                    rlVideoCenter.setVisibility(View.INVISIBLE);
                    setDescription(activity.getDescription());
                    if (f != null) {
                        if (!isFinishing()) {
                            // Caching is disabled, so every load decodes the file from disk again.
                            RequestBuilder rb = Glide.with(this)
                                    .load(f)
                                    .apply(new RequestOptions()
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .skipMemoryCache(true));
                            rb.listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    phiLogError(activity.getMediaName() + " " + e.getMessage(), "onLoadFailed");
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // The path is recorded only after a successful load, so an
                                    // image that failed is drawn again on the next connectivity
                                    // redraw.
                                    lastImageMedia = f.getAbsolutePath();
                                    return false;
                                }
                            });
                            rb.into(ivCenter);
                        }
                    } else {
                        if (MainActivity.mainActivity != null && !MainActivity.mainActivity.isConnected()) {
                            if (activity != null
                                    && activity.getMediaType() != null
                                    && activity.getMediaType().equals("video")) {
                                        if (exoPlayer != null && exoPlayer.getPlayWhenReady() && exoPlayer.getPlaybackState() == Player.STATE_READY) {
                                            if (exoPlayer != null && evpCurrentPosition < exoPlayer.getCurrentPosition()) {
                                                evpCurrentPosition = exoPlayer.getCurrentPosition();
                                            }
                                        }
                            }
                            // Offline with no local copy: the no-internet image and text replace
                            // the remote load.
                            rlVideoCenter.removeAllViews();
                            rlVideoCenter.setVisibility(View.INVISIBLE);
                            setDescription(getString(R.string.no_internet_desc));
                            ivCenter.setImageResource(R.drawable.no_wifi_4);
                            ivCenter.setVisibility(View.VISIBLE);
                        } else {
                            if (!isFinishing()) {
                                // Online with no local copy: the image is fetched from mediaUrl
                                // plus mediaName, and success is logged as an info entry.
                                RequestBuilder<Drawable> rb = Glide.with(this).load(activity.getMediaUrl() + activity.getMediaName());
                                rb.listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        phiLogError(activity.getMediaName() + " " + e.getMessage(), "onLoadFailed 2");
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        phiLogInfo("Photo load from Internet " + activity.getMediaName(), "showView");
                                        return false;
                                    }
                                });
                                rb.into(ivCenter);
                            }
                        }
                    }
                    ivCenter.setVisibility(View.VISIBLE);
                    if (handler != null) handler.removeCallbacksAndMessages(null);
                    handler = new Handler();
                    // showDuration is in seconds; 15 gives 15000 ms, after which the item
                    // advances. Images drawn with the offline placeholder advance on this same
                    // timer.
                    handler.postDelayed(() -> onImageShowDone(), (activity.getShowDuration() * 1000));
                } else {
                    return;
                }
            } else if (activity.getMediaType().equals("video")) {
                File f = getMediaFile(activity);
                // For a video, a missing local file always forces a redraw, even while a remote
                // stream is playing.
                if (f == null || !(checkLastImage && exoPlayer != null && exoPlayer.getPlayWhenReady() && exoPlayer.getPlaybackState() == Player.STATE_READY)) {
                    ivCenter.setVisibility(View.INVISIBLE);
                    setDescription(activity.getDescription());
                    rlVideoCenter.setVisibility(View.VISIBLE);

                    // Each video start gets a freshly inflated player view; the previous one was
                    // removed at the top of this method.
                    exoPlayerView = (SimpleExoPlayerView) getLayoutInflater().inflate(R.layout.video_layout_exo, null);
                    rlVideoCenter.addView(exoPlayerView);
                    Uri uri = null;
                    if (f != null) {
                        uri = Uri.fromFile(f);
                    } else {
                        if (MainActivity.mainActivity != null && !MainActivity.mainActivity.isConnected()) {
                            if (activity != null
                                    && activity.getMediaType() != null
                                    && activity.getMediaType().equals("video")) {
                                if (exoPlayer != null && exoPlayer.getPlayWhenReady() && exoPlayer.getPlaybackState() == Player.STATE_READY) {
                                    if (exoPlayer != null && evpCurrentPosition < exoPlayer.getCurrentPosition()) {
                                        evpCurrentPosition = exoPlayer.getCurrentPosition();
                                    }
                                }
                            }
                            rlVideoCenter.removeAllViews();
                            rlVideoCenter.setVisibility(View.INVISIBLE);
                            setDescription(getString(R.string.no_internet_desc));
                            ivCenter.setImageResource(R.drawable.no_wifi_4);
                            ivCenter.setVisibility(View.VISIBLE);
                        } else {
                            uri = Uri.parse(activity.getMediaUrl() + activity.getMediaName());
                        }
                    }
                    // Only one player exists at a time. When offline, uri stays null and no new
                    // player is created, so the leftover watchdog finds exoPlayer null and stops.
                    releasePlayer();
                    if (uri != null) {
                        initializePlayer(uri);
                        // Starts the stall watchdog for the new player.
                        isVideoPlay();
                    }
                } else {
                    return;
                }
            }
        } else {
        // An item without a media type shows only its description and advances after showDuration
        // seconds.
        ivCenter.setVisibility(View.INVISIBLE);
        rlVideoCenter.setVisibility(View.INVISIBLE);
        setDescription(activity.getDescription());
        if (handler != null) handler.removeCallbacksAndMessages(null);
        handler = new Handler();
        handler.postDelayed(() -> onEmptyShowDone(), (activity.getShowDuration() * 1000));
        }
        if (!isFinishing()) {
            // The venue logo is loaded again on every draw, decoded as ARGB_8888.
            Glide.with(this).load(Utils.getVenuePhoto(this)).apply(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888)).into(ivLogoActivity);
        }
    }

    /**
     * Replaces any pending poll with one on the main looper 5 s later; checkConnection calls this
     * again, which keeps the polling running.
     */
    private void startConnectionHandler() {
        if (networkHandler != null) networkHandler.removeCallbacksAndMessages(null);
        networkHandler = new Handler(Looper.getMainLooper());
        networkHandler.postDelayed(() -> checkConnection(), 5000);
    }

    /**
     * Captures the current player and its position, then compares them 20 s later in
     * checkVideoProgress; the earlier pending check is cancelled first, so only one watchdog runs
     * at a time.
     */
    public void isVideoPlay() {
        if (evpStartHandler != null) evpStartHandler.removeCallbacksAndMessages(null);
        final SimpleExoPlayer finalExoPlayer = exoPlayer;
        final long currentPosition = finalExoPlayer != null ? finalExoPlayer.getCurrentPosition() : 0;

        evpStartHandler = new Handler();
        evpStartHandler.postDelayed(() -> checkVideoProgress(finalExoPlayer, currentPosition), 20000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Utils.getVenueId(this) != null && Utils.getVenueId(this).equals(getString(R.string.mrgugar_venue_id))) {
            setTheme(R.style.MrgugarThemeCompat);
        } else if (Utils.getVenueId(this) != null && Utils.getVenueId(this).equals(getString(R.string.lion_venue_id))) {
            setTheme(R.style.LionThemeCompat);
        } else if (Utils.getVenueId(this) != null && Utils.getVenueId(this).equals(getString(R.string.alircafe_venue_id))) {
            setTheme(R.style.AlirActThemeCompat);
        } else if (Utils.getVenueId(this) != null && (Utils.getVenueId(this).equals(getString(R.string.yesilcam_venue_id))
                    || Utils.getVenueId(this).equals(getString(R.string.yesilcam_sultanbeyli)))) {
            setTheme(Utils.getYesilcamTheme(this));
        } else {
            setTheme(R.style.PhiThemeCompat);
        }

        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PhiApp.setActActivityCreated(true);
        // One venue uses its own layout; the findViewById lookups below expect the same view ids
        // in both layouts.
        if (Utils.getVenueId(this) != null && Utils.getVenueId(this).equals(getString(R.string.alircafe_venue_id))) {
            setContentView(R.layout.activity_act_alir);
        } else {
            setContentView(R.layout.activity_act_standart);
        }
        Typeface tfBold = Typeface.createFromAsset(getAssets(), "fonts/SF-Compact-Display-Bold.otf");

        ivCenter = findViewById(R.id.ivMainAct);
        rlVideoCenter = findViewById(R.id.rlVideoCentertAct);
        tvDesc = findViewById(R.id.tvDescActivityStandart);
        tvDesc.setTypeface(tfBold);
        ivLogoActivity = findViewById(R.id.ivLogoActivityStandart);


        // The item must be present in the "activityVO" extra, because showView dereferences it
        // straight away.
        activity = (ActivityVO) getIntent().getSerializableExtra("activityVO");

        retrofitPhiRS = FourSquareService.rfPhiRS.create(FourSquareService.class);

        if (handler != null) handler.removeCallbacksAndMessages(null);
        handler = new Handler();

        // The first draw uses checkLastImage false so nothing is skipped, and the connectivity
        // poll starts after it.
        showView(false);
        startConnectionHandler();

        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(finishReceiver, new IntentFilter("co.galrovel.beetv.ACTION_FINISH_ACTIVITY"));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(finishReceiver);
        removeHandlers();
        releasePlayer();
        if (!onBackClicked && MainActivity.mainActivity != null) {
            MainActivity.mainActivity.showListChanged();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClicked = true;
            setResult(Activity.RESULT_OK);
            releasePlayer();
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        PhiApp.setActActivityCreated(false);
        super.onPause();
    }

    /**
     * Sends an ERROR entry, sourced as "ClassName / method" with the venue as "name : id", with
     * forced log mail turned on. The call is asynchronous: responses are ignored and failures are
     * only printed.
     */
    public void phiLogError(String message, String method) {
        PhiLogDto phiLogDto = new PhiLogDto("ERROR", message, getClass().getSimpleName() + " / " + method, Utils.getVenueName(this) + " : " + Utils.getVenueId(this));
        phiLogDto.setForceLogMail(true);
        retrofitPhiRS.savePhiLog(Utils.getPhiRSToken(this), phiLogDto).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Same as phiLogError with the INFO level and without forced mail.
     */
    public void phiLogInfo(String message, String method) {
        PhiLogDto phiLogDto = new PhiLogDto("INFO", message, getClass().getSimpleName() + " / " + method, Utils.getVenueName(this) + " : " + Utils.getVenueId(this));
        retrofitPhiRS.savePhiLog(Utils.getPhiRSToken(this), phiLogDto).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Same as phiLogInfo with the WARN level; used for player errors, with the full stack trace as
     * the message.
     */
    public void phiLogWarn(String message, String method) {
        PhiLogDto phiLogDto = new PhiLogDto("WARN", message, getClass().getSimpleName() + " / " + method, Utils.getVenueName(this) + " : " + Utils.getVenueId(this));
        retrofitPhiRS.savePhiLog(Utils.getPhiRSToken(this), phiLogDto).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }
}

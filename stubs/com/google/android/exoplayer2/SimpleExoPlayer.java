// Stand-in for ExoPlayer 2's SimpleExoPlayer (not served by any registry here): plays through android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new ArrayList<>();
    private MediaSource source;
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private float volume = 1f;
    private long pendingSeek;

    SimpleExoPlayer(Context context) {
        this.context = context;
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(MediaSource mediaSource) {
        releaseMediaPlayer();
        source = mediaSource;
        // No Surface or display is ever given to this MediaPlayer, so a video source plays only
        // its audio here, whereas SimpleExoPlayer renders video to an attached view or surface.
        MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        mp.setVolume(volume, volume);
        mp.setOnPreparedListener(p -> {
            if (p != mediaPlayer) return;
            prepared = true;
            if (pendingSeek > 0) p.seekTo((int) pendingSeek);
            pendingSeek = 0;
            if (playWhenReady) p.start();
            report(STATE_READY);
        });
        mp.setOnCompletionListener(p -> {
            if (p == mediaPlayer) report(STATE_ENDED);
        });
        mp.setOnErrorListener((p, what, extra) -> {
            if (p == mediaPlayer) fail(new IOException("MediaPlayer error " + what + "/" + extra));
            return true;
        });
        // Buffering is reported only here, before preparation; later stalls raise no event,
        // whereas ExoPlayer goes back to STATE_BUFFERING while it rebuffers.
        report(STATE_BUFFERING);
        try {
            mp.setDataSource(context, mediaSource.getUri());
            mp.prepareAsync();
        } catch (IOException | RuntimeException e) {
            IOException error = e instanceof IOException ? (IOException) e : new IOException(e);
            main.post(() -> {
                if (mp == mediaPlayer) fail(error);
            });
        }
    }

    public void retry() {
        if (source != null && state == STATE_IDLE) prepare(source);
    }

    public void setPlayWhenReady(boolean play) {
        if (playWhenReady == play) return;
        playWhenReady = play;
        if (prepared && state == STATE_READY) {
            if (play) mediaPlayer.start();
            else if (mediaPlayer.isPlaying()) mediaPlayer.pause();
        }
        if (state != STATE_IDLE) report(state);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return state;
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : pendingSeek;
    }

    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : TIME_UNSET;
    }

    public void seekTo(long positionMs) {
        if (!prepared) {
            pendingSeek = positionMs;
            return;
        }
        mediaPlayer.seekTo((int) positionMs);
        if (state == STATE_ENDED) {
            if (playWhenReady) mediaPlayer.start();
            report(STATE_READY);
        }
    }

    public void setVolume(float audioVolume) {
        volume = audioVolume;
        if (mediaPlayer != null) mediaPlayer.setVolume(volume, volume);
    }

    public void stop() {
        releaseMediaPlayer();
        source = null;
        if (state != STATE_IDLE) report(STATE_IDLE);
    }

    public void release() {
        listeners.clear();
        releaseMediaPlayer();
        source = null;
        state = STATE_IDLE;
    }

    private void fail(IOException cause) {
        releaseMediaPlayer();
        state = STATE_IDLE;
        ExoPlaybackException error = ExoPlaybackException.createForSource(cause);
        for (EventListener l : new ArrayList<>(listeners)) l.onPlayerError(error);
    }

    private void report(int newState) {
        state = newState;
        for (EventListener l : new ArrayList<>(listeners)) l.onPlayerStateChanged(playWhenReady, newState);
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = null;
        prepared = false;
    }
}

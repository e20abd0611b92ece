/*
 * setSource releases any previous MediaPlayer, creates a new one with this view as every listener,
 * and prepares it asynchronously; onPrepared marks it ready and, if autoPlay is on, starts it. The
 * TextureView's SurfaceTexture callbacks create and release the Surface and attach it to whichever
 * player exists, and setSource attaches an existing Surface, so the source and the surface may
 * arrive in either order. Queries and controls check isPrepared first. Detaching the view releases
 * the player.
 */
package co.galrovel.beetv.video_easy;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import java.io.IOException;

// Plays its source through a MediaPlayer on a TextureView and reports to the EasyVideoCallback
public class EasyVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnBufferingUpdateListener {

    private MediaPlayer player;
    private Surface surface;
    private EasyVideoCallback callback;
    /**
     * Read only inside onPrepared, so turning it on after preparation does not start playback.
     */
    private boolean autoPlay;
    private boolean prepared;

    public EasyVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public EasyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        textureView.setOnClickListener(v -> {
            if (callback != null) callback.onClickVideoFrame(this);
        });
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCallback(EasyVideoCallback callback) {
        this.callback = callback;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setSource(Uri source) {
        // Releasing first keeps at most one MediaPlayer and resets prepared, so the new source is
        // not reported ready early.
        release();
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnBufferingUpdateListener(this);
        // With no Surface yet, onSurfaceTextureAvailable attaches it later.
        if (surface != null) {
            player.setSurface(surface);
        }
        try {
            player.setDataSource(getContext(), source);
            if (callback != null) callback.onPreparing(this);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            if (callback != null) callback.onError(this, e);
        }
    }

    public boolean isPrepared() {
        return player != null && prepared;
    }

    public boolean isPlaying() {
        return isPrepared() && player.isPlaying();
    }

    public int getCurrentPosition() {
        // Reads 0 until prepared, for example while a new source loads.
        return isPrepared() ? player.getCurrentPosition() : 0;
    }

    public void seekTo(int position) {
        // A seek before preparation is dropped, not remembered.
        if (isPrepared()) player.seekTo(position);
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
            if (callback != null) callback.onPaused(this);
        }
    }

    public void setVolume(float left, float right) {
        // Applies only to the current MediaPlayer; setSource builds a new one without it, so the
        // level does not carry over to a new source.
        if (player != null) player.setVolume(left, right);
    }

    public void release() {
        prepared = false;
        if (player != null) {
            try {
                player.release();
            } catch (Exception ignore) {
            }
            player = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Set before the callback runs so onPrepared already sees isPrepared true.
        prepared = true;
        if (callback != null) callback.onPrepared(this);
        // Starts only when mp is still the held player.
        if (autoPlay && player == mp) {
            mp.start();
            if (callback != null) callback.onStarted(this);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (callback != null) callback.onCompletion(this);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (callback != null) callback.onError(this, new Exception("MediaPlayer error what=" + what + " extra=" + extra));
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (callback != null) callback.onBuffering(percent);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) player.setSurface(surface);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // The player lets go of the Surface before the Surface is released.
        if (player != null) player.setSurface(null);
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // True lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }
}

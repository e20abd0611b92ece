package co.galrovel.beetv.CustomViews;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

// Our custom view class, it extends VideoView
public class VideoPlayer extends VideoView implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    // The media player backing the video view
    public MediaPlayer mediaPlayer;

    /**
     * Both constructors register this view as its own listener, so prepare, completion and error
     * events reach the methods below.
     */
    public VideoPlayer(Context context) {
        super(context);
        setOnPreparedListener(this);
        setOnCompletionListener(this);
        setOnErrorListener(this);
    }

    public VideoPlayer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOnPreparedListener(this);
        setOnCompletionListener(this);
        setOnErrorListener(this);
    }



    // Maps a 0-100 level onto a logarithmic volume curve
    private void setVolume(int level)
    {

        final int max = 100;
        float volume = 0;
        // Levels of 100 or more would need the log of zero or a negative number, so they go
        // straight to full volume.
        if(!(max - level > 0)){
            volume = 1;
        }
        else{
            // Level 0 gives 1 - log100/log100 = 0, which is silent. Level 50 gives about 0.15, and
            // level 90 gives 1 - log10/log100 = 0.5.
            volume = (float) (1 - (Math.log(max-level) / Math.log(max)));
        }

        try{
            // mediaPlayer is only assigned in onPrepared, so a volume change made before
            // preparation is dropped.
            if(mediaPlayer != null){
                mediaPlayer.setVolume(volume, volume);
            }
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // When the MediaPlayer has finished preparing to play our video
    @Override
    public void onPrepared(MediaPlayer mp) {
        // Save a reference to the MP
        mediaPlayer = mp;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    // Returning true marks the error as handled, so no default error dialog is shown
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return true;
    }
}

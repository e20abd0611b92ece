// Stand-in for ExoPlayer 2's TrackSelection (not served by any registry here): track choice is left to MediaPlayer.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {
    interface Factory {
    }
}

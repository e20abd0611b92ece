// Stand-in for ExoPlayer 2's DefaultLoadControl (not served by any registry here): buffering is left to MediaPlayer.
package com.google.android.exoplayer2;

public class DefaultLoadControl {
}

// Stand-in for ExoPlayer 2's BandwidthMeter (not served by any registry here): bandwidth is left to MediaPlayer.
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}

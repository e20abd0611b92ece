// Stand-in for ExoPlayer 2's DefaultBandwidthMeter (not served by any registry here): bandwidth is left to MediaPlayer.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements BandwidthMeter {
}

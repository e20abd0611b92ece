// Stand-in for ExoPlayer 2's DataSource (not served by any registry here): only its Factory type; MediaPlayer reads the Uri.
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
    }
}

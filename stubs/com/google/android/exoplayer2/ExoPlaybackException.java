// Stand-in for ExoPlayer 2's ExoPlaybackException (not served by any registry here): a playback failure of the source.
package com.google.android.exoplayer2;

import java.io.IOException;

public final class ExoPlaybackException extends Exception {
    private ExoPlaybackException(Throwable cause) {
        super(cause);
    }

    /**
     * ExoPlayer's class also has a type field and getSourceException(); this one keeps only the
     * cause.
     */
    public static ExoPlaybackException createForSource(IOException cause) {
        return new ExoPlaybackException(cause);
    }
}

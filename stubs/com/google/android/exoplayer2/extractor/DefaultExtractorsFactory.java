// Stand-in for ExoPlayer 2's DefaultExtractorsFactory (not served by any registry here): container parsing is left to MediaPlayer.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {
}

// Stand-in for ExoPlayer 2's MediaSource (not served by any registry here): names the Uri the stand-in player plays.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {
    Uri getUri();
}
